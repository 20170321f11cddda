/*
 * A search input panel that combines an edit box, a quick-phrase helper bar, a search engine
 * chooser and two swappable result areas: a history list (MixedView) and a recommendation list
 * (SearchRecommendView). The constructor inflates the layout, reads preferences, the current
 * engine and night mode, resolves colors, then finds views and binds listeners. Each text change
 * runs through afterTextChanged, which sets the operator, delete and voice icons and picks which
 * result area is visible. A search goes to SearchCallback from either the operator icon or the
 * keyboard's search key, using the clipboard hint instead of the typed text when hintFromClipboard
 * is set.
 */
package com.braranor.browser.mini.ui.searchinput;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.config.ConfigCenter;
import com.braranor.browser.dataprovider.search.searchengine.ISearchEngineProvider;
import com.braranor.browser.mini.ui.searchinput.mix.MixedView;
import com.braranor.browser.mini.ui.searchinput.recommend.SearchRecommendView;
import com.braranor.commontools.glide.ImageLoader;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.PhoneInfo;
import com.braranor.commontools.utils.PostPathUtils;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.commontools.utils.VoiceSearchUtils;

import browser.search.ui.SearchCallback;
import browser.search.ui.SearchQueryParser;
import app.home.engine.SearchEnginePopup;
import app.resources.strings.BrowserCore;

import java.util.ArrayList;

/**
 * Compose search and mixed-search
 */
public class SearchInputView extends RelativeLayout implements View.OnClickListener, TextWatcher, TextView.OnEditorActionListener, QQScrollView.BounceListener, SearchEnginePopup.PopupListener {
    /**
     * SharedPreferences file that keeps the last clipboard URL offered as a hint, under the key
     * "clip_content", so checkClipboard does not offer the same clipboard text twice.
     */
    public static String clipBoardPrefName = "clip_board";

    //文本内容
    public EditText searchEdit;

    //快捷方式输入法布局
    public SearchHelperView helperView;

    //搜索框根布局
    public LinearLayout searchBarRoot;

    /**
     * Inner bar whose background drawable is swapped by setNightView, while searchBarRoot only
     * gets a plain background color.
     */
    public LinearLayout searchBar;

    //搜索操作图标
    public ImageView operatorIcon;

    //删除搜索文本图标
    public ImageView deleteIcon;

    //语音搜索图标
    public ImageView voiceIcon;

    //搜索设定引擎布局
    public LinearLayout engineChooser;

    //搜索设定引擎图标
    public ImageView engineIcon;

    // seperator line between input bar and input helper
    public View searchBarDivider;

    public View shadowView;

    //当前是否为无痕模式
    public boolean incognito;
    //判断是否是夜间模式
    public boolean nightMode;
    //是否启用语音搜索功能
    public boolean voiceEnabled;

    /**
     * The color and drawable fields are resolved once in initColors; setNightView chooses the day
     * or night value. Night mode uses nightTextColor for both the text and the hint.
     */
    @ColorInt
    public int nightBgColor;
    @ColorInt
    public int dayBgColor;
    @DrawableRes
    public int nightBgDrawable;
    @DrawableRes
    public int dayBgDrawable;
    @ColorInt
    public int nightTextColor;
    @ColorInt
    public int dayTextColor;
    @ColorInt
    public int dayHintColor;
    @ColorInt
    public int dayDividerColor;

    //和操作框关联的布局
    public FrameLayout historyView;
    /**
     * Hosts the SearchRecommendView created on first use in switchRecommendMode; historyView hosts
     * the MixedView in the same way.
     */
    public FrameLayout shoppingView;

    /**
     * The two containers are shown one at a time by switchRecommendMode, and both report bounces
     * to onBounce.
     */
    public QQScrollView historyContainer;
    public QQScrollView shoppingContainer;

    //历史记录
    public MixedView mixedView;
    //推荐搜索列表
    public SearchRecommendView recommendView;

    /**
     * Handed to the recommend and mixed views when switchRecommendMode first creates them.
     */
    public SearchCallback searchCallback;
    /**
     * Holds the parsed query from setSearchContent or the latest text from afterTextChanged;
     * switchRecommendMode passes it to recommendView.search.
     */
    public String content;

    //文本真正改变，区分是程序改变还是用户改变
    public boolean initialText = true;
    //当前搜索引擎
    public ISearchEngineProvider searchEngineProvider;

