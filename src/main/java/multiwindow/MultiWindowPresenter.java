/*
 * Drives the overlay that shows the tabs of the active tab model as thumbnail cards, and handles
 * the bottom-bar and card callbacks from MultiWindowView. show records orientation and the add
 * flag, then initFromSettings reads the list mode and loadTabs fills thumbnails and selectedIndex.
 * attachView then adds the view to container and, in grid portrait mode, placeThumbnail picks the
 * selected card's slot for animateIn, which shrinks the screenshot into it. Leaving goes through
 * animateTo, which grows a card back to full screen and calls hideWindow when it ends; list or
 * landscape mode goes straight to hideWindow. The card geometry fields are computed once in the
 * constructor and shared by both animations.
 */
package multiwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.settings.IAppSettings;
import com.braranor.browser.mini.BrowserActivity;
import com.braranor.browser.mini.ui.multiwindow.MultiWindowView;
import com.braranor.commontools.R;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.PostPathUtils;
import com.braranor.sumebrowser.core.impl.settings.IWebSettings;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;

import app.browser.common.util.ToastUtils;
import app.resources.strings.BrowserCore;
import app.tab.manager.TabManager;
import app.browser.engine.core.tabs.manager.TabOperations;
import app.tab.BrowserTab;
import app.resource.drawable.WindowCloseListener;
import view.animation.ViewAnimatorBuilder;
import app.browser.main.view.widget.multiwindow.anim.ViewTransforms;
import app.browser.main.view.widget.multiwindow.listener.MultiWindowBottomClickListener;
import app.browser.main.view.widget.multiwindow.listener.TabItemOperateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi window open/close and interaction management
 */
public class MultiWindowPresenter implements MultiWindowBottomClickListener, TabItemOperateListener {

    /**
     * Used for resources, screen metrics and analytics, and for the settings-change call when it
     * is a BrowserActivity.
     */
    public final Context context;

    public final TabManager tabManager;

    /**
     * Its privacy-space flag chooses which tab model loadTabs and animateToBottom read.
     */
    public DataProvider dataProvider;

    public IAppSettings appSettings;

    /**
     * Created anew by each attachView call and null until the first show.
     */
    public MultiWindowView multiWindowView;

    /**
     * Told by hideWindow that the overlay has closed; may be null.
     */
    public WindowCloseListener listener;

    /**
     * Image view that carries the screenshot during animateIn and animateTo. It is fetched only by
     * attachView in grid portrait mode or by a pending list-mode switch, so animations depend on
     * one of those having run.
     */
    public ImageView animateView;

    /**
     * Rebuilt by loadTabs in tab-model order, so a position here is the tab index passed to
     * selectTab and TabOperations.
     */
    public List<TabThumbnail> thumbnails;

    public ViewGroup container;

    // Index of the current tab's thumbnail
    public int selectedIndex;

    // Width and height of each tab card
    public float cardWidth, cardHeight;

    /**
     * x offsets of the left and right grid columns; rightX is one card width plus leftMargin plus
     * an 8 dp gap.
     */
    public float leftMargin, rightX;

    /**
     * Vertical gap between card rows, 15 dp.
     */
    public float rowGap;

    /**
     * Read once at construction; nothing in this class refreshes them, though several methods
     * query DensityUtils again.
     */
    public int screenWidth, screenHeight;

    /**
     * titleBarHeight is a fixed 45 dp; both heights are subtracted when placeThumbnail computes
     * bottom-row positions.
     */
    public int statusBarHeight, titleBarHeight;

    // Grid/list mode
    public boolean listMode;

    // Set when opened in list mode; thumbnails are reloaded on the first mode switch
    public boolean listModePending;

    /**
     * Set by show from the configuration; like listMode, it makes every open and close path skip
     * animation.
     */
    public boolean landscape = false;

    // Whether a new tab event is posted on add click
    public boolean addEnabled;

    /**
     * Chosen in loadTabs; onDelete, onTabClose and selectTab act on it, so they rely on loadTabs
     * having run.
     */
    public TabModel tabModel;

