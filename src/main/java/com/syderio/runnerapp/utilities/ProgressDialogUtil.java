package com.syderio.runnerapp.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * One shared progress dialog. Showing it again for the same context keeps the one on screen, and
 * the first hide closes it.
 */
public class ProgressDialogUtil {

    private static Dialog progressDialog;
    private static Context owner;

    /**
     * A null context shows nothing. A new context replaces the dialog of the previous one.
     */
    public static void showProgressDialog(Context context) {
        if (context == null) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing() && owner == context) {
            return;
        }
        hideProgressDialog();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(new ProgressBar(context));
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        progressDialog.show();
        owner = context;
    }

    public static void hideProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window went away with the activity
                e.printStackTrace();
            }
            progressDialog = null;
            owner = null;
        }
    }
}
