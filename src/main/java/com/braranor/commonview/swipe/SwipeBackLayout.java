/*
 * Lets the user close an activity by dragging its content in from the left edge. attachToActivity
 * moves the decor's first child into this layout, and a ViewDragHelper captures that child on
 * left-edge drags. The drag callback stores the offset in contentLeft and scrollPercent. onLayout,
 * dispatchDraw and computeScroll read those fields to place the content, shade the uncovered strip
 * and animate the settle after release.
 */
package com.braranor.commonview.swipe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

/**
 * Wraps an activity's content so that dragging it from the left edge to the right slides the
 * screen away and finishes the activity. A drag released past a third of the width (or flung)
 * finishes; otherwise the content settles back.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Release fraction that decides whether the activity finishes: with width 1000, a release at
     * 350 finishes and a release at 250 settles back.
     */
    private static final float FINISH_THRESHOLD = 0.3f;
    /**
     * Scrim alpha at rest. It falls linearly to 0 as the content leaves, e.g. half way gives
     * (int)(153 * 0.5) = 76.
     */
    private static final int SCRIM_ALPHA = 0x99;

    /** The window behind shows through during a swipe (set before attachToActivity). */
    public boolean translucent;
    private boolean enableGesture = true;
    private Activity activity;
    private View contentView;
    private final ViewDragHelper dragHelper;
    private float scrollPercent;
    /**
     * onLayout reapplies this offset, so a relayout in mid-drag does not snap the content back to
     * 0.
     */
    private int contentLeft;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /** Moves the activity's content from the decor view into this layout. */
    public void attachToActivity(Activity activity) {
        // Whatever is the decor's first child at call time becomes the dragged content. It is
        // removed first because a view can have only one parent.
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    /** Without a translucent window the scrim left of the sliding content stays transparent. */
    public void applyTranslucency() {
        setWillNotDraw(!translucent);
    }

    public void release() {
        activity = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of a captured gesture coming to this view.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView != null) {
            contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Fills only the strip between x 0 and the content's left edge, and does it before the
        // children draw, so the content itself is not tinted. alpha << 24 gives black at that
        // alpha.
        if (translucent && scrollPercent > 0 && contentView != null) {
            int alpha = (int) (SCRIM_ALPHA * (1 - scrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, contentView.getLeft(), getHeight());
            canvas.drawColor(alpha << 24);
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void computeScroll() {
        // Advances the settle started in onViewReleased frame by frame; without it the content
        // would not move after release.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the content view, and only a pointer that went down on the left edge, can start
            // a drag.
            return child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps the content between its rest position and one width to the right: with width
            // 1080, -20 becomes 0 and 1200 becomes 1080.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            scrollPercent = Math.abs((float) left / changedView.getWidth());
            invalidate();
            // Full width reached. The isFinishing check stops later position updates from
            // finishing twice, and the zero transition skips the close animation.
            if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // Any rightward fling finishes regardless of distance.
            int left = xvel > 0 || scrollPercent > FINISH_THRESHOLD ? width : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }
    }
}
