/*
 * Plays a short arrow animation that shows the direction of a seek, and only in landscape.
 * initViews inflates the layout, caches a back and a forward container with three arrow icons
 * each, and loads six animations once for reuse. show takes the sign of the offset to pick a
 * direction, reveals that container, starts its three animations and schedules hide one second
 * later. hide reads the stored offset to decide which set of animations to cancel.
 */
package com.braranor.browser.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braranor.commontools.utils.HandlerUtils;

import com.braranor.browser.northamerica.R;
import app.video.player.module.IdIds;
import app.video.player.module.LayoutIds;
import app.util.system.OrientationUtils;

public class JsVideoTimeView extends RelativeLayout {
    /**
     * UI 动画控件
     */
    public LinearLayout forwardContainer;
    public ImageView forwardIcon1;
    public ImageView forwardIcon2;
    public ImageView forwardIcon3;
    public LinearLayout backContainer;
    public ImageView backIcon1;
    public ImageView backIcon2;
    public ImageView backIcon3;

    /**
     * UI 动画
     */
    public Animation backAnim1;
    public Animation backAnim2;
    public Animation backAnim3;
    public Animation forwardAnim1;
    public Animation forwardAnim2;
    public Animation forwardAnim3;

    /**
     * 当前偏移量
     */
    public float seekOffset;
    /**
     * Kept so that show can check the orientation.
     */
    public Context context;


    public JsVideoTimeView(@NonNull Context context) {
        this(context, null);
    }

    public JsVideoTimeView(@NonNull Context context,
                           @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JsVideoTimeView(@NonNull Context context,
                           @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * 初始化View
     */
    public final void initViews(Context context) {
        this.context = context;

        View view = LayoutInflater.from(context)
                                  .inflate(LayoutIds.video_overlay_time, this);

        backContainer = (LinearLayout) view.findViewById(IdIds.ll_time_back_container);
        backIcon1 = (ImageView) view.findViewById(IdIds.iv_back_01);
        backIcon2 = (ImageView) view.findViewById(IdIds.iv_back_02);
        backIcon3 = (ImageView) view.findViewById(IdIds.iv_back_03);
        forwardContainer = (LinearLayout) view.findViewById(IdIds.ll_time_forward_container);
        forwardIcon1 = (ImageView) view.findViewById(IdIds.iv_forward_01);
        forwardIcon2 = (ImageView) view.findViewById(IdIds.iv_forward_02);
        forwardIcon3 = (ImageView) view.findViewById(IdIds.iv_forward_03);

        // The animations are loaded once here and reused by every show, so cancelling them in hide
        // affects later runs too.
        backAnim1 = AnimationUtils.loadAnimation(getContext(), R.anim.video_quick_time_back_01);
        backAnim2 = AnimationUtils.loadAnimation(getContext(), R.anim.video_quick_time_back_02);
        backAnim3 = AnimationUtils.loadAnimation(getContext(), R.anim.video_quick_time_back_03);
        forwardAnim1 = AnimationUtils.loadAnimation(getContext(), R.anim.video_quick_time_forward_01);
        forwardAnim2 = AnimationUtils.loadAnimation(getContext(), R.anim.video_quick_time_forward_02);
        forwardAnim3 = AnimationUtils.loadAnimation(getContext(), R.anim.video_quick_time_forward_03);
    }

    /**
     * 显示
     */
    public void show(float seekOffset) {
        // In portrait the method returns before anything happens, so the view stays as it is and
        // no hide is scheduled.
        if (OrientationUtils.isPortrait(context)) {
            return;
        }

        setVisibility(VISIBLE);
        this.seekOffset = seekOffset;

        // Only a negative offset counts as backward; an offset of 0 shows the forward arrows.
        if (seekOffset < 0) {
            backContainer.setVisibility(VISIBLE);
            forwardContainer.setVisibility(GONE);
            animateBackIcons();
        } else {
            backContainer.setVisibility(GONE);
            forwardContainer.setVisibility(VISIBLE);
            animateForwardIcons();
        }

        // Each call schedules its own hide one second later on the main thread, and none of these
        // scheduled hides are cancelled by later calls.
        HandlerUtils.postOnMainThreadDelay(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, 1000L);
    }

    /**
     * 隐藏
     */
    public void hide() {
        setVisibility(GONE);

        // Uses the same sign rule as show, so an offset of 0 clears the forward set.
        if (seekOffset < 0) {
            clearBackAnimations();
        } else {
            clearForwardAnimations();
        }
    }

    /**
     * 后退动画
     */
    public final void animateBackIcon3() {
        // The back icons are paired in reverse: icon 3 runs the first back animation and icon 1
        // the third, while the forward icons use matching numbers.
        backIcon3.startAnimation(backAnim1);
    }

    public final void animateBackIcon2() {
        backIcon2.startAnimation(backAnim2);
    }

    public final void animateBackIcon1() {
        backIcon1.startAnimation(backAnim3);
    }

    /**
     * 前进动画
     */
    public final void animateForwardIcon1() {
        forwardIcon1.startAnimation(forwardAnim1);
    }

    public final void animateForwardIcon2() {
        forwardIcon2.startAnimation(forwardAnim2);
    }

    public final void animateForwardIcon3() {
        forwardIcon3.startAnimation(forwardAnim3);
    }

    /**
     * 前进动画
     */
    public final void animateForwardIcons() {
        animateForwardIcon1();
        animateForwardIcon2();
        animateForwardIcon3();
    }

    /**
     * 后退动画
     */
    public final void animateBackIcons() {
        // All three animations start in the same call; any staggering between the icons comes from
        // the animation resources themselves.
        animateBackIcon3();
        animateBackIcon2();
        animateBackIcon1();
    }

    /**
     * 清理后退动画
     */
    public final void clearBackAnimations() {
        // Cancelling the animation objects stops them, and clearAnimation detaches them from the
        // icons, so each icon is left at its normal state.
        backAnim1.cancel();
        backAnim2.cancel();
        backAnim3.cancel();
        backIcon1.clearAnimation();
        backIcon2.clearAnimation();
        backIcon3.clearAnimation();
    }

    /**
     * 清理前进动画
     */
    public final void clearForwardAnimations() {
        forwardAnim1.cancel();
        forwardAnim2.cancel();
        forwardAnim3.cancel();
        forwardIcon1.clearAnimation();
        forwardIcon2.clearAnimation();
        forwardIcon3.clearAnimation();
    }
}
