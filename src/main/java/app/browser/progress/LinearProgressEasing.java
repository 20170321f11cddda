/*
 * Moves progress toward a target without passing it, jumping by twice the step once the target is
 * 1.
 */
package app.browser.progress;

import com.braranor.browser.mini.ui.widget.WebProgressBar;

/**
 * Eases the progress exponentially toward the target value.
 */
public class LinearProgressEasing implements WebProgressBar.ProgressEasing {
    public float progress;

    @Override
    public void reset(float from) {
        progress = from;
    }

    @Override
    public float step(float to, float animProgress, int duration) {
        float simulateProgress;
        if (to == 1) {
            simulateProgress = 2.0f * animProgress;
        } else {
            // Covers 1 - e^(-1.5 x step) of the remaining gap, so a step of 1 with a gap of 0.5
            // adds about 0.39.
            simulateProgress = (to - progress) * (1.0f - (float) Math.exp(-animProgress * 1.5f));
        }

        progress = Math.min(progress + simulateProgress, to);

        // Snaps to the target once within 0.5/duration of it.
        if (((to - progress) < (0.5f / duration))) {
            progress = to;
        }

        return progress;
    }

}