    /**
     * Assigned from inside the listener on its first callback, so removeKeyboardListener has
     * something to remove only after at least one global layout pass.
     */
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public ClipboardManager clipboardManager;
    //是否从剪贴板拿数据作为hint
    public boolean hintFromClipboard = false;
    //剪贴板数据
    public SharedPreferences prefs;
    /**
     * One editor is reused for every clipboard write; apply() commits the write asynchronously.
     */
    public SharedPreferences.Editor prefsEditor;

    public Context context;

    public SearchInputView(Context context) {
        this(context, null);
    }

    public SearchInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated before the init steps, because setupViews looks up children with
     * findViewById. initPrefsAndState must run before setupViews, since initViews calls
     * updateEngineIcon, which reads searchEngineProvider.
     */
    public SearchInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(com.braranor.browser.northamerica.R.layout.layout_search_input_view, this);

        initPrefsAndState();
        initColors();
        setupViews();
    }

    public final void initPrefsAndState() {
        // Private preference file, read and written by checkClipboard.
        prefs = context.getSharedPreferences(clipBoardPrefName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        searchEngineProvider = DataProvider.getInstance().getSearchEngineProvider();

        nightMode = BrowserCore.getInstance().getWebSettings().isNightMode();
        // Controls whether setDeleteImage may show the voice icon at all.
        voiceEnabled = VoiceSearchUtils.canHandleVoiceIntent(context);
    }

    public final void initColors() {
        nightBgColor = ContextCompat.getColor(context, com.braranor.commontools.R.color.black_202020);
        dayBgColor = ContextCompat.getColor(context, com.braranor.commontools.R.color.white);
        nightBgDrawable = com.braranor.browser.northamerica.R.drawable.bg_urlbar_shape_night;
        dayBgDrawable = com.braranor.browser.northamerica.R.drawable.bg_urlbar_shape;
        nightTextColor = ContextCompat.getColor(context, com.braranor.commontools.R.color.gray_888888);
        dayTextColor = ContextCompat.getColor(context, com.braranor.browser.dataprovider.R.color.dark_333333);
        dayHintColor = ContextCompat.getColor(context, com.braranor.commontools.R.color.gray_a8aeb9);
        dayDividerColor = ContextCompat.getColor(context, com.braranor.commontools.R.color.white_f3f3f3);
    }

    /**
     * initViews needs searchEngineProvider for updateEngineIcon. setNightView must come after
     * initHistoryViews because it colors both containers. Listeners are bound last, so text set
     * during setup does not reach afterTextChanged.
     */
    public final void setupViews() {
        initViews();
        initHistoryViews();
        initHelperView();
        setNightView(nightMode);
        bindListeners();
    }

    public final void initViews() {
        searchBarRoot = findViewById(com.braranor.browser.northamerica.R.id.search_bar_root);
        // The search bar is looked up by an appcompat resource id, so the inflated layout must
        // declare a view with that id.
        searchBar = findViewById(androidx.appcompat.R.id.search_bar);
        searchEdit = findViewById(com.braranor.browser.northamerica.R.id.search_edit);
        operatorIcon = findViewById(com.braranor.browser.northamerica.R.id.search_operator);
        deleteIcon = findViewById(com.braranor.browser.northamerica.R.id.search_delete);
        voiceIcon = findViewById(com.braranor.browser.northamerica.R.id.search_voice);
        engineChooser = findViewById(com.braranor.browser.northamerica.R.id.search_engine_choose);
        engineIcon = findViewById(com.braranor.browser.northamerica.R.id.engine_icon);
        searchBarDivider = findViewById(com.braranor.browser.northamerica.R.id.search_bar_divider);
        shadowView = findViewById(com.braranor.browser.northamerica.R.id.view_shadow);
        engineChooser.setOnClickListener(this);
        updateEngineIcon();
    }

    public final void initHistoryViews() {
        historyContainer = findViewById(com.braranor.browser.northamerica.R.id.search_history_container);
        // Both containers call onBounce, which shows or hides the soft keyboard.
        historyContainer.setBounceListener(this);
        historyView = findViewById(com.braranor.browser.northamerica.R.id.search_history);

        shoppingContainer = findViewById(com.braranor.browser.northamerica.R.id.search_shopping_container);
        shoppingContainer.setBounceListener(this);
        shoppingView = findViewById(com.braranor.browser.northamerica.R.id.search_shopping);
    }

    public final void initHelperView() {
        helperView = findViewById(com.braranor.browser.northamerica.R.id.quick_input_container);
        // The helper's quick-input and arrow buttons report to onClick, which tells them apart by
        // view id.
        helperView.setClick(this);
    }

    public final void bindListeners() {
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);
        operatorIcon.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
    }

    public final boolean isKeyboardShown() {
        // Treats the keyboard as open when the root view is more than 150dp taller than this view.
        // Example at 3x density: root 2000px, view 1400px, difference 600px > 450px, so shown.
        return getRootView().getHeight() - getHeight() > DensityUtils.dip2px(context, 150.0F);
    }

    public final void addKeyboardListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Stores itself so removeKeyboardListener can unregister it, then shows the helper
                // bar only while the keyboard is judged open.
                layoutListener = this;
                helperView.setVisibility(isKeyboardShown() ? VISIBLE : GONE);
            }
        });
    }

    public void removeKeyboardListener() {
        // Nothing is removed if no layout pass has happened since addKeyboardListener.
        if (layoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * clear search text content
     */
    public final void clearSearch() {
        // setText("") already triggers afterTextChanged with empty content, which resets the icons
        // and shows the history view. The recommend request is then cancelled and the operator
        // icon is set to type 0 again.
        searchEdit.setText("");
        clearRecommend();
        setOperatorImage(0);
    }

    public final void onOperatorClick() {
        // The tag holds the type last passed to setOperatorImage: 2 after non-empty user text,
        // which starts a search; any other value closes the panel.
        if ((int) operatorIcon.getTag() == 2) {
            if (searchCallback != null) {
                String toSearch = "";
                if (hintFromClipboard) {
                    //如果是剪贴板的文本，直接将内容去掉空格
                    toSearch = searchEdit.getHint().toString().trim();
                } else {
                    //先把内容去掉空格
                    toSearch = searchEdit.getText().toString().trim();

                }
                // The same search path as onEditorAction, with the source marked "initiative".
                searchCallback.onSearch(toSearch, "initiative");
            }
            PostPathUtils.updateOperatorPath(context, "44");
        } else {
            if (searchCallback != null) {
                searchCallback.dismiss();
            }
            PostPathUtils.updateOperatorPath(context, "45");
        }
    }

    //重设操作按钮图标
    private void setOperatorImage(int type) {
        // Maps the type and night mode to an image level: type 0 gives 0 by day and 1 at night,
        // any other type gives 2 by day and 3 at night. Example: type 2 at night gives level 3.
        // The tag keeps the type, not the level.
        int drawableRes;
        if (type == 0) {
            drawableRes = nightMode ? 1 : 0;
        } else {
            drawableRes = nightMode ? 3 : 2;
        }
        operatorIcon.setImageLevel(drawableRes);
        operatorIcon.setTag(type);
    }

    private void setDeleteImage(boolean isInitial) {
        // The delete and voice icons never show together: true shows delete only; false hides
        // delete and shows voice only when voiceEnabled.
        deleteIcon.setVisibility(isInitial ? VISIBLE : GONE);
        voiceIcon.setVisibility(voiceEnabled && !isInitial ? VISIBLE : GONE);
    }

    //设搜索引擎图标
    private void setSearchEngineIcon(String url) {
        // Empty URL falls back to the default earth icon.
        if (TextUtils.isEmpty(url)) {
            engineIcon.setImageResource(com.braranor.commontools.R.mipmap.ic_default_earth);
        } else {
            if (URLUtils.isHttpOrHttpsUrl(url)) {
                // Remote favicons load asynchronously, with the earth icon as placeholder.
                ImageLoader.loadImage(context, url, com.braranor.commontools.R.mipmap.ic_default_earth, engineIcon);
            } else {
                // icon name follows a fixed-length prefix
                String iconName = url.substring(28);
                Bitmap bitmap = ImageLoader.getBitmapFromAsset(context, "engine", iconName);
                // The earth icon is also the fallback when the asset bitmap cannot be read.
                if (bitmap != null) {
                    engineIcon.setImageBitmap(bitmap);
                } else {
                    engineIcon.setImageResource(com.braranor.commontools.R.mipmap.ic_default_earth);
                }
            }
        }
    }

    //从剪贴板中取内容设置为hint
    public final void checkClipboard() {
        // Any exception is caught, which leaves the hint unchanged.
        try {
            String editText = searchEdit.getText().toString();
            // Only an empty edit box gets a clipboard hint, so typed text is never shadowed.
            if (!TextUtils.isEmpty(editText)) return;

            if (clipboardManager == null) {
                clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            }
            if (!clipboardManager.hasPrimaryClip()) return;

            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData == null) return;

            // Only the first clip item is read.
            ClipData.Item item = clipData.getItemAt(0);
            String string = item.getText().toString();
            String content = prefs.getString("clip_content", "");
            // The hint is used only for non-empty text that is a valid URL and differs from the
            // last stored clipboard value. Storing it here means the same URL is not offered again
            // on later shows.
            if (!TextUtils.isEmpty(string) && URLUtils.isValidUrl(string) && !string.equals(content)) {
                hintFromClipboard = true;
                searchEdit.setHint(string);
                prefsEditor.putString("clip_content", string).apply();
            }
        } catch (Exception e) {
        }
    }

    /**
     * when show input bar
     */
    public void onShow() {
        // Resets the operator icon, starts tracking keyboard visibility for the helper bar, then
        // offers a clipboard URL as the hint.
        setOperatorImage(0);
        addKeyboardListener();
        checkClipboard();
    }

    /**
     * Moves the cursor one place inside the text: action 0 moves left from the selection start,
     * any other value moves right from the selection end. A range selection collapses to one
     * point. Example: "abc" with 1..3 selected, left gives cursor 0; right does nothing because
     * the end already equals the length.
     */
    private void setSearchSelection(int action) {
        String search = searchEdit.getText().toString();
        if (TextUtils.isEmpty(search)) return;

        int searchLength = search.length();
        if (searchLength <= 0) return;

        // 0 moves the cursor left, anything else moves it right
        if (action == 0) {
            int ls = searchEdit.getSelectionStart();
            if (ls != 0) {
                searchEdit.setSelection(ls - 1);
            }
        } else {
            int rs = searchEdit.getSelectionEnd();
            if (rs != searchLength) {
                searchEdit.setSelection(rs + 1);
            }
        }
    }

    /**
     * Puts a phrase string resource at the cursor, or replaces the selected range, then puts the
     * cursor after it. Example: "abc" with cursor 3 and phrase ".com" gives "abc.com" with cursor
     * 7. setText goes through afterTextChanged, so the recommend view refreshes.
     */
    public final void showQuickPhrase(int res) {
        try {
            Resources resources = context.getResources();
            String phrase = resources.getString(res);

            String txt = searchEdit.getText().toString();

            StringBuffer sb = new StringBuffer(txt);

            int length = phrase.length();
            int start = searchEdit.getSelectionStart();
            int end = searchEdit.getSelectionEnd();
            if (start < end) {
                sb.replace(start, end, phrase);
            } else {
                sb.insert(start, phrase, 0, length);
            }
            searchEdit.setText(sb.toString());
            try {
                searchEdit.setSelection(start + length);
            } catch (IndexOutOfBoundsException e) {
                // If start plus length falls outside the new text, the cursor goes to the end
                // instead.
                searchEdit.setSelection(searchEdit.getText().toString().length());
            }
        } catch (Resources.NotFoundException e) {
            // A missing resource is only logged, and the text stays unchanged.
            UmeLogger.i("resource not found = %s", e.getMessage());
        }
    }

    /**
     * Any exception from cancelling is caught.
     */
    public void clearRecommend() {
        try {
            if (recommendView != null) {
                recommendView.cancel();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The context is cast to Activity, so this view must be inflated with an Activity context for
     * voice search to start.
     */
    public final void startVoiceSearch() {
        PostPathUtils.updateOperatorPath(context, "43");

        String country = PhoneInfo.getInstance(context).getCountry(context);
        VoiceSearchUtils.startVoiceIntent((Activity) context, "", country, new VoiceSearchUtils.VoiceResultListener() {
            @Override
            public void onResult(ArrayList<String> results, Exception ex) {
                // Only the first recognition result is used. Its setText runs afterTextChanged,
                // which switches to recommendations, and the cursor goes to the end.
                if (results != null && !results.isEmpty()) {
                    String voiceKey = results.get(0);
                    searchEdit.setText(voiceKey);
                    searchEdit.setSelection(voiceKey.length());
                }
            }
        });
    }

    //显示输入法
    public void showSoftInput() {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(searchEdit, 0);
        }
    }

    public void hideSoftInput() {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && searchEdit != null) {
            manager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    /**
     * show search engine menu
     */
    public final void showEngineMenu(View anchor) {
        // Records the path string "42_false" before the popup opens.
        PostPathUtils.updateOperatorPath(context, "42_" + false);

        SearchEnginePopup popup = new SearchEnginePopup(context, nightMode);
        popup.setListener(this);
        // Passes all engines and the current engine's name so the popup can mark the active one;
        // the choice comes back through onEngineSelected.
        popup.show(anchor, searchEngineProvider.getAllSearchEngine(), searchEngineProvider.getCurrentEngine().getSearch_engine_name());
    }

    /**
     * set if current view in incognito mode
     */
    public void setIncognito(boolean incognito) {
        // Forwarded at once if the recommend view exists; otherwise switchRecommendMode applies it
        // when it creates the view.
        this.incognito = incognito;
        if (recommendView != null) {
            recommendView.setIncognito(incognito);
        }
    }

    /**
     * set searchBar operatorIcon enabled state
     */
    public void setOperatorClick(boolean click) {
        // Null-checked because it may be called before the views are found.
        if (operatorIcon != null) {
            operatorIcon.setClickable(click);
        }
    }

    public void setSearchCallback(SearchCallback searchCallback) {
        this.searchCallback = searchCallback;
    }

    public void updateEngineIcon() {
        // Shows the current engine's favicon, using the rules in setSearchEngineIcon.
        setSearchEngineIcon(searchEngineProvider.getCurrentEngine().getFavicon_uri());
    }

    public void setSearchContent(String content) {
        try {
            // If parsing throws, content keeps its previous value and that text is shown.
            this.content = SearchQueryParser.extractSearchQuery(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hintFromClipboard = false;
        // Marks the next text change as set by code, so afterTextChanged shows the history view
        // and type 0 icons instead of recommendations, then clears the flag.
        initialText = true;

        searchEdit.setFocusable(true);
        searchEdit.requestFocus();

        searchEdit.setText(this.content);
        if (!TextUtils.isEmpty(this.content)) {
            // Runs after setText, so it replaces afterTextChanged's setDeleteImage(false) and
            // shows the delete icon for pre-filled text. selectAll lets typing replace the whole
            // query.
            setDeleteImage(true);
            searchEdit.selectAll();
        } else {
            setDeleteImage(false);
            // An empty query restores the default hint, replacing any clipboard hint from earlier.
            searchEdit.setHint(context.getString(com.braranor.commontools.R.string.search_hint));
        }
        showSoftInput();
    }

    public void refreshMixedView() {
        if (mixedView != null) {
            mixedView.refreshHistory();
        }
    }

    /**
     * Applies day or night colors to the bar and both containers, and passes the mode on to any
     * result views that already exist.
     */
    public void setNightView(boolean isNightView) {
        this.nightMode = isNightView;
        searchBarRoot.setBackgroundColor(isNightView ? nightBgColor : dayBgColor);
        searchBar.setBackgroundResource(isNightView ? nightBgDrawable : dayBgDrawable);
        searchEdit.setTextColor(isNightView ? nightTextColor : dayTextColor);
        searchEdit.setHintTextColor(isNightView ? nightTextColor : dayHintColor);
        searchBarDivider.setBackgroundColor(isNightView ? nightBgColor : dayDividerColor);
        historyContainer.setBackgroundColor(isNightView ? nightBgColor : dayBgColor);
        shoppingContainer.setBackgroundColor(isNightView ? nightBgColor : dayBgColor);
        if (recommendView != null) {
            recommendView.setNightMode(isNightView);
        }
        if (mixedView != null) {
            mixedView.setNightMode(isNightView);
        }
    }

    /**
     * Recommend mode creates the recommend view on first use, cancels any running request,
     * searches the current content and shows the shopping container. Otherwise it cancels, clears
     * recommendations with null results, creates the mixed view on first use, refreshes its data
     * and shows the history container.
     */
    public void switchRecommendMode(boolean recommend) {
        if (recommend) {
            if (recommendView == null) {
                recommendView = new SearchRecommendView(context, searchCallback);
                recommendView.setIncognito(incognito);
                shoppingView.addView(recommendView);
            }
            clearRecommend();
            recommendView.search(content);

            historyContainer.setVisibility(GONE);
            shoppingContainer.setVisibility(VISIBLE);
        } else {
            if (recommendView != null) {
                clearRecommend();
                recommendView.onResults(null);
            }
            if (mixedView == null) {
                mixedView = new MixedView(context, searchCallback);
                historyView.addView(mixedView);
            }
            mixedView.refreshData();

            historyContainer.setVisibility(VISIBLE);
            shoppingContainer.setVisibility(GONE);
        }
    }

    /**
     * Bounce direction 1 opens the keyboard; any other value closes it. isKeyboardShown is checked
     * first, so an open keyboard is not asked to open again and a closed one is not asked to
     * close.
     */
    @Override
    public void onBounce(int direction) {
        // 1: show the keyboard, otherwise hide it
        if (direction == 1) {
            if (!isKeyboardShown()) {
                showSoftInput();
            }
        } else {
            if (isKeyboardShown()) {
                hideSoftInput();
            }
        }
    }


    @Override
    public void onEngineSelected(String engineName, String iconPath) {
        // Only the icon and ConfigCenter.searchTemporary are set here before the callback is told;
        // searchEngineProvider is not called.
        setSearchEngineIcon(iconPath);
        //记录临时搜索引擎
        ConfigCenter.searchTemporary = engineName;
        if (searchCallback != null) {
            searchCallback.onEngineSelected(engineName);
        }
    }

    /**
     * Sends clicks from the bar icons and the helper's buttons by view id. The arrow buttons pass
     * 1 to move right and 0 to move left.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == com.braranor.browser.northamerica.R.id.search_operator) {
            onOperatorClick();
        } else if (v.getId() == com.braranor.browser.northamerica.R.id.search_delete) {
            clearSearch();
        } else if (v.getId() == com.braranor.browser.northamerica.R.id.quick_input_www) {
            showQuickPhrase(com.braranor.browser.northamerica.R.string.common_use_phrase_bottom_bar_www_txt);
        } else if (v.getId() == com.braranor.browser.northamerica.R.id.quick_input_slash) {
            showQuickPhrase(com.braranor.browser.northamerica.R.string.common_use_phrase_bottom_bar_slash_txt);
        } else if (v.getId() == com.braranor.browser.northamerica.R.id.quick_input_point) {
            showQuickPhrase(com.braranor.browser.northamerica.R.string.common_use_phrase_bottom_bar_point_txt);
        } else if (v.getId() == com.braranor.browser.northamerica.R.id.quick_input_org) {
            showQuickPhrase(com.braranor.browser.northamerica.R.string.common_use_phrase_bottom_bar_org_txt);
        } else if (v.getId() == com.braranor.browser.northamerica.R.id.quick_input_com) {
            showQuickPhrase(com.braranor.browser.northamerica.R.string.common_use_phrase_bottom_bar_com_txt);
        } else if (v.getId() == com.braranor.browser.northamerica.R.id.quick_input_arrow_right) {
            setSearchSelection(1);
        } else if (v.getId() == com.braranor.browser.northamerica.R.id.quick_input_arrow_left) {
            setSearchSelection(0);
        } else if (v.getId() == com.braranor.browser.northamerica.R.id.search_engine_choose) {
            showEngineMenu(v);
        } else if (v.getId() == com.braranor.browser.northamerica.R.id.search_voice) {
            startVoiceSearch();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The first non-blank typed text drops the clipboard hint and restores the default hint;
        // whitespace alone keeps the clipboard hint, so a search still uses it.
        if (hintFromClipboard && !TextUtils.isEmpty(s.toString().trim())) {
            hintFromClipboard = false;
            //恢复hint
            searchEdit.setHint(context.getString(com.braranor.commontools.R.string.search_hint));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text, or the first change after initialText is set, shows the history view with
        // type 0 icons. Any other text shows the delete icon, sets operator type 2 so a click
        // searches, and asks for recommendations.
        content = editable.toString();
        if (initialText || TextUtils.isEmpty(content)) {
            if (initialText) {
                initialText = false;
            }
            setOperatorImage(0);
            setDeleteImage(false);
            switchRecommendMode(false);
        } else {
            setDeleteImage(true);
            setOperatorImage(2);
            switchRecommendMode(true);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is handled; the keyboard is hidden only when a callback
        // received the query.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (searchCallback != null) {
                String toSearch = "";
                if (hintFromClipboard) {
                    //如果是剪贴板的文本，直接将内容去掉空格
                    toSearch = searchEdit.getHint().toString().trim();
                } else {
                    //先把内容去掉空格
                    toSearch = searchEdit.getText().toString().trim();

                }
                searchCallback.onSearch(toSearch, "initiative");
                hideSoftInput();
            }
        }
        // Returning false leaves the event unconsumed, so the editor still runs its default
        // handling.
        return false;
    }
}
