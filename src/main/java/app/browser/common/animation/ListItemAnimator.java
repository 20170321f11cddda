package app.browser.common.animation;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the tab switcher's list: a closed row fades out and the rows below move up.
 */
public class ListItemAnimator extends DefaultItemAnimator {
    public ListItemAnimator() {
        // Milliseconds, shorter than the grid's 200 and 250. Zero change duration means updated
        // rows show at once.
        setRemoveDuration(150);
        setMoveDuration(200);
        setAddDuration(150);
        setChangeDuration(0);
    }
}
