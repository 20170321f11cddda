/*
 * Sets horizontal spacing for a three-column grid by position modulo 3. The left column gets 14 dp
 * outside and 6 dp inside, the middle column 6 dp on each side, and the right column 6 dp inside
 * and 14 dp outside, so the gaps between columns are 12 dp.
 */
package com.braranor.browser.mini.ui.multiwindow;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.commontools.utils.DensityUtils;

@Keep
public class GridItemDecorationLand extends RecyclerView.ItemDecoration {

    public Context mContext;

    public GridItemDecorationLand(Context context) {
        mContext = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A position of -1 leaves remainder -1 in Java, matching neither test, so it gets the
        // right-column offsets.
        if (parent.getChildAdapterPosition(view) % 3 == 0) {
            outRect.left = DensityUtils.dip2px(mContext, 14);
            outRect.right = DensityUtils.dip2px(mContext, 6);
        } else if (parent.getChildAdapterPosition(view) % 3 == 1) {
            outRect.left = DensityUtils.dip2px(mContext, 6);
            outRect.right = DensityUtils.dip2px(mContext, 6);
        }
        else {
            outRect.left = DensityUtils.dip2px(mContext, 6);
            outRect.right = DensityUtils.dip2px(mContext, 14);
        }
    }
}
