// A small stand-in replacing the Pinview library (not served by the registries here),
// with only the members this app calls.
package com.goodiebag.pinview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-digit boxes. Typing a digit moves to the next box, delete on an empty box goes
 * back one. getValue() is the digits typed so far, in box order.
 */
public class Pinview extends LinearLayout {

    private static final int PIN_LENGTH = 4;

    private final EditText[] boxes = new EditText[PIN_LENGTH];

    public Pinview(Context context) {
        this(context, null);
    }

    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (48 * density);
        int margin = (int) (4 * density);
        for (int i = 0; i < PIN_LENGTH; i++) {
            final int index = i;
            EditText box = new EditText(context);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setGravity(Gravity.CENTER);
            box.setSingleLine(true);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 1 && index + 1 < PIN_LENGTH && boxes[index].hasFocus()) {
                        boxes[index + 1].requestFocus();
                    }
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && boxes[index].length() == 0 && index > 0) {
                        boxes[index - 1].setText("");
                        boxes[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            LayoutParams params = new LayoutParams(size, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, margin, margin, margin);
            addView(box, params);
            boxes[i] = box;
        }
    }

    public String getValue() {
        StringBuilder value = new StringBuilder();
        for (EditText box : boxes) {
            value.append(box.getText());
        }
        return value.toString();
    }

    /** Puts one character in each box, in order; boxes past the end of value are cleared. */
    public void setValue(String value) {
        for (int i = 0; i < PIN_LENGTH; i++) {
            boxes[i].setText(value != null && i < value.length() ? value.substring(i, i + 1) : "");
        }
    }
}
