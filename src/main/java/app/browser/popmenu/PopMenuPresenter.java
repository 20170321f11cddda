/*
 * Runs the browser's overflow menu: a main pop menu and a secondary tools menu, each a lazily
 * built layout placed inside its own container view. Before a menu is shown it is anchored to the
 * top or bottom end and refreshed from the current tab, window and settings. Item clicks from both
 * layouts come back through onMenuItemClick, which hands each id to an action. An action may open
 * another screen, change a setting, act on the current tab or ask the host callback to act, and
 * then hides one or both menus. The anchor from the last showPopMenu call is kept in alignEnd and
 * reused when switching between the two menus.
 */
package app.browser.popmenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.braranor.bookmark.EditActivity;
import com.braranor.bookmark.UniteActivity;
import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.offline.IOfflineProvider;
import com.braranor.browser.dataprovider.privacyspace.IPrivacySpaceProvider;
import com.braranor.browser.dataprovider.settings.IAppSettings;
import com.braranor.browser.downloadprovider.DownloadActivity;
import com.braranor.browser.downloadprovider.SortActivity;
import com.braranor.browser.mini.BrowserActivity;
import com.braranor.browser.mini.settings.SettingsActivity;
import com.braranor.browser.mini.settings.adblock.AdblockSettingsActivity;
import com.braranor.browser.mini.settings.adblock.RemoveAdsActivity;
import com.braranor.browser.mini.ui.popupmenu.PopMenuLayout;
import com.braranor.browser.mini.ui.popupmenu.ToolsLayout;
import com.braranor.browser.scrawl.CaptureWindow;
import com.braranor.commontools.R;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.permisssion.PermissionsChecker;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.PostPathUtils;
import com.braranor.commontools.utils.SdCardUtils;
import com.braranor.commontools.utils.ShareUtils;
import com.braranor.commontools.utils.TranslateUtils;
import com.braranor.commonview.swipe.BaseSwipeBackActivity;
import com.braranor.sumebrowser.core.impl.settings.IWebSettings;

