/*
 * Measures and places children in rows, wrapping when the next child's width plus margins would
 * pass the available width. onMeasure and onLayout each walk the visible children with the same
 * wrap test, so both passes must keep the same rules or the sizes and positions stop matching.
 * Measuring stops counting at limitLineCount rows and tells the listener about the cut. Layout
 * gives every child beyond the limit empty bounds. Only MarginLayoutParams are accepted, which the
 * casts in both passes rely on.
 */
package com.braranor.commonview.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to a new line when a row is full. At most
 * {@link #setLimitLineCount(int)} lines are shown; when the children need more, the listener is
 * told that the content can be expanded.
 */
public class FlowLayout extends ViewGroup {

    /**
     * MAX_VALUE means no limit. setLimitLineCount requests a layout so the next measure applies
     * the new count.
     */
    private int limitLineCount = Integer.MAX_VALUE;
    private OnExpandShowListener expandShowListener;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLimitLineCount(int count) {
        limitLineCount = count;
        requestLayout();
    }

    public void setOnExpandShowListener(OnExpandShowListener listener) {
        expandShowListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width nothing ever wraps, so all children share one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lines = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int width = 0;
        boolean truncated = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lines == 0 || lineWidth + childWidth > maxLineWidth) {
                if (lines == limitLineCount) {
                    truncated = true;
                    break;
                }
                // Adds the finished line's height, which is 0 before the first line. The last line
                // is added after the loop.
                height += lineHeight;
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            // The widest line becomes the content width, so WRAP_CONTENT shrinks to the longest
            // row.
            width = Math.max(width, lineWidth);
        }
        height += lineHeight;
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        // This runs inside measure, so the listener can be called on every measure pass. In the
        // shown code it is only ever called with false.
        if (truncated && expandShowListener != null) {
            expandShowListener.onExpandShow(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right edge is in the view's own coordinates, so x (starting at paddingLeft) against
        // maxRight gives the same wrap decision as lineWidth against maxLineWidth in onMeasure.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lines == 0 || x + childWidth > maxRight) {
                if (lines > 0) {
                    x = getPaddingLeft();
                    y += lineHeight;
                    lineHeight = 0;
                }
                lines++;
            }
            // Lines keep being counted past the limit, so every later child also gets empty
            // bounds.
            if (lines > limitLineCount) {
                // Lines past the limit are not shown.
                child.layout(0, 0, 0, 0);
                continue;
            }
            // Margins offset the child inside its slot, while x advances by the full width
            // including margins.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other params makes addView convert them through generateLayoutParams(p), so
        // the MarginLayoutParams casts in measure and layout hold.
        return p instanceof MarginLayoutParams;
    }

    /** Told when the children need more lines than the limit allows. */
    public interface OnExpandShowListener {
        void onExpandShow(boolean expanded);
    }
}
