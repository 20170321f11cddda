package view.animation;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.WeakHashMap;

/**
 * Animates properties of one view, the way View.animate() does: {@link #animate(View)} hands out
 * one builder per view; each property call queues a change from the current value to the given
 * one, and the queued changes start together on the next frame.
 */
public abstract class ViewAnimatorBuilder {

    /**
     * The keys are weak, so this map alone does not keep a view alive.
     */
    private static final WeakHashMap<View, ViewAnimatorBuilder> BUILDERS =
            new WeakHashMap<View, ViewAnimatorBuilder>(0);

    /**
     * Hands out one builder per view, so changes queued through separate calls for the same view
     * go to the same builder.
     */
    public static ViewAnimatorBuilder animate(View view) {
        ViewAnimatorBuilder builder = BUILDERS.get(view);
        if (builder == null) {
            builder = new ViewAnimationBuilder(view);
            BUILDERS.put(view, builder);
        }
        return builder;
    }

    public abstract ViewAnimatorBuilder setDuration(long duration);

    public abstract ViewAnimatorBuilder setInterpolator(Interpolator interpolator);

    public abstract ViewAnimatorBuilder setListener(Animator.AnimatorListener listener);

    public abstract ViewAnimatorBuilder setScaleX(float value);

    public abstract ViewAnimatorBuilder setScaleY(float value);

    public abstract ViewAnimatorBuilder setTranslationX(float value);

    public abstract ViewAnimatorBuilder setTranslationY(float value);
}
