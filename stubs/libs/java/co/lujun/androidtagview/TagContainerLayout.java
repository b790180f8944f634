// A small stand-in replacing the AndroidTagView library (not served by the registries here),
// with only the members this app calls.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each tag as a bordered TextView, laid out left to right and wrapped onto new rows.
 * Border widths and radii are in dp; the tag text size is in px (callers pass getDimension()).
 * Tags longer than the max length (no limit unless set) are cut and end in "...".
 */
public class TagContainerLayout extends ViewGroup {

    private final float density;
    private final int spacing;
    private List<String> tags = new ArrayList<>();
    private int backgroundColor = Color.TRANSPARENT;
    private float borderRadius;
    private int tagBackgroundColor = Color.WHITE;
    private float tagBorderRadius;
    private float tagBorderWidth;
    private int tagBorderColor = Color.GRAY;
    private int tagTextColor = Color.BLACK;
    private float tagTextSize;
    private int tagMaxLength = Integer.MAX_VALUE;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        spacing = (int) (6 * density);
        tagTextSize = 14 * getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        applyBackground();
    }

    public void setBorderRadius(float radius) {
        borderRadius = radius;
        applyBackground();
    }

    public void setTagBackgroundColor(int color) {
        tagBackgroundColor = color;
        showTags();
    }

    public void setTagBorderRadius(float radius) {
        tagBorderRadius = radius;
        showTags();
    }

    public void setTagBorderWidth(float width) {
        tagBorderWidth = width;
        showTags();
    }

    public void setTagBorderColor(int color) {
        tagBorderColor = color;
        showTags();
    }

    public void setTagTextColor(int color) {
        tagTextColor = color;
        showTags();
    }

    public void setTagTextSize(float size) {
        tagTextSize = size;
        showTags();
    }

    public void setTagMaxLength(int maxLength) {
        tagMaxLength = maxLength;
        showTags();
    }

    public void setTags(List<String> tags) {
        this.tags = tags != null ? new ArrayList<>(tags) : new ArrayList<String>();
        showTags();
    }

    private void applyBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(borderRadius * density);
        setBackground(background);
    }

    private void showTags() {
        removeAllViews();
        int padH = (int) (8 * density);
        int padV = (int) (4 * density);
        for (String tag : tags) {
            String text = String.valueOf(tag);
            if (text.length() > tagMaxLength) {
                text = text.substring(0, Math.max(tagMaxLength - 3, 0)) + "...";
            }
            // Each tag here is a plain TextView with no click handling, unlike the AndroidTagView
            // library, which draws each tag as its own TagView and reports clicks to a listener.
            TextView view = new TextView(getContext());
            view.setText(text);
            view.setTextColor(tagTextColor);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);
            view.setPadding(padH, padV, padH, padV);
            GradientDrawable background = new GradientDrawable();
            background.setColor(tagBackgroundColor);
            background.setCornerRadius(tagBorderRadius * density);
            background.setStroke((int) Math.ceil(tagBorderWidth * density), tagBorderColor);
            view.setBackground(background);
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int childSpec = MeasureSpec.makeMeasureSpec(Math.max(maxWidth, 0),
                widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            usedWidth = Math.max(usedWidth, x);
            x += spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