    /**
     * Derives a two-column grid: each card is half the screen width minus 22 dp, with a 2:3 aspect
     * ratio. Example at 1080 px and density 3: cardWidth 540 - 66 = 474, cardHeight 711,
     * leftMargin 48, rightX 474 + 48 + 24 = 546, rowGap 45.
     */
    public MultiWindowPresenter(Context context, TabManager tabManager, ViewGroup container, WindowCloseListener listener) {
        this.context = context;
        this.tabManager = tabManager;
        this.container = container;
        this.listener = listener;
        this.thumbnails = new ArrayList<>();
        this.titleBarHeight = DensityUtils.dip2px(this.context, 45);
        this.screenWidth = DensityUtils.screenWidth(this.context);
        this.screenHeight = DensityUtils.screenHeight(this.context);
        this.cardWidth = DensityUtils.screenWidth(this.context) / 2 - DensityUtils.dip2px(this.context, 22);
        this.cardHeight = cardWidth * 1.5f;
        this.statusBarHeight = DensityUtils.statusBarHeight(this.context);
        this.leftMargin = DensityUtils.dip2px(this.context, 16);
        this.rightX = cardWidth + leftMargin + DensityUtils.dip2px(this.context, 8);
        this.rowGap = DensityUtils.dip2px(this.context, 15);
        this.dataProvider = DataProvider.getInstance();
        this.appSettings = dataProvider.getAppSettings();
    }

    /**
     * Add tab operation
     */
    @Override
    public void onAddClick() {
        // Analytics and the operator path are recorded on every click; the bus event only when
        // show allowed it. The overlay closes either way.
        UmeAnalytics.logEvent(context, "multi_window_add_click");
        PostPathUtils.updateOperatorPath(context, "57");
        if (addEnabled) {
            AppBus.getInstance().post(new BusEvent(1544));
        }
        animateToBottom();
    }

    /**
     * Hide popup view
     */
    public final void hideWindow() {
        if (multiWindowView != null) {
            multiWindowView.release();
        }
        // The view is detached even after release; the next show builds a fresh one in attachView.
        container.removeView(multiWindowView);
        container.setVisibility(View.GONE);
        // The listener is notified last, after the container is already hidden.
        if (listener != null) {
            listener.onWindowClosed();
        }
    }

    /**
     * Placement of thumbnail images
     */
    public final void placeThumbnail() {
        // Maps selectedIndex to the screen slot of its card. Indices 0 and 1 sit on the bottom
        // row; with up to four tabs, 2 and 3 sit one row up. With more than four, the last cards
        // occupy the top rows. Example, size 6: 4 top-left, 5 top-right, 2 and 3 second row, 1
        // bottom-right.
        int size = thumbnails.size();
        // An out-of-range index, including any index when the list is empty, leaves nothing to
        // animate.
        if (selectedIndex < 0 || selectedIndex > size - 1) {
            return;
        }
        // Screenshots are null in list mode, but attachView calls this only in grid mode.
        Bitmap bitmap = thumbnails.get(selectedIndex).getScreenshot();
        if (selectedIndex == 0) {
            // Screen height less title bar, status bar and one card height gives the bottom row's
            // top edge.
            float y = DensityUtils.screenHeight(context) - titleBarHeight - statusBarHeight - cardHeight;
            animateIn(bitmap, leftMargin, y);
        } else if (selectedIndex == 1) {
            float y = DensityUtils.screenHeight(context) - titleBarHeight - statusBarHeight - cardHeight;
            animateIn(bitmap, rightX, y);
        } else if (size <= 4 && selectedIndex == 2) {
            // One more card height plus the row gap gives the row above the bottom one.
            float y = DensityUtils.screenHeight(context) - titleBarHeight - statusBarHeight - cardHeight * 2 - rowGap;
            animateIn(bitmap, leftMargin, y);
        } else if (size <= 4 && selectedIndex == 3) {
            float y = DensityUtils.screenHeight(context) - titleBarHeight - statusBarHeight - cardHeight * 2 - rowGap;
            animateIn(bitmap, rightX, y);
        } else if (size > 4 && selectedIndex % 2 == 0 && (selectedIndex == size - 1 || selectedIndex == size - 2)) {
            float y = statusBarHeight + rowGap;
            animateIn(bitmap, leftMargin, y);
        } else if (size > 4 && size % 2 == 0 && selectedIndex == size - 1) {
            float y = statusBarHeight + rowGap;
            animateIn(bitmap, rightX, y);
        } else if (size > 4 && selectedIndex % 2 == 0 && (selectedIndex == size - 4 || selectedIndex == size - 3)) {
            float y = statusBarHeight + rowGap + cardHeight;
            animateIn(bitmap, leftMargin, y);
        } else if (size > 4 && selectedIndex % 2 != 0 && (selectedIndex == size - 3 || selectedIndex == size - 2)) {
            float y = statusBarHeight + rowGap + cardHeight;
            animateIn(bitmap, rightX, y);
        } else if (size > 4 && selectedIndex % 2 == 0) {
            float y = DensityUtils.screenHeight(context) - titleBarHeight - statusBarHeight - cardHeight;
            animateIn(bitmap, leftMargin, y);
        } else {
            float y = DensityUtils.screenHeight(context) - titleBarHeight - statusBarHeight - cardHeight;
            animateIn(bitmap, rightX, y);
        }
    }

