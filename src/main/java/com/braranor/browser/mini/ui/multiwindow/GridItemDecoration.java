/*
 * Sets horizontal spacing for a two-column grid. Even adapter positions get 16 dp left and 8 dp
 * right, and odd positions the reverse, so the outer margins are 16 dp and the gap between columns
 * is 8 + 8 = 16 dp.
 */
package com.braranor.browser.mini.ui.multiwindow;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.commontools.utils.DensityUtils;

@Keep
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    public Context mContext;

    public GridItemDecoration(Context context) {
        mContext = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A position of -1 gives -1 % 2 = -1 in Java, so it takes the odd branch.
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            outRect.left = DensityUtils.dip2px(mContext, 16);
            outRect.right = DensityUtils.dip2px(mContext, 8);
        } else {
            outRect.left = DensityUtils.dip2px(mContext, 8);
            outRect.right = DensityUtils.dip2px(mContext, 16);
        }
    }
}
