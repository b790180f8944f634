/*
 * Shows an alert by passing the title, the message and a false flag to setdialogForFinish on a new
 * DialogHandler.
 */
package com.syderio.runnerapp.utilities;

import android.content.Context;

public class DialogUtils {

    public static void showAlertDialog(Context ctx, String title, String message) {
        DialogHandler dialogHandler = new DialogHandler(ctx);

        dialogHandler.setdialogForFinish(title
                , message
                , false);
    }
}
