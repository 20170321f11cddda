package view.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Animates properties of a single view from the value each property currently
 * has to the value passed into the method. Changes requested before the next
 * frame are collected and run by a single animator.
 */
public class ViewAnimationBuilder extends ViewAnimatorBuilder {
    // Bit flags identifying the animated properties
    private static final int TRANSLATION_X = 1;
    private static final int TRANSLATION_Y = 2;
    private static final int SCALE_X = 4;
    private static final int SCALE_Y = 8;
    private static final int ROTATION = 16;
    private static final int ROTATION_X = 32;
    private static final int ROTATION_Y = 64;
    private static final int X = 128;
    private static final int Y = 256;
    private static final int ALPHA = 512;

    /**
     * Held weakly so the builder does not keep the view alive; every use must handle a cleared
     * reference.
     */
    public final WeakReference<View> viewRef;
    public final ViewHelper helper;

    /**
     * The *Set flags decide whether a value reaches the animator at all. Unset values leave
     * ValueAnimator's own defaults in place.
     */
    public boolean durationSet = false;
    public long duration;
    public long startDelay = 0;
    public boolean startDelaySet = false;
    public boolean interpolatorSet = false;
    public Interpolator interpolator;
    public Animator.AnimatorListener listener = null;

    public AnimationCallbacks callbacks = new AnimationCallbacks();
    public ArrayList<PendingChange> pending = new ArrayList<PendingChange>();

