// A small stand-in replacing the StateProgressBar library (not served by the registries here),
// with only the members this app calls.
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one numbered circle per state, joined by a line, with each state's description below
 * it. The states up to the current one are filled.
 */
public class StateProgressBar extends View {

    /**
     * Only three states exist in this stub, unlike the library's StateNumber, which goes up to
     * FIVE.
     */
    public enum StateNumber {
        ONE, TWO, THREE
    }

    private static final int DONE_COLOR = 0xFF1E88E5;
    private static final int PENDING_COLOR = 0xFFBDBDBD;
    private static final int TEXT_COLOR = 0xFF424242;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private final float labelSize;
    private String[] descriptions = new String[0];
    private int currentState;

    public StateProgressBar(Context context) {
        this(context, null);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 12 * density;
        gap = 6 * density;
        labelSize = 12 * getResources().getDisplayMetrics().scaledDensity;
    }

    public void setStateDescriptionData(String[] stateDescriptionData) {
        descriptions = stateDescriptionData != null ? stateDescriptionData : new String[0];
        requestLayout();
        invalidate();
    }

    public void setCurrentStateNumber(StateNumber state) {
        currentState = state.ordinal() + 1;
        invalidate();
    }

    /**
     * The circle count follows the description count, raised to the current state and never below
     * one, whereas the library draws its separately set maximum state number.
     */
    private int stateCount() {
        return Math.max(Math.max(descriptions.length, currentState), 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(labelSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int height = (int) (getPaddingTop() + 2 * radius + gap + metrics.descent - metrics.ascent + getPaddingBottom());
        int width = (int) (getPaddingLeft() + stateCount() * 80 * getResources().getDisplayMetrics().density + getPaddingRight());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = stateCount();
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float cy = getPaddingTop() + radius;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(radius / 4);
        for (int i = 0; i + 1 < count; i++) {
            paint.setColor(i + 2 <= currentState ? DONE_COLOR : PENDING_COLOR);
            canvas.drawLine(getPaddingLeft() + (i + 0.5f) * cell, cy, getPaddingLeft() + (i + 1.5f) * cell, cy, paint);
        }
        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + (i + 0.5f) * cell;
            boolean done = i < currentState;
            paint.setColor(done ? DONE_COLOR : PENDING_COLOR);
            canvas.drawCircle(cx, cy, radius, paint);

            paint.setTextSize(radius);
            paint.setColor(done ? Color.WHITE : TEXT_COLOR);
            canvas.drawText(String.valueOf(i + 1), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);

            if (i < descriptions.length && descriptions[i] != null) {
                paint.setTextSize(labelSize);
                paint.setColor(done ? DONE_COLOR : TEXT_COLOR);
                canvas.drawText(descriptions[i], cx, cy + radius + gap - paint.ascent(), paint);
            }
        }
    }
}
