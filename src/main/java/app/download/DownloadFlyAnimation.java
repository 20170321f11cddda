/*
 * Shows a short "downloading, click to view" badge over the activity's content view and then
 * removes it. show inflates the container, adds it to android.R.id.content and posts flyToTarget.
 * flyToTarget scales the badge in from 10% while a ValueAnimator carries it from the centre down
 * toward the bottom edge. When that ends, playPulseAndFade pulses the badge, slides it down and
 * shrinks and fades it. FlyOutListener then hands off to RemoveViewTask, which detaches it. The
 * container and flyingView fields are shared by all of these: show, the badge's click handler and
 * RemoveViewTask each detach the container and set it to null, and createContainer inflates only
 * while it is null.
 */
package app.download;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.PointF;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.braranor.browser.downloadprovider.DownloadActivity;
import com.braranor.commontools.utils.DensityUtils;

/**
 * 下载动画
 */
public class DownloadFlyAnimation {
    /**
     * Root of the inflated badge layout, attached to the content view while shown; null means
     * createContainer must inflate a new one.
     */
    public View container;
    /**
     * The animated, clickable child of container; it is never reset to null, so after removal it
     * still refers to the last inflated view.
     */
    public View flyingView;

    /**
     * 下载中的动画效果
     */
    public void show(final Activity activity) {
        final ViewGroup group = activity.findViewById(android.R.id.content);
        // 如果container没清除, 就直接清除
        if (container != null) {
            flyingView.clearAnimation();
            group.removeView(container);
            container = null;
        }
        if (group != null) {
            View view = createContainer(activity);
            group.addView(view);
            // Deferred to a later UI-thread message because flyToTarget reads the measured width
            // of flyingView and the group's size, which are only meaningful once layout has run.
            group.post(new Runnable() {
                @Override
                public void run() {
                    flyToTarget(activity, group);
                }
            });
        }
    }

    /**
     * Inflates only when container is null; otherwise it returns the existing container unchanged.
     * The null root means the layout's root layout_ attributes are not applied.
     */
    public final View createContainer(final Activity activity) {
        if (container == null) {
            container = activity.getLayoutInflater().inflate(R.layout.download_animation_layout, null);
            flyingView = container.findViewById(R.id.flying_view);
            // 需要展示点击查看的文字
            TextView tv = flyingView.findViewById(R.id.download_click_tv);
            bindNoticeText(activity, tv);

            // Tapping the badge stops its animation, detaches and forgets it just as
            // RemoveViewTask does, then opens DownloadActivity.
            flyingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    flyingView.clearAnimation();
                    flyingView.setOnClickListener(null);
                    ViewGroup group = activity.findViewById(android.R.id.content);
                    group.removeView(container);
                    container = null;
                    DownloadActivity.start(activity, 0, -1);
                }
            });
        }
        return container;
    }

    public final void bindNoticeText(Activity activity, TextView tv) {
        String noticeStr = activity.getString(R.string.downloading_notice);
        String clickToViewStr = activity.getString(R.string.click_to_view);
        // The colour span runs from the end of noticeStr to the end of the text, so it covers the
        // joining space and the click text; for example, a 10-char notice and a 4-char click text
        // give 15 chars, coloured from 10 to 15.
        SpannableString spannableString = new SpannableString(noticeStr + " " + clickToViewStr);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity,
                R.color.download_clear_all_color)), noticeStr.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * 飞入
     */
    public final void flyToTarget(final Activity activity, final ViewGroup group) {
        //先从小到大
        ScaleAnimation scale = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(400);
        scale.setInterpolator(new AccelerateInterpolator());
        // This view animation runs at the same time as the 700 ms position animator started below.
        flyingView.startAnimation(scale);

        float viewWidth = flyingView.getMeasuredWidth();
        // The height comes from a dimension resource, not from measurement, unlike the width
        // above.
        float viewHeight = activity.getResources().getDimension(R.dimen.animation_view_height);
        final float startX = (group.getWidth() - viewWidth) / 2F;
        final float startY = (group.getHeight() - viewHeight) / 2F;
        // endX equals startX, so the badge moves only vertically. For a 1000x2000 px group, a 600
        // px wide badge, a 100 px height and 20dp = 60 px, it starts at (200, 950) and ends at
        // (200, 1740).
        final float endX = (group.getWidth() - viewWidth) / 2F;
        final float endY = group.getHeight() - 2 * viewHeight -
                DensityUtils.dip2px(activity, 20F);

        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(700);
        // The evaluator never reads startValue or endValue; it computes from the captured
        // coordinates, so only the fraction matters.
        animator.setObjectValues(new PointF(startX, startY));
        animator.setInterpolator(new LinearInterpolator());
        animator.setEvaluator(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
                PointF point = new PointF();
                point.x = startX + (endX - startX) * fraction;
                // Squaring the fraction makes the fall accelerate; at fraction 0.5 the example
                // above gives y = 950 + 790 * 0.25 = 1147.5.
                point.y = startY + (endY - startY) * fraction * fraction;
                return point;
            }
        });
        animator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Places the badge at the start point before the first position update.
                flyingView.setX(startX);
                flyingView.setY(startY);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                flyingView.clearAnimation();
                // 飞入终点动画end
                try {
                    // Exceptions from the fade stage are printed and not rethrown.
                    playPulseAndFade(group, activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        //完事方后获取位置并且动起来
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    PointF pointF = (PointF) animation.getAnimatedValue();
                    // setX and setY set the translation relative to the view's laid-out position.
                    flyingView.setX(pointF.x);
                    flyingView.setY(pointF.y);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void playPulseAndFade(final ViewGroup group, Activity activity) {
        // 先轻微放大
        AnimationSet animationSet = new AnimationSet(true);
        // Timeline of the set: 0-100 ms scale to 1.2; 1000-1800 ms translate down by the view's
        // own height; 1800-2200 ms shrink to zero and fade out together.
        ScaleAnimation changeColorAnim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        changeColorAnim.setDuration(100);
        changeColorAnim.setRepeatMode(AlphaAnimation.REVERSE);
        animationSet.addAnimation(changeColorAnim);

        // 然后向下移动自身高度的距离
        TranslateAnimation up = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0f);
        up.setStartOffset(1000);
        up.setDuration(800);
        animationSet.addAnimation(up);

        // 再缩小到消失
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setStartOffset(1800);
        scale.setDuration(400);
        scale.setInterpolator(new AccelerateInterpolator());
        animationSet.addAnimation(scale);

        AlphaAnimation alpha = new AlphaAnimation(1, 0);//后面逐渐消失
        alpha.setStartOffset(1800);
        alpha.setDuration(400);
        animationSet.addAnimation(alpha);
        // FlyOutListener starts the removal once the whole set ends, about 2200 ms after it
        // starts.
        animationSet.setAnimationListener(new FlyOutListener(this, group));
        flyingView.startAnimation(animationSet);
    }
}