    /**
     * Utility function: creates the animation for the current batch of properties
     * that have been set and animates them.
     */
    public Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            startAnimations();
        }
    };

    /**
     * Maps each started animator to the batch it drives. Entries are added just before start and
     * removed in onAnimationEnd, which also follows a cancel.
     */
    public HashMap<Animator, ChangeBatch> running = new HashMap<Animator, ChangeBatch>();

    public ViewAnimationBuilder(View view) {
        this.viewRef = new WeakReference<View>(view);
        helper = ViewHelper.wrap(view);
    }

    /**
     * Sets the value of the <code>scaleY</code> property to which the animation will animate.
     *
     * @param value The value that will be used in the animation.
     * @return This animator builder, to which properties and/or listeners
     *         can be set and the animations can be started.
     */
    @Override
    public ViewAnimatorBuilder setScaleY(float value) {
        animateTo(SCALE_Y, value);
        return this;
    }

    /**
     * Sets the value of the <code>translationX</code> property that this animation will
     * animate to.
     *
     * @param value The value that will be used in the animation.
     * @return This animator builder, to which properties and/or listeners
     *         can be set and the animations can be started.
     */
    @Override
    public ViewAnimatorBuilder setTranslationX(float value) {
        animateTo(TRANSLATION_X, value);
        return this;
    }

    /**
     * Sets the value of the <code>translationY</code> property that this animation will
     * animate to.
     *
     * @param value The value that will be used in the animation.
     * @return This animator builder, to which properties and/or listeners
     *         can be set and the animations can be started.
     */
    @Override
    public ViewAnimatorBuilder setTranslationY(float value) {
        animateTo(TRANSLATION_Y, value);
        return this;
    }

    /**
     * Sets the value of the <code>scaleX</code> property that this animation will
     * animate to.
     *
     * @param value The value that will be used in the animation.
     * @return This animator builder, to which properties and/or listeners
     *         can be set and the animations can be started.
     */
    @Override
    public ViewAnimatorBuilder setScaleX(float value) {
        animateTo(SCALE_X, value);
        return this;
    }

    /**
     * This utility function does the animation setup work for all properties. It gets
     * the current value of the given property and enqueues a new PendingChange with
     * the difference to the passed-in value.
     */
    public final void animateTo(int property, float value) {
        // The start value is read now, when the change is queued, not when the animator starts.
        // Example: translationX 10 and target 50 give start 10, delta 40; at fraction 0.25 the
        // view is set to 20.
        float current = getProperty(property);
        enqueueChange(property, current, value - current);
    }

    /**
     * This method sets the specified property to the given value
     *
     * @param propertyConstant The property whose value should be set.
     * @param value            The value to which the property should be set.
     */
    public final void setProperty(int propertyConstant, float value) {
        // Unknown constants fall through and are ignored, so a change queued for one still runs
        // but sets nothing.
        switch (propertyConstant) {
            case TRANSLATION_X:
                helper.setTranslationX(value);
                break;
            case TRANSLATION_Y:
                helper.setTranslationY(value);
                break;
            case SCALE_X:
                helper.setScaleX(value);
                break;
            case SCALE_Y:
                helper.setScaleY(value);
                break;
            case ROTATION:
                helper.setRotation(value);
                break;
            case ROTATION_X:
                helper.setRotationX(value);
                break;
            case ROTATION_Y:
                helper.setRotationY(value);
                break;
            case X:
                helper.setX(value);
                break;
            case Y:
                helper.setY(value);
                break;
            case ALPHA:
                helper.setAlpha(value);
                break;
        }
    }

    /**
     * Returns the current value of the given property, or 0 for an unknown one.
     */
    public final float getProperty(int propertyConstant) {
        switch (propertyConstant) {
            case TRANSLATION_X:
                return helper.getTranslationX();
            case TRANSLATION_Y:
                return helper.getTranslationY();
            case SCALE_X:
                return helper.getScaleX();
            case SCALE_Y:
                return helper.getScaleY();
            case ROTATION:
                return helper.getRotation();
            case ROTATION_X:
                return helper.getRotationX();
            case ROTATION_Y:
                return helper.getRotationY();
            case X:
                return helper.getX();
            case Y:
                return helper.getY();
            case ALPHA:
                return helper.getAlpha();
        }
        return 0;
    }

    /**
     * Sets the duration of the underlying child animations. This value can be
     * changed at any time and will apply the next time animations are started.
     *
     * @param duration The length of the animation, in milliseconds. This value
     *                 cannot be negative.
     * @return This animator builder, to which properties and/or listeners
     *         can be set and the animations can be started.
     */
    @Override
    public ViewAnimatorBuilder setDuration(long duration) {
        // Zero is accepted; only negative values are rejected.
        if (duration < 0) {
            throw new IllegalArgumentException("Animators cannot have negative duration: " +
                    duration);
        }
        durationSet = true;
        this.duration = duration;
        return this;
    }

    /**
     * Sets the interpolator of the underlying child animations. This method can be
     * called at any time and will apply the next time animations are started.
     *
     * @param interpolator The interpolator of the animation.
     * @return This animator builder, to which properties and/or listeners
     *         can be set and the animations can be started.
     */
    @Override
    public ViewAnimatorBuilder setInterpolator(Interpolator interpolator) {
        interpolatorSet = true;
        this.interpolator = interpolator;
        return this;
    }

    /**
     * Sets the listener that receives the callbacks of the underlying child animations.
     *
     * @param listener The listener of the animations.
     * @return This animator builder, to which properties and/or listeners
     *         can be set and the animations can be started.
     */
    @Override
    public ViewAnimatorBuilder setListener(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * When one of the property methods in this class is called, the new change
     * is just added to the pending changes, and a runnable is posted
     * to the view to run the animations on the next frame. This approach avoids having
     * to create and start every change as its own animator.
     */
    public final void startAnimations() {
        // setup animation based on current request (set of properties to animate)
        ValueAnimator animator;
        // The animated value itself is never read. Updates use only the animated fraction, so this
        // supplies a plain 0-to-1 timeline.
        animator = ValueAnimator.ofFloat(1f);

        // Copy then clear, so the batch owns its own list and changes queued after this point go
        // to the next batch.
        ArrayList<PendingChange> changes = (ArrayList<PendingChange>) pending.clone();
        pending.clear();
        int propertyMask = 0;
        int propertyCount = changes.size();
        // One property may appear twice here. Updates apply changes in list order, so the later
        // entry wins each frame.
        for (int i = 0; i < propertyCount; ++i) {
            PendingChange change = changes.get(i);
            propertyMask |= change.property;
        }
        ChangeBatch batch = new ChangeBatch(propertyMask, changes);
        // Must be registered before start, because update callbacks look the batch up in running
        // and dereference it.
        running.put(animator, batch);
        animator.addUpdateListener(callbacks);
        animator.addListener(callbacks);
        if (startDelaySet) {
            animator.setStartDelay(startDelay);
        }
        // Read at start time, so a later setDuration affects later batches, not this one.
        if (durationSet) {
            animator.setDuration(duration);
        }
        if (interpolatorSet) {
            animator.setInterpolator(interpolator);
        }
        // If pending was empty, a batch with mask 0 and no changes still runs for the full
        // duration.
        animator.start();
    }

    /**
     * This class holds information about the overall animation being run on the set of
     * properties. The mask describes which properties are being animated and the
     * list holds the changes applied to those properties.
     */
    public static class ChangeBatch {
        public int mask;
        public ArrayList<PendingChange> changes;

        public ChangeBatch(int mask, ArrayList<PendingChange> changes) {
            this.mask = mask;
            this.changes = changes;
        }

        /**
         * This function removes the given property from this change batch, if
         * necessary. It returns whether there was a change to the batch as a
         * result (that is, whether the property was actually found and removed).
         */
        public boolean removeChange(int property) {
            if ((mask & property) != 0 && changes != null) {
                int numChanges = changes.size();
                for (int i = 0; i < numChanges; ++i) {
                    PendingChange change = changes.get(i);
                    if (change.property == property) {
                        // Returning right after remove(i) keeps the index shift from mattering.
                        changes.remove(i);
                        mask &= ~property; // remove the property from the mask as well
                        return true;
                    }
                }
            }
            return false;
        }
    }

    public class AnimationCallbacks implements Animator.AnimatorListener,
            ValueAnimator.AnimatorUpdateListener {

        public AnimationCallbacks() {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (listener != null) {
                listener.onAnimationCancel(animation);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (listener != null) {
                listener.onAnimationEnd(animation);
            }
            // remove the animation from the map
            running.remove(animation);
            // clear the listener once no animations remain
            if (running.isEmpty()) {
                // A listener therefore covers only animations already in flight; set it again
                // before queuing later changes.
                listener = null;
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            if (listener != null) {
                listener.onAnimationRepeat(animation);
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (listener != null) {
                listener.onAnimationStart(animation);
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float fraction = animation.getAnimatedFraction();
            // Non-null during updates, because the entry is removed only in onAnimationEnd.
            ChangeBatch batch = running.get(animation);
            // 0x1ff (511, the sum of 1 through 256) matches TRANSLATION_X through Y; ALPHA (512)
            // is outside it.
            if ((batch.mask & 0x1ff) != 0) {
                // One or more of the animation changes is a regular property
                // in the View class; invalidate the view
                View target = viewRef.get();
                // the view may already have been garbage collected
                if (target != null) {
                    target.invalidate();
                }
            }

            if (batch.changes != null) {
                for (PendingChange pendingChange : batch.changes) {
                    // Example: scale going from 1 to 0.5 has start 1, delta -0.5; at fraction 0.5
                    // this gives 0.75.
                    float value = pendingChange.start +
                            (pendingChange.delta * fraction);
                    setProperty(pendingChange.property, value);
                }
            }

            View target = viewRef.get();
            // the view may already have been garbage collected
            if (target != null) {
                target.invalidate();
            }
        }
    }

    /**
     * This class holds information about a property whose animation is pending.
     * Changes to the property are not reflected right away; they are stored here
     * until the animation starts in the next animation frame. At that point, all
     * pending changes are collected and the animation is created and started.
     */
    public static class PendingChange {
        public int property;
        public float start;
        public float delta;

        public PendingChange(int property, float start, float delta) {
            this.property = property;
            this.start = start;
            this.delta = delta;
        }
    }

    /**
     * This method queues a new animation change on this property.
     */
    public final void enqueueChange(int property, float start, float delta) {
        // Cancel a running animation whose only remaining property is this one
        if (running.size() > 0) {
            Animator animToRemove = null;
            Set<Animator> animatorSet = running.keySet();
            for (Animator runningAnim : animatorSet) {
                ChangeBatch changeBatch = running.get(runningAnim);
                // Each batch scanned loses this property; the scan stops at the first batch that
                // ends up empty.
                if (changeBatch.removeChange(property) && changeBatch.mask == 0) {
                    // empty batch - animation no longer needed
                    animToRemove = runningAnim;
                    break;
                }
            }
            // Cancelled after the loop, because cancel leads to onAnimationEnd, which removes from
            // running; inside the keySet loop that would modify the map mid-iteration.
            if (animToRemove != null) {
                animToRemove.cancel();
            }
        }
        PendingChange change = new PendingChange(property, start, delta);
        pending.add(change); // queue up this animation

        // Post a runnable to start the pending animations, replacing any earlier post.
        View v = viewRef.get();
        if (v != null) {
            // Removing before posting keeps at most one start queued, so all changes made before
            // the next frame share one animator. If the view is gone, the change stays in pending
            // and nothing is posted.
            v.removeCallbacks(startRunnable);
            v.post(startRunnable);
        }
    }
}
