/*
 * Gives every RecyclerView item the same margin on all four sides, set once when the decoration is
 * built.
 */
package com.syderio.runnerapp.adapters;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space, in pixels, on every side of each item.
 */
public class RvGridSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public RvGridSpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Runs for each item. With space 8, every item gets 8 px on each side, so two neighbouring
        // items end up 16 px apart and the outer edges get 8 px.
        outRect.set(space, space, space, space);
    }
}
