/*
 * Shows a two-item list dialog and turns the tapped row into one call on the caller's listener.
 */
package com.syderio.runnerapp.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.syderio.runnerapp.R;

public class OpenDialogUtil {

    public interface openDailogForFilePickOption {
        void onOpenPhoto();

        void onOpenFile();
    }

    /**
     * Asks whether to pick a photo or a file and calls the listener with the choice.
     */
    public static void openDailogForFilePickOption(Context context, final openDailogForFilePickOption listener) {
        CharSequence[] items = {context.getString(R.string.utils_pick_photo), context.getString(R.string.utils_pick_file)};
        new AlertDialog.Builder(context)
                .setTitle(R.string.utils_pick_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Row 0 is the photo item, since the items array puts it first; every
                        // other index, here only 1, means file. Closing the dialog without a tap
                        // calls neither method.
                        if (which == 0) {
                            listener.onOpenPhoto();
                        } else {
                            listener.onOpenFile();
                        }
                    }
                })
                .show();
    }
}
