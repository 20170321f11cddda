/*
 * Static helpers for simple view animations: a staggered fade-in for a container's children, a
 * short alpha fade, and a height collapse. Each helper reports completion through an
 * AnimationCallback or a raw listener when one is given.
 */
package ui.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.Transformation;

public class ViewAnimations {

    /**
     * Each child fades in over 200 ms. A delay factor of 1.0 means each next child starts one full
     * duration, 200 ms, after the one before it.
     */
    public static LayoutAnimationController createLayoutAnimation() {
        AnimationSet set = new AnimationSet(false);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(200);
        set.addAnimation(animation);

        LayoutAnimationController controller =
                new LayoutAnimationController(set, 1.0f);
        return controller;
    }

    /**
     * Fades from start to end alpha over 100 ms and calls the callback, if any, when the fade
     * ends.
     */
    public static Animation createFadeAnimation(float start, float end, final AnimationCallback callback) {
        Animation animation = new AlphaAnimation(start, end);
        animation.setDuration(100);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.onDone();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return animation;
    }


    /**
     * Wraps the callback in a listener that reacts only to the end of the animation.
     */
    public static void collapseView(View view, final AnimationCallback callback) {
        collapseViewWithListener(view, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.onDone();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Shrinks the layout height linearly from the measured height over 150 ms; at 200 px and time
     * 0.5 the height is 200 - 100 = 100 px. On the final frame the height is set back to the
     * measured value. willChangeBounds returns true because the size changes. The try covers only
     * setup, such as a null view, not the later frames.
     */
    public static void collapseViewWithListener(final View view, Animation.AnimationListener listener) {

        try {
            final int initialHeight = view.getMeasuredHeight();

            Animation anim = new Animation() {
                @Override
                public void applyTransformation(float interpolatedTime, Transformation t) {
                    if (interpolatedTime == 1) {
                        view.getLayoutParams().height = initialHeight;
                    } else {
                        view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    }
                    view.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            if (listener != null) {
                anim.setAnimationListener(listener);
            }

            anim.setDuration(150);
            view.startAnimation(anim);
        } catch (Exception e) {
        }
    }


}