import app.bookmark.BookmarkManager;
import app.resources.strings.BrowserCore;
import app.webview.api.Callback;
import app.tab.manager.TabManager;
import app.tab.BrowserTab;
import browser.privacyspace.passcode.PrivacySpaceHelper;
import app.browser.common.util.ToastUtils;
import ui.toast.ActionSnackbar;
import ui.toast.SnackbarFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class PopMenuPresenter implements PopMenuClickListener, View.OnClickListener {
    /**
     * Held as a plain Context, but clearData, toggleFullScreen, isFullScreen and
     * togglePrivacySpace cast it to Activity, and toggleFullScreen also casts it to
     * BrowserActivity, so those items need an activity here.
     */
    private Context context;
    private final ViewGroup popMenuContainer;
    private final ViewGroup toolsContainer;
    /**
     * Both layouts stay null until their first show call builds them and adds them to their
     * container; later shows reuse the same instance.
     */
    private PopMenuLayout popMenu;
    private ToolsLayout toolsMenu;

    /**
     * One set of animations serves both menus; the background pair runs on a container and the
     * other pair on the menu layout itself.
     */
    private Animation enterAnimation;
    private Animation exitAnimation;
    private Animation backgroundEnterAnimation;
    private Animation backgroundExitAnimation;

    private final PopMenuCallback callback;
    private IAppSettings appSettings;
    private IPrivacySpaceProvider privacySpaceProvider;
    private IWebSettings webSettings;
    /**
     * Last anchor passed to showPopMenu; openTools and goBack reuse it, so the tools menu and the
     * return to the main menu open at the same edge.
     */
    private boolean alignEnd;
    private final TabManager tabManager;

    /**
     * onExit is null-checked before use, but onFindPage and onNightModeChanged are called
     * directly, so the presenter needs a non-null callback for those items.
     */
    public interface PopMenuCallback {
        void onFindPage();

        void onNightModeChanged(boolean nightMode);

        void onExit();

    }

    /**
     * Both containers get this presenter as click listener, so a tap on their background area
     * reaches onClick and closes the menu shown there. The settings providers are fetched once
     * here, and the animations are loaded before any menu can be shown.
     */
    public PopMenuPresenter(Context context, TabManager tabManager, ViewGroup popMenuContainer, ViewGroup toolsContainer, PopMenuCallback callback) {
        this.context = context;
        this.callback = callback;
        this.tabManager = tabManager;
        this.popMenuContainer = popMenuContainer;
        this.toolsContainer = toolsContainer;
        popMenuContainer.setOnClickListener(this);
        this.toolsContainer.setOnClickListener(this);

        DataProvider dataProvider = DataProvider.getInstance();
        appSettings = dataProvider.getAppSettings();
        privacySpaceProvider = dataProvider.getPrivacySpaceProvider();
        webSettings = BrowserCore.getInstance().getWebSettings();
        loadAnimations();
    }

    /**
     * Loaded once per presenter; the same Animation objects are started again on every show and
     * hide.
     */
    private void loadAnimations() {
        enterAnimation = AnimationUtils.loadAnimation(context, com.braranor.browser.northamerica.R.anim.popmenu_enter);
        exitAnimation = AnimationUtils.loadAnimation(context, com.braranor.browser.northamerica.R.anim.popmenu_exit);
        backgroundEnterAnimation = AnimationUtils.loadAnimation(context, com.braranor.browser.northamerica.R.anim.popmenu_bg_enter);
        backgroundExitAnimation = AnimationUtils.loadAnimation(context, com.braranor.browser.northamerica.R.anim.popmenu_bg_exit);
    }

    // Most menu items are identified by their drawable resource, the rest by their view id
    @Override
    public void onMenuItemClick(int id) {
        switch (id) {
            case com.braranor.browser.northamerica.R.id.menu_back:
                goBack();
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_refresh:
                refreshPage();
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_savepage:
                savePage();
                break;
            case com.braranor.browser.northamerica.R.id.menu_privacy:
                togglePrivacySpace();
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_share:
                sharePage();
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_tools:
                openTools();
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_bookmark:
                openBookmarks();
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_add_level:
                addBookmark();
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_download:
                openDownloads();
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_history:
                openHistory();
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_nightmode:
                toggleNightMode();
                break;
            case com.braranor.browser.northamerica.R.id.menu_settings:
            // The first placeholder id takes the same path as the settings item.
            case com.braranor.browser.northamerica.R.id.menu_place_holder_1:
                openSettings();
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_cleardata:
                clearData();
                break;
            case com.braranor.browser.northamerica.R.id.menu_exit:
                exitApp();
                break;
            case com.braranor.browser.northamerica.R.id.menu_close:
            // The second placeholder id takes the same path as the close item, which dismisses the
            // main menu with its exit animation.
            case com.braranor.browser.northamerica.R.id.menu_place_holder_2:
                closeMenus();
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_full_screen:
                toggleFullScreen();
                break;
            case com.braranor.browser.northamerica.R.id.menu_bilingual:
                toggleBilingual();
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_finpage:
                findInPage();
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_translate:
                translatePage();
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_notrace:
                toggleIncognito();
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_picturemode:
                toggleImageMode();
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_computer:
                toggleDesktopMode();
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_adblock:
                openAdblock();
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_remove_ads:
                removeAds();
                break;
            case com.braranor.browser.northamerica.R.drawable.drawable_menu_screen_shot:
                screenShot();
                break;
            case com.braranor.browser.northamerica.R.id.menu_video:
                openVideo();
                break;
            case com.braranor.browser.northamerica.R.id.tvLogin:
                // The login view id is matched on purpose and does nothing, so clicking it leaves
                // both menus open.
                doNothing();
                break;
            default:
                break;
        }
    }

    private void doNothing() {

    }

    /**
     * Unlike most actions, this one logs its event directly and reports no operation code. It then
     * dismisses the main menu with its exit animation.
     */
    private void removeAds() {
        context.startActivity(new Intent(context, RemoveAdsActivity.class));
        UmeAnalytics.logEvent(context,"menu_remove_ads");
        closeMenus();
    }

    /**
     * The capture window lies over the page below the status bar and asks the browser screen for
     * the picture (bus 512-515), so the menu is hidden at once.
     */
    private void screenShot() {
        logEvent("menu_screen_shot");
        Intent intent = new Intent(context, CaptureWindow.class);
        intent.putExtra("TopHeight", DensityUtils.statusBarHeight(context));
        intent.putExtra("Orientation", context.getResources().getConfiguration().orientation);
        intent.putExtra("fromTag", "menu");
        intent.putExtra("nightMode", appSettings.isNightMode());
        context.startActivity(intent);
        hideMainMenu();
    }

    /**
     * The downloads sort screen is opened with the localized "video" label as its argument.
     */
    private void openVideo() {
        logEvent("menu_video");
        reportOperation("40");
        SortActivity.start(context, context.getResources().getString(com.braranor.browser.northamerica.R.string.video));
        hideMainMenu();
    }

    private void openAdblock() {
        logEvent("menu_adblock");
        reportOperation("22");
        // The current ad-block setting is handed to the settings screen when it starts.
        AdblockSettingsActivity.start(context, webSettings.isAdBlockEnabled());
        hideMainMenu();
    }

    /**
     * Used from the tools menu: hides it and reopens the main menu at the anchor the main menu
     * last used.
     */
    private void goBack() {
        logEvent("menu_back");
        reportOperation("36");
        hideToolsMenu();
        showPopMenu(alignEnd);
    }

    /**
     * When checkStoragePermission returns true, only the storage dialog is shown (request code 18)
     * and nothing is saved; the save runs on the false branch. There, the tab title becomes an
     * offline file name under the offline directory. A name already stored for the current privacy
     * space gives an "already exists" snackbar. Otherwise the tab writes the page to that path.
     * The callback records it only if the file now exists, with its size, and the space id is read
     * before the asynchronous call, so the record lands in the space active at click time.
     */
    private void savePage() {
        hideToolsMenu();
        if (PermissionsChecker.checkStoragePermission(context)) {
            boolean isNightMode = DataProvider.getInstance().getAppSettings().isNightMode();
            PermissionsChecker.showStorageDialog(context, 18, isNightMode);
        } else {
            final BrowserTab tab = tabManager.getCurrentTab();
            logEvent("menu_save_page");
            reportOperation("33");
            if (null != tab) {
                final String fileName = OfflineNames.toFileName(tab.getDisplayTitle());
                final String path = SdCardUtils.getOffLinePath(context) + fileName;
                final IOfflineProvider offlineManager = DataProvider.getInstance().getOfflineProvider();
                final String curSpaceId = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
                if (offlineManager.isOfflineExist(fileName, curSpaceId)) {
                    showOfflineSnackbar(context.getResources().getString(R.string.edit_already_exist));
                } else {
                    tab.evaluateJavascript(path, false, new Callback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            File file = new File(path);
                            if (file.exists()) {
                                DataProvider.getInstance().getOfflineProvider().insert(fileName, tab.getTitle(), file.getAbsolutePath(), file.length(), curSpaceId);
                            showMessage(PopMenuPresenter.this, getContext(PopMenuPresenter.this).getResources().getString(com.braranor.browser.northamerica.R.string.offline_save_toast));
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Static bridge that lets the anonymous save callback reach the private snackbar method.
     */
    static void showMessage(PopMenuPresenter popMenuPresenter,String message) {
        popMenuPresenter.showOfflineSnackbar(message);
    }

    /**
     * While the tab is still restoring, or when there is no tab, nothing happens and the menu
     * stays open.
     */
    private void refreshPage() {
        logEvent("menu_refresh");
        reportOperation("26");
        BrowserTab tab = tabManager.getCurrentTab();
        if (tab != null) {
            if (!tab.isRestoring()) {
                tab.reload();
                closeMenus();
            }
        }
    }

    /**
     * The menus are not hidden here; closing the app is left entirely to the host callback.
     */
    private void exitApp() {
        logEvent("menu_exit");
        reportOperation("38");
        if(callback != null) {
            callback.onExit();
        }
    }

    private void openSettings() {
        logEvent("menu_settings");
        reportOperation("37");
        BaseSwipeBackActivity.start(context, SettingsActivity.class);
        hideMainMenu();
    }

    /**
     * The tools menu is hidden before the dialog appears. The dialog's night mode comes from the
     * web settings, not from the app settings.
     */
    private void clearData() {
        logEvent("menu_clear_data");
        reportOperation("34");
        closeToolsMenu();
        SettingsActivity.showClearDataDialog((Activity)context, BrowserCore.getInstance().getWebSettings().isNightMode());
    }

    /**
     * The host callback starts the find bar; a restoring tab or a missing tab leaves the tools
     * menu open.
     */
    private void findInPage() {
        logEvent("menu_find_page");
        reportOperation("29");
        BrowserTab tab = tabManager.getCurrentTab();
        if (tab != null) {
            if (!tab.isRestoring()) {
                callback.onFindPage();
                closeToolsMenu();
            }
        }
    }

    /**
     * A restoring tab shares the app name with a fixed home address in place of page data; a ready
     * tab shares its display title and getTitle(). The event is logged only when a tab exists, but
     * the menu is dismissed either way.
     */
    private void sharePage() {
        BrowserTab tab = tabManager.getCurrentTab();
        if (tab != null) {
            if (tab.isRestoring()) {
                ShareUtils.sharePage(context, context.getResources().getString(com.braranor.browser.northamerica.R.string.app_name), "http://www.browser-home.example/", context.getString(com.braranor.browser.northamerica.R.string.share_link_chooser_title));
            } else {
                ShareUtils.sharePage(context, tab.getDisplayTitle(), tab.getTitle(), context.getString(com.braranor.browser.northamerica.R.string.share_link_chooser_title));
            }
            logEvent("menu_share");
            reportOperation("28");
        }
        closeMenus();
    }

    /**
     * Static accessor used from lambdas and callbacks to reach the presenter's context.
     */
    private static Context getContext(PopMenuPresenter popMenuPresenter) {
        return popMenuPresenter.context;

    }

    /**
     * The translate address is built from the saved target language and the tab's getTitle()
     * value, then loaded in the same tab.
     */
    private void translatePage() {
        logEvent("menu_translate");
        reportOperation("32");
        BrowserTab tab = tabManager.getCurrentTab();
        if (tab != null) {
            if (!tab.isRestoring()) {
                tab.navigateTo(TranslateUtils.generateTranslateUrl(appSettings.getTranslateLanguage(), tab.getTitle()));
                hideToolsMenu();
            }
        }
    }

    /**
     * The new value is written to both the app settings and the web settings so the two stay
     * equal. The host is then told, and a toast names the new state. Example: night mode off
     * becomes on, and the "night mode on" string is shown.
     */
    private void toggleNightMode() {
        boolean newNightMode = !appSettings.isNightMode();
        appSettings.setNightMode(newNightMode);
        webSettings.setNightMode(newNightMode);
        callback.onNightModeChanged(newNightMode);
        int resString = newNightMode ? com.braranor.browser.northamerica.R.string.night_model_on : com.braranor.browser.northamerica.R.string.night_model_off;
        String tip = context.getResources().getString(resString);
        ToastUtils.show(context, tip);
        logEvent("menu_night_mode");
        reportOperation("35");
        hideMainMenu();
    }

    private void openHistory() {
        logEvent("menu_history");
        reportOperation("20");
        // The same screen opens with 1 here and with 0 from openBookmarks, which selects what it
        // shows first.
        UniteActivity.launch(context, 1, false);
        hideMainMenu();
    }

    private void openDownloads() {
        logEvent("menu_download");
        reportOperation("21");
        // Opened with 0 and -1; the offline snackbar's button opens the same screen with 1
        // instead.
        DownloadActivity.start(context, 0, -1);
        hideMainMenu();
    }

    /**
     * The favicon is compressed to PNG at quality 100 and passed as bytes; a tab without a favicon
     * passes null. addPage then decides between adding the bookmark and reporting a duplicate.
     * Nothing happens while the tab is restoring.
     */
    private void addBookmark() {
        logEvent("menu_add_bookmark");
        BrowserTab tab = tabManager.getCurrentTab();
        if (tab != null) {
            if (!tab.isRestoring()) {
                String title = tab.getDisplayTitle();
                String url = tab.getUrl();
                Bitmap favbitmap = tab.getFavicon();

                boolean isNightMode = webSettings.isNightMode();
                byte bitmapByte[] = null;
                if (null != favbitmap) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    favbitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    bitmapByte = baos.toByteArray();
                }
                addPage(title, url, bitmapByte, isNightMode);
                closeMenus();
            }
        }
    }

    private void openBookmarks() {
        logEvent("menu_bookmark");
        reportOperation("19");
        UniteActivity.launch(context, 0, false);
        hideMainMenu();
    }

    /**
     * setLoadingOptions receives the negation of isLoading() and the negation of isRestoring(),
     * both read from the tab at click time. The tools menu is hidden even when there is no tab.
     */
    private void toggleDesktopMode() {
        BrowserTab tab = tabManager.getCurrentTab();
        if (tab != null) {
            boolean desktop = !tab.isRestoring();
            tab.setLoadingOptions(!tab.isLoading(), desktop);
            logEvent("menu_computer");
            reportOperation("39");
        }
        hideToolsMenu();
    }

    private void openTools() {
        logEvent("menu_tools");
        reportOperation("23");
        showToolsMenu(alignEnd);
    }

    /**
     * Only Default switches to BlockImage; any other mode switches back to Default. So a
     * non-default mode always gives the "display pictures" tip, and the tools menu reads the new
     * mode on its next show.
     */
    private void toggleImageMode() {
        IWebSettings.BlockImageMode imageMode = webSettings.getBlockImageMode();
        String tip;
        if (imageMode == IWebSettings.BlockImageMode.Default) {
            webSettings.setBlockImageMode(IWebSettings.BlockImageMode.BlockImage);
            tip = context.getResources().getString(R.string.picture_hide);
        } else {
            webSettings.setBlockImageMode(IWebSettings.BlockImageMode.Default);
            tip = context.getResources().getString(R.string.picture_dispaly);
        }
        if (!TextUtils.isEmpty(tip)) {
            ToastUtils.show(context, tip);
        }
        logEvent("menu_picture_mode");
        reportOperation("30");
        closeMenus();
    }

    /**
     * The current state is read from the window flags and flipped. The activity is told the new
     * state so it can show or hide its fullscreen bar, and context must be a BrowserActivity for
     * that.
     */
    private void toggleFullScreen() {
        logEvent("menu_full_screen");
        reportOperation("66");
        boolean isFullScreen = isFullScreen();
        Window window = ((Activity) context).getWindow();
        if (isFullScreen) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ((BrowserActivity) context).toggleFullscreenBar(!isFullScreen);
        hideToolsMenu();
    }

    /**
     * A local copy of the app settings shadows the field here. Only the enabling branch reloads
     * the current tab, so the page is fetched again under the new translation mode; disabling just
     * shows a toast.
     */
    private void toggleBilingual() {
        logEvent("menu_bilingual");
        IAppSettings appSettings = DataProvider.getInstance().getAppSettings();
        if (appSettings.getTranslateByParagraph()) {
            appSettings.setTranslateByParagraph(false);
            ToastUtils.show(context, context.getString(R.string.biligual_feature_disabled));
        } else {
            appSettings.setTranslateByParagraph(true);
            ToastUtils.show(context, context.getString(R.string.biligual_feature_enable));
            if (null != tabManager) {
                BrowserTab browserTab = tabManager.getCurrentTab();
                if (null != browserTab) {
                    browserTab.reload();
                }
            }
        }
        hideMainMenu();
    }

    /**
     * The current state is read from isCookieEnabled() and its negation is written through
     * setDisplayZoomControls. updateToolsState reads the same isCookieEnabled() flag for this
     * tools item. The settings event goes to the activity directly, and only when it is a
     * BrowserActivity.
     */
    private void toggleIncognito() {
        logEvent("menu_incognito");
        reportOperation("25");
        boolean incognito = webSettings.isCookieEnabled();
        webSettings.setDisplayZoomControls(!incognito);
        int resString = !incognito ? com.braranor.browser.northamerica.R.string.enter_incognito : com.braranor.browser.northamerica.R.string.leave_incognito;
        if (context instanceof BrowserActivity) {
            BrowserActivity activity = (BrowserActivity) context;
            activity.onSettingsChanged(new BusEvent(260));
        }
        String tip = context.getResources().getString(resString);
        ToastUtils.show(context, tip);
        closeToolsMenu();
    }

    /**
     * OR-ing the flag in leaves the value unchanged only when the bit is already set. Example:
     * flags 0x400 | 0x400 gives 0x400, so the result is true; flags 0 | 0x400 gives 0x400, which
     * differs from 0, so it is false.
     */
    private boolean isFullScreen() {
        boolean isFullScreen = false;
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window window = ((Activity) context).getWindow();
        int resourceFlag = window.getAttributes().flags;
        if ((resourceFlag | flag) == resourceFlag)
            isFullScreen = true;
        return isFullScreen;
    }

    /**
     * An open privacy space is closed and a bus event is posted. Otherwise the provider is asked
     * twice: isHasPrivacySpace(true) leads to gesture unlock, isHasPrivacySpace(false) leads to
     * the open dialog, and neither leads to the setup guide. The main menu is dismissed in every
     * branch.
     */
    private void togglePrivacySpace() {
        logEvent("menu_privasity");
        reportOperation("27");
        DataProvider dataProvider = DataProvider.getInstance();
        IPrivacySpaceProvider psProvider = dataProvider.getPrivacySpaceProvider();
        if (psProvider.isPrivacySpaceEnable()) {
            psProvider.closePrivacySpace();
            AppBus.getInstance().post(new BusEvent(261));
        } else {
            if (psProvider.isHasPrivacySpace(true)) {
                PrivacySpaceHelper.openGestureUnlock(context);
            } else if (psProvider.isHasPrivacySpace(false)) {
                PrivacySpaceHelper.showOpenDialog((Activity) context);
            } else {
                PrivacySpaceHelper.openPrivacySpaceGuide(context);
            }
        }
        closeMenus();
    }

    /**
     * Dismisses only the main menu, with its exit animation; the tools menu keeps its state.
     */
    private void closeMenus() {
        dismissPopMenu();
    }

    private void closeToolsMenu() {
        hideToolsMenu();
    }

    /**
     * Appends the given code to the operator path kept by PostPathUtils.
     */
    private void reportOperation(String operCode) {
        PostPathUtils.updateOperatorPath(context, operCode);
    }

    /**
     * Nothing is shown for an empty message or for a finishing or destroyed activity. Any
     * exception while building the snackbar is swallowed. The button opens the downloads screen
     * with 1 and then cancels the snackbar.
     */
    private void showOfflineSnackbar(String message) {
        if (!TextUtils.isEmpty(message)) {
            try {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        final ActionSnackbar snackbar = SnackbarFactory.create(context, message, 2147483646, 2);
                        snackbar.addButton(context.getString(R.string.offline_view), v -> {
                            DownloadActivity.start(getContext(PopMenuPresenter.this), 1, -1);
                            snackbar.cancel();
                        });
                        snackbar.show();
                    }
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * Despite the name, this shows a snackbar with no button, under the same activity checks as
     * the other snackbars.
     */
    private void showToast(int resId) {
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                String msg = context.getString(resId);
                ActionSnackbar snackbar = SnackbarFactory.create(context, msg, 0, 0);
                snackbar.show();
            }
        } catch (Exception e) {
            //ignore
        }
    }

    private void logEvent(String event) {
        UmeAnalytics.logEvent(context, event);
    }

    /**
     * The duplicate check uses the URL within the current privacy space. A new bookmark is stored
     * with its favicon bytes under that space, a snackbar with an edit button is shown, and a bus
     * event is posted. A duplicate only gets the "already exists" message.
     */
    private void addPage(String title, String url, byte[] data, boolean isNightMode) {
        if (!isPageSaved(url)) {
            String spaceId = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
            BookmarkManager.getInstance(context.getApplicationContext()).addBookmarkWithFavicon(title, url, data, 0L, spaceId);
            showAddedSnackbar(R.string.page_add, title, url, isNightMode);
            BusEvent event = new BusEvent(1542);
            AppBus.getInstance().post(event);
        } else {
            showToast(R.string.edit_already_exist);
        }
    }

    private boolean isPageSaved(String url) {
        return BookmarkManager.getInstance(context).hasBookmarkUrl(url, DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId());
    }

    /**
     * The edit button opens the bookmark editor with the page title and URL, then cancels the
     * snackbar. The snackbar is created with a duration of 5000.
     */
    private void showAddedSnackbar(int resId, final String original, final String url, final boolean isNightMode) {
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                String msg = context.getString(resId);
                final ActionSnackbar snackbar = SnackbarFactory.create(context, msg, 5000, 2);
                snackbar.addButton(context.getString(R.string.edit), v -> {
                    EditActivity.start(context, original, url, 0L, false, isNightMode);

                    snackbar.cancel();
                });
                snackbar.show();
            }
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Any shown main menu is dismissed first, so only one menu is visible at a time. The layout
     * params are cast to LinearLayout.LayoutParams, so the container must be a LinearLayout.
     * Example: alignEnd true anchors the menu at TOP|END, and false at BOTTOM|END. The item states
     * are refreshed before the container becomes visible.
     */
    public void showToolsMenu(boolean alignEnd) {
        if (isPopMenuShown()) {
            dismissPopMenu();
        }
        if (toolsContainer == null) {
            return;
        }
        if (toolsMenu == null) {
            toolsMenu = new ToolsLayout(context);
            toolsMenu.setMenuItemClickListener(this);
            toolsContainer.addView(toolsMenu);
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) toolsMenu.getLayoutParams();
        if (alignEnd) {
            lp.gravity = Gravity.TOP | Gravity.END;
        } else {
            lp.gravity = Gravity.BOTTOM | Gravity.END;
        }
        toolsMenu.setLayoutParams(lp);
        updateToolsState();
        toolsContainer.setVisibility(View.VISIBLE);
        toolsContainer.startAnimation(backgroundEnterAnimation);
        toolsMenu.startAnimation(enterAnimation);
    }

    /**
     * alignEnd is saved before the null check, so a later openTools or goBack uses it even when
     * this container is missing.
     */
    public void showPopMenu(boolean alignEnd) {
        this.alignEnd = alignEnd;
        if (popMenuContainer == null) {
            return;
        }
        if (popMenu == null) {
            popMenu = new PopMenuLayout(context);
            popMenu.setMenuItemClickListener(this);
            popMenuContainer.addView(popMenu);
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) popMenu.getLayoutParams();
        if (alignEnd) {
            lp.gravity = Gravity.TOP | Gravity.END;
        } else {
            lp.gravity = Gravity.BOTTOM | Gravity.END;
        }
        popMenu.setLayoutParams(lp);
        updatePopMenuState();
        popMenuContainer.setVisibility(View.VISIBLE);
        popMenuContainer.startAnimation(backgroundEnterAnimation);
        popMenu.startAnimation(enterAnimation);
    }

    /**
     * popMenu is used only while the container is shown, which requires an earlier showPopMenu to
     * have built it. The animations start and the container is set to GONE right away.
     */
    public void dismissPopMenu() {
        if (popMenuContainer.isShown()) {
            popMenu.startAnimation(exitAnimation);
            popMenuContainer.startAnimation(backgroundExitAnimation);
            popMenuContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Hides without any animation; used when another screen or window is opened.
     */
    public void hideMainMenu() {
        if (popMenuContainer.isShown()) {
            popMenuContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Runs even when the tools menu is already hidden, so the background exit animation starts on
     * each call.
     */
    public void hideToolsMenu() {
        if (toolsContainer == null) {
            return;
        }
        toolsContainer.setVisibility(View.GONE);
        toolsContainer.startAnimation(backgroundExitAnimation);
    }

    /**
     * isShown() is true only when the container and all its ancestors are visible and attached.
     */
    public boolean isPopMenuShown() {
        return popMenuContainer.isShown();
    }

    public boolean isToolsMenuShown() {
        return toolsContainer.isShown();
    }

    /**
     * A missing tab counts as restoring, so the menu gets the same state it gets while a tab
     * restores.
     */
    private void updatePopMenuState() {
        BrowserTab tab = tabManager.getCurrentTab();
        boolean restoring = true;
        if (tab != null) {
            restoring = tab.isRestoring();
        }
        boolean isFullScreen = isFullScreen();
        boolean privacyEnable = privacySpaceProvider.isPrivacySpaceEnable();
        popMenu.refreshMenu(restoring, isFullScreen, privacyEnable);
    }

    private void updateToolsState() {
        BrowserTab tab = tabManager.getCurrentTab();
        boolean restoring = true;
        if (tab != null) {
            restoring = tab.isRestoring();
        }
        // True whenever the image mode is anything other than Default.
        boolean isDisplayPicture = !(webSettings.getBlockImageMode() == IWebSettings.BlockImageMode.Default);
        boolean isDisplayZoom = webSettings.isCookieEnabled();
        boolean isFullScreen = isFullScreen();
        toolsMenu.refreshMenu(restoring, isDisplayPicture, isDisplayZoom, isFullScreen);
    }

    /**
     * Only taps on the container backgrounds arrive here; taps on menu items come through
     * onMenuItemClick.
     */
    @Override
    public void onClick(View v) {
        if (v == popMenuContainer) {
            dismissPopMenu();
        } else if (v == toolsContainer) {
            hideToolsMenu();
        }
    }

    /**
     * Public entry to the same save path as the menu item, including the storage permission check.
     */
    public void onSavePageRequested() {
        savePage();
    }

    /**
     * Only layouts that have already been built are updated; a menu not yet shown is skipped.
     */
    public void applyNightMode(boolean nightMode) {
        if (popMenu != null) {
            popMenu.setNightMode(nightMode);
        }
        if (toolsMenu != null) {
            toolsMenu.setNightMode(nightMode);
        }
    }

}
