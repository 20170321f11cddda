package app.browser.main.view.widget.multiwindow.listener;

import android.graphics.Bitmap;

/**
 * A tab card of the switcher was closed (index, tabs left) or tapped (its thumbnail, index, screen
 * location and card size).
 */
public interface TabItemOperateListener {
    void onTabClose(int index, int size);

    /**
     * posX and posY carry the card's width and height, as the class comment states, not a
     * position.
     */
    void onTabAnimate(Bitmap thumbnail, int index, int[] location, int posX, int posY);
}
