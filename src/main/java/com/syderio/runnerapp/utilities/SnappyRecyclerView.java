package com.syderio.runnerapp.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Snaps a horizontal list so an item settles centred on the screen. Requires a
 * LinearLayoutManager, since any other manager fails the cast.
 */
public class SnappyRecyclerView extends RecyclerView {

    public SnappyRecyclerView(Context context) {
        super(context);
    }

    public SnappyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SnappyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        LinearLayoutManager llm = (LinearLayoutManager) getLayoutManager();
        // Uses the full screen width, not this view's width, so centring is against the screen.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;

        View rightMostChild = llm.findViewByPosition(llm.findLastVisibleItemPosition());
        View leftMostChild = llm.findViewByPosition(llm.findFirstVisibleItemPosition());
        if (rightMostChild == null || leftMostChild == null) return false; // no items to snap to
        // Example: width 1080, child 600 gives 240, the left edge of a centred child, and
        // 240+600=840, its right edge.
        int rightMostSnapDistance = (width-rightMostChild.getWidth())/2;
        int leftMostSnapDistance = (width-leftMostChild.getWidth())/2 + leftMostChild.getWidth();

        int rightBorder = rightMostChild.getLeft();
        int leftBorder = leftMostChild.getRight();

        // Scrolling by this puts the rightmost child's left edge at 240; scrolling by minus the
        // next value puts the leftmost child's right edge at 840.
        int snapRightDistance = rightBorder - rightMostSnapDistance;
        int snapLeftDistance = leftMostSnapDistance - leftBorder;

        // Below 1000 px/s, snap to whichever item covers the middle, or to the next one in the
        // swipe direction when the middle falls between items or on an item in between.
        if (Math.abs(velocityX) < 1000){ // Partial swipe
            if(leftBorder > width/2){ // left most item covers the middle
                smoothScrollBy(-snapLeftDistance, 0);
            }
            else if(rightBorder < width/2){ // right most item covers the middle
                smoothScrollBy(snapRightDistance, 0);
            }
            else{ // items are split, pick the next one in swipe direction
                if (velocityX < 0) {
                    smoothScrollBy(-snapLeftDistance, 0);
                } else {
                    smoothScrollBy(snapRightDistance, 0);
                }
            }
            // Returning true consumes the fling, so the default fling never runs.
            return true;
        }
        else{ // Full swipe
            if (velocityX > 0) {
                smoothScrollBy(snapRightDistance, 0);
            } else {
                smoothScrollBy(-snapLeftDistance, 0);
            }
            return true;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        // Once settled, this snaps again. A centred child gives a snap distance of 0, and a child
        // between the left most and right most ones is left as it is, so no further scroll starts.
        if(state == RecyclerView.SCROLL_STATE_IDLE){
            LinearLayoutManager llm = (LinearLayoutManager) getLayoutManager();
            int width = Resources.getSystem().getDisplayMetrics().widthPixels;

            View rightMostChild = llm.findViewByPosition(llm.findLastVisibleItemPosition());
            View leftMostChild = llm.findViewByPosition(llm.findFirstVisibleItemPosition());
            if (rightMostChild == null || leftMostChild == null) return; // no items to snap to
            int rightMostSnapDistance = (width-rightMostChild.getWidth())/2;
            int leftMostSnapDistance = (width-leftMostChild.getWidth())/2 + leftMostChild.getWidth();

            int rightBorder = rightMostChild.getLeft();
            int leftBorder = leftMostChild.getRight();

            int snapRightDistance = rightBorder - rightMostSnapDistance;
            int snapLeftDistance = leftMostSnapDistance - leftBorder;

            // An end item that the list cannot scroll to the middle stays where it is.
            if(leftBorder > width/2 && canScrollHorizontally(-snapLeftDistance)){ // left most item covers the middle
                smoothScrollBy(-snapLeftDistance, 0);
            }
            else if(rightBorder < width/2 && canScrollHorizontally(snapRightDistance)){ // right most item covers the middle
                smoothScrollBy(snapRightDistance, 0);
            }
        }

    }
}
