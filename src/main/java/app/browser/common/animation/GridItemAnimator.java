package app.browser.common.animation;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the tab switcher's grid: a closed card fades out and the others slide into
 * place, quickly enough to follow a swipe.
 */
public class GridItemAnimator extends DefaultItemAnimator {
    public GridItemAnimator() {
        // Durations are in milliseconds. Moves last 250, longer than the 200 of a fade, so cards
        // settle after the closed one is gone.
        setRemoveDuration(200);
        setMoveDuration(250);
        setAddDuration(200);
        // Zero makes an item update show at once, with no cross-fade.
        setChangeDuration(0);
    }
}
