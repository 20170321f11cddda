/*
 * Slides a top bar and a bottom bar with translationY as the user drags vertically on a tab that
 * cannot go back, then snaps each bar open or closed on release. The top bar ranges from
 * -topBarHeight (hidden) to 0, and the bottom bar from 0 to bottomBarHeight (hidden). Top-bar
 * moves are reported through ToolbarOffsetListener, and updateLayout reports content offsets per
 * tab state. A listener must be set before updateLayout, which calls it without a null check.
 */
package app.browser.toolbar;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.settings.IAppSettings;
import com.braranor.browser.northamerica.R;

import app.tab.manager.TabManager;
import app.tab.BrowserTab;

public class ToolbarAutoHider {
    public final int progressHeight;

    public final TabManager toolbarHost;
    public final View topBarView;
    public final IAppSettings appSettings;
    public final Context appContext;

    public final int bottomBarHeight;
    public final View bottomBarView;

    public Activity activity;
    public ToolbarOffsetListener offsetListener;

    /**
     * The previous touch position. Each move uses the difference from it, and it is reset to 0 on
     * up or cancel.
     */
    public int lastX, lastY;
    /**
     * In pixels. It starts from the resource id given to the constructor and is replaced by
     * updateToolbarHeight.
     */
    public int topBarHeight;

    public View navBar;

    public ToolbarAutoHider(Activity activity, TabManager window, View contentView,
                            View navBarView, int topBarHeight, View bottomBar, int bottomBarHeight){
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.navBar = navBarView;
        toolbarHost = window;
        topBarView = contentView;
        // The topBarHeight and bottomBarHeight arguments are dimension resource ids, turned into
        // pixels here.
        this.topBarHeight = activity.getResources().getDimensionPixelSize(topBarHeight);
        progressHeight = activity.getResources().getDimensionPixelSize(
                R.dimen.toolbar_progress_height);
        bottomBarView = bottomBar;
        this.bottomBarHeight = activity.getResources().getDimensionPixelSize(bottomBarHeight);
        appSettings = DataProvider.getInstance().getAppSettings();
    }

    //
    // Toolbar offset listener
    //

    public interface ToolbarOffsetListener{
        public void onTopOffsetChanged(int offset);
        public void onOffsetsChanged(int windowId, int topOffset, int bottomOffset);
    }

    public void setOffsetListener(ToolbarOffsetListener listener){
        offsetListener = listener;
    }

    //
    // Progress / Top Toolbar
    //

    public final boolean scrollTopBy(int deltaY) {
        boolean scrolled = false;
        if (deltaY != 0) {
            int currentTranslationY = (int) topBarView.getTranslationY();
            // Moves only when the bar can go that way: a positive delta (finger down) when the bar
            // is partly hidden, a negative delta when it is not fully hidden. The result is
            // clamped: with height 100, at -30 a delta of -90 gives -120, clamped to -100. Returns
            // whether the bar moved.
            if ((deltaY > 0 && currentTranslationY < 0) ||
                    (deltaY < 0 && currentTranslationY > -topBarHeight)) {
                currentTranslationY += deltaY;
                if (currentTranslationY >= 0) {
                    currentTranslationY = 0;
                } else if (currentTranslationY <= -topBarHeight) {
                    currentTranslationY = -topBarHeight;
                }
                topBarView.setTranslationY(currentTranslationY);
                if(offsetListener != null) {
                    offsetListener.onTopOffsetChanged(currentTranslationY);
                }
                scrolled = true;
            }
        }
        return scrolled;
    }

    public void showTopBar() {
        topBarView.setTranslationY(0);

        // The listener hears of a shown or hidden top bar only when auto-hide is enabled, unlike
        // scrollTopBy, which always reports.
        if(offsetListener != null && appSettings.isAutoHideToolbar()) {
            offsetListener.onTopOffsetChanged(0);
        }
    }

    public void hideTopBar() {
        topBarView.setTranslationY(-topBarHeight);

        if(offsetListener != null) {
            if(appSettings.isAutoHideToolbar()) {
                offsetListener.onTopOffsetChanged(-topBarHeight);
            }
        }
    }

    /**
     * Fully hides a bar that is at least partly hidden, and leaves a fully shown bar alone.
     * Neither this nor snapTopBarPeek notifies the listener.
     */
    public void snapTopBarHidden() {
        int currentTranslationY = (int) topBarView.getTranslationY();
        if (currentTranslationY < 0) {
            topBarView.setTranslationY(-topBarHeight);
        }
    }

    public void snapTopBarPeek() {
        int currentTranslationY = (int) topBarView.getTranslationY();
        if (currentTranslationY < 0) {
            // Leaves progressHeight pixels of the bar on screen.
            topBarView.setTranslationY(-topBarHeight + progressHeight);
        }
    }