    /**
     * Load tab data
     */
    public final void loadTabs() {
        // Cleared first, so repeated calls (show, then a pending list switch) do not append
        // duplicates.
        if (thumbnails != null) {
            thumbnails.clear();
        }
        // The privacy-space flag decides which model is listed; delete, close and select then use
        // this same model.
        tabModel = tabManager.getTabModel(dataProvider.getPrivacySpaceProvider().isPrivacySpaceEnable());
        BrowserTab currentTab = tabManager.getCurrentTab();
        // When there is no current tab, no id matches and selectedIndex keeps its previous value.
        int activeId = -1;
        if (currentTab != null) {
            activeId = currentTab.getId();
        }
        int tabCount = tabModel.getCount();
        for (int i = 0; i < tabCount; i++) {
            BrowserTab tab = tabModel.getTab(i);
            if (tab != null) {
                // In list mode the snapshot and favicon stay null, so a later switch to grid needs
                // the reload that listModePending triggers. Snapshots are full-screen RGB_565.
                thumbnails.add(new TabThumbnail(tab.getDisplayTitle(), listMode ? null : tab.captureSnapshot(Bitmap.Config.RGB_565, screenWidth, screenHeight),
                        listMode ? null : tab.getFavicon(), tab.getTitle(), tab.isRestoring()));
                if (tab.getId() == activeId) {
                    selectedIndex = i;
                }
            }
        }
    }

    /**
     * Read the list mode from settings and load the tabs
     */
    public final void initFromSettings() {
        // Must run before attachView, which hands thumbnails and selectedIndex to the view.
        listMode = appSettings.isMultiWindowList();
        if (listMode) {
            // Set only when opening in list mode, because those thumbnails were loaded without
            // screenshots.
            listModePending = true;
        }
        loadTabs();
    }

