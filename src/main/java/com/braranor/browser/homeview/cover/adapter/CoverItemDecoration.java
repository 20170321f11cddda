/*
 * Offsets items by setting only outRect.left, so the gap falls to the left of each item it applies
 * to.
 */
package com.braranor.browser.homeview.cover.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given space before every item but the first.
 */
public class CoverItemDecoration extends RecyclerView.ItemDecoration {
    public int space;

    public CoverItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only positions above 0 get the gap; the first item, and a view with no adapter position
        // (-1), keep none.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = space;
        }
    }
}