    public final void snapTopBar() {
        int startTranslationY = (int) topBarView.getTranslationY();
        // Only a partly shown bar snaps: past the midpoint it opens, otherwise it hides. With
        // height 100, -30 goes to 0 and -70 goes to -100. The test uses integer division, so
        // height 101 puts the line at -50.
        if (startTranslationY > -topBarHeight && startTranslationY < 0) {
            int endTranslationY =
                    startTranslationY > -topBarHeight / 2 ? 0 : -topBarHeight;
            ValueAnimator animator = ValueAnimator.ofInt(startTranslationY, endTranslationY)
                    .setDuration(200);
            // Each frame feeds the difference from the current translation into scrollTopBy, so
            // clamping and listener updates also apply during the animation.
            animator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                scrollTopBy(value - (int) topBarView.getTranslationY());
            });
            animator.start();
        }
    }

    //
    // Bottom Toolbar
    //

    public void showBottomBar() {
        bottomBarView.setTranslationY(0);
    }

    public void hideBottomBar() {
        bottomBarView.setTranslationY(bottomBarHeight);
    }

    public final boolean scrollBottomBy(int deltaY) {
        boolean scrolled = false;
        if (deltaY != 0) {
            int currentTranslationY = (int) bottomBarView.getTranslationY();
            // Mirrors scrollTopBy with the sign flipped: a positive delta (finger down) lowers the
            // translation and shows the bar. With height 50, at 40 a delta of 20 gives 20.
            if ((deltaY > 0 && currentTranslationY > 0) ||
                    (deltaY < 0 && currentTranslationY < bottomBarHeight)) {
                currentTranslationY -= deltaY;
                if (currentTranslationY >= bottomBarHeight) {
                    currentTranslationY = bottomBarHeight;
                } else if (currentTranslationY <= 0) {
                    currentTranslationY = 0;
                }
                bottomBarView.setTranslationY(currentTranslationY);
                scrolled = true;
            }
        }
        return scrolled;
    }

    /**
     * True whenever the bottom bar is not fully shown. onTouch uses this to keep scrolling and
     * snapping once the bar has moved.
     */
    public final boolean isBottomBarOffset(){
        return (int)bottomBarView.getTranslationY() != 0;
    }

    public final void snapBottomBar() {
        int startTranslationY = (int) bottomBarView.getTranslationY();
        if (startTranslationY > 0 && startTranslationY < bottomBarHeight) {
            int endTranslationY =
                    startTranslationY > bottomBarHeight / 2 ? 0 : bottomBarHeight;
            // Runs from the computed value back to the current one; scrollBottomBy moves
            // the bar opposite to its argument.
            ValueAnimator animator = ValueAnimator.ofInt(endTranslationY, startTranslationY)
                    .setDuration(200);
            // Traced with height 50: from 40 the end is 0, so the first frame sends -40 and pushes
            // the bar to 50, where the clamp holds it. From 10 the end is 50, so the first frame
            // sends 40 and the bar lands at 0.
            animator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                scrollBottomBy(value - (int) bottomBarView.getTranslationY());
            });
            animator.start();
        }
    }

    public boolean onTouch(MotionEvent event){

        // Does nothing unless a current tab exists and cannot go back. Always returns false, so
        // the event still reaches other handlers.
        BrowserTab tab = toolbarHost.getCurrentTab();
        if (tab != null && !tab.canGoBack()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:{
                    // Only mainly vertical moves scroll the bars, and both bars move by the same y
                    // delta. The anchor is updated on every move, vertical or not.
                    if(Math.abs((int)event.getX() - lastX)
                            < Math.abs((int)event.getY() - lastY)){
                        // Scrolling continues while the bottom bar is offset. Otherwise it needs a
                        // tab that is not restoring, with hasError and auto-hide enabled.
                        if(isBottomBarOffset() || (!tab.isRestoring() && tab.hasError()
                                && appSettings.isAutoHideToolbar())) {
                            scrollTopBy((int) (event.getY() - lastY));
                            scrollBottomBy((int) (event.getY() - lastY));
                        }
                    }
                    lastX = (int)event.getX();
                    lastY = (int)event.getY();
                    break;
                }
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN: {
                    lastX = (int)event.getX();
                    lastY = (int)event.getY();
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // On release, both bars snap under a looser test than the move case, since
                    // hasError is not required here.
                    if(isBottomBarOffset() || (!tab.isRestoring() && appSettings.isAutoHideToolbar())) {
                        snapTopBar();
                        snapBottomBar();
                    }
                    lastX = 0;
                    lastY = 0;
                    break;
                }
                default:
                    break;

            }
        }
        return false;
    }

    public void updateLayout(BrowserTab tab, boolean loading) {
        if(tab == null) {
            return;
        }

        appSettings.isAutoHideToolbar();
        boolean isRestoring = tab.isRestoring();
        if(isRestoring) {
            // Offsets are passed with window id -1. A restoring tab gets only the bottom offset, a
            // loading tab only the top, and any other tab both. A restoring tab also has its top
            // bar hidden; otherwise the top bar is shown.
            offsetListener.onOffsetsChanged(-1, 0, bottomBarHeight);
        } else if(loading) {
            offsetListener.onOffsetsChanged(-1, topBarHeight, 0);
        } else {
            offsetListener.onOffsetsChanged(-1, topBarHeight, bottomBarHeight);
        }

        if(isRestoring) {
            hideTopBar();
        } else {
            showTopBar();
        }
    }

    public void updateToolbarHeight(boolean horizontal) {
        int newHeight;
        if (horizontal) {
            newHeight = appContext.getResources()
                    .getDimensionPixelSize(com.braranor.commontools.R.dimen.horizontal_toolbar_height);
        } else {
            newHeight = appContext.getResources()
                    .getDimensionPixelSize(com.braranor.commontools.R.dimen.toolbar_height);
        }

        topBarHeight = newHeight;
        // The horizontal flag is passed as loading, so unless the tab is restoring, a horizontal
        // layout reports a top offset only.
        updateLayout(toolbarHost.getCurrentTab(), horizontal);
    }
}