    /**
     * Return to the browser page with an animation
     */
    public void animateBackToTab() {
        if (multiWindowView != null && !listMode && !landscape) {
            int[] backLocation = multiWindowView.getBackLocation();
            int[] viewInfo = multiWindowView.getViewInfo();
            // Without the card's location data the overlay closes without animating.
            if (backLocation == null || viewInfo == null) {
                hideWindow();
                return;
            }
            // Any exception from reading the thumbnail or starting the animation is printed and
            // swallowed.
            try {
                // viewInfo[0] and [1] divided by the screen size become the starting scale,
                // viewInfo[2] picks the screenshot, and backLocation is the starting offset.
                // Example: a 474 px card on a 1080 px screen starts at scale about 0.44.
                animateTo((float) viewInfo[0] / DensityUtils.screenWidth(context),
                        (float) viewInfo[1] / DensityUtils.screenHeight(context),
                        backLocation[0],
                        backLocation[1],
                        200,
                        thumbnails.get(viewInfo[2]).getScreenshot());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            hideWindow();
        }
    }

    public boolean isShowing() {
        // isShown is true only when the container and all of its ancestors are visible.
        return container.isShown();
    }

    /**
     * Close the popup view with an animation toward the bottom
     */
    public final void animateToBottom() {
        // In grid portrait mode it animates the last tab of the current model. The image starts at
        // full scale, one screen height down, and slides to (0, 0) in 250 ms; hideWindow then runs
        // at the end.
        BrowserTab currentTab = tabManager.getModelSelector(dataProvider.getPrivacySpaceProvider().isPrivacySpaceEnable()).getCurrentTab();
        if (listMode || landscape) {
            hideWindow();
            return;
        }
        // With no current tab in grid portrait mode nothing happens and the overlay stays open.
        if (currentTab != null) {
            int tabCount = tabManager.getCurrentTabModel().getCount();
            Bitmap bitmap = tabManager.getCurrentTabModel().getTab(tabCount - 1).captureSnapshot(Bitmap.Config.RGB_565, DensityUtils.screenWidth(context),
                    DensityUtils.screenHeight(context));
            animateTo(1.0f, 1.0f, 0, DensityUtils.screenHeight(context), 250, bitmap);
        }
    }

    /**
     * Return to the browser page
     */
    public final void collapse() {
        animateToBottom();
    }

    /**
     * Delete all tabs
     */
    @Override
    public void onDelete() {
        UmeAnalytics.logEvent(context, "multi_window_delete_click");
        PostPathUtils.updateOperatorPath(context, "58");
        // If loadTabs never ran, tabModel is null and the overlay is not closed either.
        if (tabModel != null) {
            tabModel.closeAllTabs();
            // A new-tab page takes the closed tabs' place, as "+" opens one
            AppBus.getInstance().post(new BusEvent(1544));
            animateToBottom();
        }
    }

    /**
     * Display popup view
     * @param isIncognito Incognito or not
     * @param canOperate Whether a new tab event is posted on add click
     */
    public void show(boolean isIncognito, boolean canOperate) {
        // Order matters: the flags are set before loading data, and the data before the view is
        // built.
        addEnabled = canOperate;
        // Re-read on every show, so each opening follows the current orientation.
        landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        initFromSettings();
        attachView(isIncognito);
    }

    /**
     * Show pop view to window
     */
    public final void attachView(boolean isIncognito) {
        multiWindowView = new MultiWindowView(context, isIncognito);
        multiWindowView.setMultiWindowBottomClickListener(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The view fills the container, which is only then made visible.
        container.addView(multiWindowView, params);
        container.setVisibility(View.VISIBLE);
        multiWindowView.setData(thumbnails, selectedIndex);
        multiWindowView.setTabItemOperateListener(this);
        // List and landscape modes skip the entrance animation and leave animateView unfetched.
        // The close paths in those modes return before animateTo, so they never use it.
        if (listMode || landscape) {
            return;
        }
        animateView = multiWindowView.getAnimateView();
        placeThumbnail();
    }

    /**
     * Enter the animation of the pop view
     * @param bitmap Thumbnail picture
     * @param posX Top left position (x)
     * @param posY Top left position (y)
     */
    public final void animateIn(Bitmap bitmap, float posX, float posY) {
        // Resets the view to full size at the origin with a top-left pivot, then over 200 ms
        // scales it down to card size and moves it to the slot. Example: scaleX = 474 / 1080 ≈
        // 0.44.
        ViewTransforms.setPivotX(animateView, 0.0F);
        ViewTransforms.setPivotY(animateView, 0.0F);
        ViewTransforms.setScaleX(animateView, 1.0F);
        ViewTransforms.setScaleY(animateView, 1.0F);
        ViewTransforms.setTranslationX(animateView, 0.0F);
        ViewTransforms.setTranslationY(animateView, 0.0F);
        ViewAnimatorBuilder.animate(animateView)
                .setDuration(200)
                .setScaleX(cardWidth / DensityUtils.screenWidth(context))
                .setScaleY(cardHeight / DensityUtils.screenHeight(context))
                .setTranslationX(posX)
                .setTranslationY(posY)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // The image is shown only once the animation starts; at the end the scale
                        // is reset to 1 and the view hidden, ready for the next animation.
                        animateView.setVisibility(View.VISIBLE);
                        animateView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animateView.animate().cancel();
                        animateView.clearAnimation();
                        animateView.setScaleX(1);
                        animateView.setScaleY(1);
                        animateView.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Switch incognito
     */
    @Override
    public void onIncognitoClick() {
        UmeAnalytics.logEvent(context, "multi_window_incognito_click");
        PostPathUtils.updateOperatorPath(context, "56");
        // Toggles the global incognito setting. The activity is told through onSettingsChanged
        // only when context is a BrowserActivity.
        IWebSettings webSettings = BrowserCore.getInstance().getWebSettings();
        webSettings.setIncognito(!webSettings.isIncognito());
        if (context instanceof BrowserActivity) {
            ((BrowserActivity) context).onSettingsChanged(new BusEvent(260));
        }
        // The state is read back after the toggle, so the toast names the mode just entered.
        if (webSettings.isIncognito()) {
            ToastUtils.show(context,
                    context.getResources().getString(R.string.multi_incognito_enter));
        } else {
            ToastUtils.show(context,
                    context.getResources().getString(R.string.multi_incognito_exit));
        }
    }

    /**
     * Return operation
     */
    @Override
    public void onBackClick() {
        UmeAnalytics.logEvent(context, "multi_window_back_click");
        PostPathUtils.updateOperatorPath(context, "55");
        // Same path as animateBackToTab, but bad data closes the overlay instead of throwing.
        if (listMode || landscape) {
            hideWindow();
            return;
        }
        int[] backLocation = multiWindowView.getBackLocation();
        int[] viewInfo = multiWindowView.getViewInfo();
        // Needs at least x and y in backLocation, and width, height and a thumbnail index in
        // viewInfo.
        if (backLocation == null || viewInfo == null || backLocation.length < 2 || viewInfo.length < 3) {
            hideWindow();
            return;
        }
        int index = viewInfo[2];
        // Example: index 3 needs at least four thumbnails.
        if (thumbnails.size() < index + 1) {
            hideWindow();
            return;
        }
        animateTo((float) viewInfo[0] / DensityUtils.screenWidth(context),
                (float) viewInfo[1] / DensityUtils.screenHeight(context),
                backLocation[0],
                backLocation[1],
                200,
                thumbnails.get(viewInfo[2]).getScreenshot());
    }

    /**
     * Delete the tab of index
     * @param index Tab index
     * @param size Number of remaining tabs
     */
    @Override
    public void onTabClose(int index, int size) {
        // size is the remaining count reported by the caller, so zero means the model is now empty
        // and the overlay is collapsed.
        TabOperations.closeTab(tabModel, index);
        if (size <= 0) {
            // A new-tab page takes the last tab's place, as after delete all
            AppBus.getInstance().post(new BusEvent(1544));
            collapse();
        } else {
            // Selects whatever tab now sits at the closed tab's index.
            selectTab(index);
        }
    }

    /**
     * Click the tab thumbnail and set it to animate
     * @param thumbnail Tab thumbnail
     * @param index Tab index
     * @param location target position of the animation
     * @param posX click position x
     * @param posY click position y
     */
    @Override
    public void onTabAnimate(Bitmap thumbnail, int index, int[] location, int posX, int posY) {
        // List and landscape modes switch tabs and close at once, without animating.
        if (listMode || landscape) {
            selectTab(index);
            hideWindow();
            return;
        }
        // posX and posY divided by the screen size become the starting scale, and location is the
        // starting offset. The tab is selected while the card grows; hideWindow runs when the
        // animation ends.
        animateTo((float) posX / DensityUtils.screenWidth(context),
                (float) posY / DensityUtils.screenHeight(context),
                location[0],
                location[1],
                200,
                thumbnail);
        selectTab(index);
    }

    /**
     * Provide Animation
     * @param fromScaleX start scale (x)
     * @param fromScaleY start scale (y)
     * @param posX Top left position (x)
     * @param posY Top left position (y)
     * @param animDuration Animation time ms
     */
    public final void animateTo(float fromScaleX, float fromScaleY, float posX, float posY, int animDuration, Bitmap thumbnail) {
        // The reverse of animateIn: it starts at the given scale and offset with a top-left pivot
        // and grows to full screen at the origin. Every animated close in grid mode ends here.
        ViewTransforms.setPivotX(animateView, 0.0F);
        ViewTransforms.setPivotY(animateView, 0.0F);
        ViewTransforms.setScaleX(animateView, fromScaleX);
        ViewTransforms.setScaleY(animateView, fromScaleY);
        ViewTransforms.setTranslationX(animateView, posX);
        ViewTransforms.setTranslationY(animateView, posY);

        ViewAnimatorBuilder.animate(animateView)
                .setDuration(animDuration)
                .setScaleX(1)
                .setScaleY(1)
                .setTranslationX(0)
                .setTranslationY(0)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        animateView.setVisibility(View.VISIBLE);
                        animateView.setImageBitmap(thumbnail);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        animateView.animate().cancel();
                        animateView.clearAnimation();
                        animateView.setScaleX(1);
                        animateView.setScaleY(1);
                        animateView.setVisibility(View.GONE);
                        // Closing only after the grow finishes keeps the screenshot covering the
                        // screen until the overlay is removed.
                        hideWindow();
                    }
                });
    }

    /**
     * Select the tab of a position
     * @param index Tab index
     */
    public final void selectTab(int index) {
        // Relies on tabModel having been set by loadTabs.
        TabOperations.selectTab(tabModel, index);
    }

    /**
     * Switch list/grid
     * @param listMode Display list mode
     */
    @Override
    public void onListModeChanged(boolean listMode) {
        UmeAnalytics.logEvent(context, listMode ? "multi_window_switch_list" : "multi_window_switch_grid");
        PostPathUtils.updateOperatorPath(context, listMode ? "61" : "62");
        // On the first switch after opening in list mode, thumbnails are reloaded, with
        // screenshots when switching to grid, and animateView is fetched because attachView
        // skipped it. Later switches reuse that data. The mode is always saved to settings.
        this.listMode = listMode;
        if (listModePending && multiWindowView != null) {
            animateView = multiWindowView.getAnimateView();
            loadTabs();
            multiWindowView.setData(thumbnails, selectedIndex);
            listModePending = false;
        }
        appSettings.setMultiWindowList(listMode);
    }
}
