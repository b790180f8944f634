package com.syderio.runnerapp.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syderio.runnerapp.R;

/**
 * A message dialog with a title and up to two buttons. Both setDialog and setdialogForFinish show
 * it at once; the buttons can be set before or after.
 */
public class DialogHandler extends Dialog {

    private final Context context;
    private final TextView titleTxt;
    private final TextView messageTxt;
    private final Button positiveButton;
    private final Button negativeButton;

    public DialogHandler(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_handler);
        titleTxt = (TextView) findViewById(R.id.dialog_handler_title);
        messageTxt = (TextView) findViewById(R.id.dialog_handler_message);
        positiveButton = (Button) findViewById(R.id.dialog_handler_positive);
        negativeButton = (Button) findViewById(R.id.dialog_handler_negative);
    }

    /**
     * Shows the title and message with no buttons. Callers add them with setPostiveButton and
     * setNegativeButton and attach their own click listeners.
     */
    public void setDialog(String title, String message) {
        titleTxt.setText(title);
        messageTxt.setText(message);
        show();
    }

    public View setPostiveButton(String label, boolean visible) {
        return setButton(positiveButton, label, visible);
    }

    public View setNegativeButton(String label, boolean visible) {
        return setButton(negativeButton, label, visible);
    }

    private View setButton(Button button, String label, boolean visible) {
        button.setText(label);
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
        return button;
    }

    /**
     * Shows the message with an OK button that closes it. With finish true, closing the dialog in
     * any way also finishes the activity it was built with.
     */
    public void setdialogForFinish(String title, String message, boolean finish) {
        setDialog(title, message);
        setPostiveButton(getContext().getString(android.R.string.ok), true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (finish && context instanceof Activity) {
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ((Activity) context).finish();
                }
            });
        }
    }

    /**
     * Same dialog as setdialogForFinish.
     */
    public void setdialogForFinishNew(String title, String message, boolean finish) {
        setdialogForFinish(title, message, finish);
    }
}
