/*
 * Registers itself as the adapter's change listener and rebuilds every child view from the adapter
 * on each change. Each tag view's click and long-click handlers read the listener fields when the
 * event happens, so listeners set after setAdapter still apply.
 */
package com.braranor.commonview.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.flow.FlowAdapter;

/**
 * A {@link FlowLayout} of tag views made by a {@link FlowAdapter}; rebuilt whenever the adapter
 * reports a change. Reports taps and long presses on a tag with its position.
 */
public class TagFlowLayout extends FlowLayout implements FlowAdapter.DataChangedListener {

    private FlowAdapter adapter;
    private OnTagClickListener tagClickListener;
    private OnTagLongClickListener tagLongClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(FlowAdapter adapter) {
        this.adapter = adapter;
        // The adapter must not be null. Registering before the onChanged call builds the layout
        // once now, and again on each later change report.
        adapter.setListener(this);
        onChanged();
    }

    public FlowAdapter getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    public void setOnTagLongClickListener(OnTagLongClickListener listener) {
        tagLongClickListener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged() {
        // Views are not recycled. Each change removes all children and asks the adapter for new
        // ones; for example, three items give three new views added in order.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Captured in each iteration, so each handler reports its own index rather than the
            // loop's final value.
            final int position = i;
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tagClickListener != null) {
                        tagClickListener.onTagClick(tagView, position, TagFlowLayout.this);
                    }
                }
            });
            tagView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // With no long-click listener it returns false, so the press is not consumed;
                    // otherwise the listener's answer decides.
                    return tagLongClickListener != null
                            && tagLongClickListener.onTagLongClick(tagView, position, TagFlowLayout.this);
                }
            });
            addView(tagView);
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnTagLongClickListener {
        boolean onTagLongClick(View view, int position, FlowLayout parent);
    }
}
