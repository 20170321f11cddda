package app.browser.progress;

import com.braranor.browser.mini.ui.widget.WebProgressBar;

/**
 * Advances the progress by a fixed fraction of the animation step, faster once
 * the target is complete.
 */
public class DecelerateProgressEasing implements WebProgressBar.ProgressEasing {
    public float progress;

    @Override
    public void reset(float from) {
        progress = from;
    }

    @Override
    public float step(float to, float animProgress, int duration) {
        float simulateProgress;
        if (to == 1) {
            // A finished load moves five times faster than the 0.4 rate used for partial targets.
            simulateProgress = 2.0f * animProgress;
        } else {
            simulateProgress = 0.4f * animProgress;
        }
        // Progress never passes the target; a target below the current value pulls progress down
        // to it.
        progress = Math.min(to, progress + simulateProgress);

        return progress;
    }

}
