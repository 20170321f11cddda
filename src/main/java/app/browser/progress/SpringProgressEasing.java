package app.browser.progress;

import com.braranor.browser.mini.ui.widget.WebProgressBar;

/**
 * Uses a spring-like model to generate the animation values. Two springs
 * are simulated, one to animate forward and one to animate backwards, taking the minimum step size for each step.
 */
public class SpringProgressEasing implements WebProgressBar.ProgressEasing {

    public float mPosition;
    public float mVelocity;

    @Override
    public void reset(float from) {
        mPosition = from;
        mVelocity = 0.0f;
    }

    @Override
    public float step(float to, float animProgress, int duration) {
        // The forward spring takes only what it can without overshooting; the rest of animProgress
        // drives the rewind spring.
        float fwdStep = clampStep(to, animProgress);
        float rewindStep = animProgress - fwdStep;

        if (fwdStep > 0.0) {
            // A much stiffer spring when the target is 1, so completion finishes quickly.
            float k = to == 1.0f ? 7.0f : 0.15f;
            float stepForce = k * fwdStep;
            float stepAccel = 0.5f * stepForce;
            mPosition += (mVelocity + stepAccel) * fwdStep;
            mVelocity += stepForce;
        }

        if (rewindStep > 0.0) {
            float k = 0.15f;
            // Negative force slows the motion during the part of the step the forward spring could
            // not take.
            float stepForce = -k * rewindStep;
            float stepAccel = 0.5f * stepForce;
            mPosition += (mVelocity + stepAccel) * rewindStep;
            mVelocity += stepForce;
        }

        mPosition = Math.min(mPosition, to);

        // Same snap threshold as the other easings; velocity is zeroed so the next target starts
        // from rest.
        if (to - mPosition < 0.5f / duration) {
            mPosition = to;
            mVelocity = 0.0f;
        }

        return mPosition;
    }

    /**
     * Limits the forward step so the spring does not overshoot the {@code to} value.
     */
    public final float clampStep(float to, float step) {
        // A completed target is never limited, so the whole step goes forward.
        if (to == 1.0f) {
            return step;
        }

        final float velocityFactor = 22.222221f;
        final float dampingFactor = -6.6666665f;
        float delta = to - mPosition;
        float v = mVelocity;
        float bounds = dampingFactor * v + (float) Math.sqrt(delta * 6.6666665f + velocityFactor * v * v);
        float stepLimit = Math.min(step, bounds);

        // A negative bound becomes zero, leaving the whole step to the rewind spring.
        return Math.max(0.0f, stepLimit);
    }

}
