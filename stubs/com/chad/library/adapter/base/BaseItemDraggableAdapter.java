// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served: only the members the app calls.
package com.chad.library.adapter.base;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * The list adapter whose rows the app may let the user drag; the app uses only the base members.
 */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(int layoutResId, @Nullable List<T> data) {
        // Unlike the library's class, this stub has no drag or swipe support.
        super(layoutResId, data);
    }
}
