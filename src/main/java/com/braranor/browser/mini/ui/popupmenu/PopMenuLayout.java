/*
 * Builds the browser's main popup menu: a header row of three toggle-style items, a five-column
 * grid of menu entries and a bottom row of buttons. The constructor inflates the layout, then runs
 * color setup, view lookup with theming, item creation and adapter setup in that order, since each
 * step reads fields set by the earlier ones. Header and bottom buttons report their view id to one
 * PopMenuItemClickListener, and refreshMenu also hands that listener to the grid adapter. Night
 * mode, the translate-by-paragraph setting and the privacy space state come from DataProvider
 * during theming. refreshMenu and setNightMode restyle the menu later.
 */
package com.braranor.browser.mini.ui.popupmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commonview.pop.PopHeaderItemView;

import app.browser.popmenu.PopMenuAdapter;
import app.browser.popmenu.PopMenuItem;
import app.browser.popmenu.PopMenuItemClickListener;

import java.util.ArrayList;

public class PopMenuLayout extends RelativeLayout implements View.OnClickListener {

    public Context context;
    public RecyclerView recyclerView;

    /**
     * Loaded from the menu_item_name array; each entry pairs with the icon at the same index in
     * menuIconIds.
     */
    public String[] menuItemNames;
    public ArrayList<PopMenuItem> menuItems;
    /**
     * Indexed in parallel with the menu_item_name string array, so the order must match it. That
     * array may not have more than these 12 entries.
     */
    public int[] menuIconIds = new int[]{
            R.drawable.drawable_menu_bookmark,
            R.drawable.drawable_menu_add_level,
            R.drawable.drawable_menu_history,
            R.drawable.drawable_menu_download,
            R.drawable.drawable_menu_picturemode,
            R.drawable.drawable_menu_nightmode,
            R.drawable.drawable_menu_refresh,
            R.drawable.drawable_menu_share,
            R.drawable.drawable_menu_adblock,
            R.drawable.drawable_menu_tools,
            R.drawable.drawable_menu_screen_shot,
            R.drawable.drawable_menu_remove_ads,
    };
    //menu adapter
    public PopMenuAdapter adapter;
    //recycler view layout manager
    public GridLayoutManager layoutManager;

    //header view
    public PopHeaderItemView videoItem;
    public PopHeaderItemView bilingualItem;
    public PopHeaderItemView privacyItem;

    //bottom view
    public ImageButton exitButton;
    public ImageButton closeButton;
    public ImageButton settingsButton;
    /**
     * The placeholder buttons are handled like the other bottom buttons: their clicks are
     * forwarded by view id.
     */
    public ImageButton placeholderButton1;
    public ImageButton placeholderButton2;

    //color
    @ColorInt
    public int headerTextColor;
    /**
     * The header text and background colors are fixed day colors passed into every header item
     * style call.
     */
    @ColorInt
    public int headerBackgroundColor;

    //menu item click
    public PopMenuItemClickListener itemClickListener;

    public PopMenuLayout(Context context) {
        this(context, null);
    }

    public PopMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pop_menu, this);
        // initColors runs before initViews because setNightView, reached from initViews, passes
        // the header colors to each header item.
        initColors();
        initViews();
        // initAdapter comes last because it needs both recyclerView from initViews and the list
        // built by initMenuItems.
        initMenuItems();
        initAdapter();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the resize run only once, on the first layout
                // pass.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Width is the value from screenWidthLess minus 15dp on each side: at a density of
                // 3 the margin is 45px, so a 1080px result gives 990px.
                int leftMargin = DensityUtils.dip2px(context, 15.0F);
                // The cast assumes the parent is a LinearLayout; other parent params would throw
                // ClassCastException.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
                params.width = DensityUtils.screenWidthLess(context) - leftMargin * 2;
                setLayoutParams(params);
            }
        });
    }

    public final void initColors() {
        @ColorInt int normalBGColor = ContextCompat.getColor(context, com.braranor.commontools.R.color.white);
        @ColorInt int normalBGSelectedColor = ContextCompat.getColor(context, com.braranor.commontools.R.color.green_32c575);
        @ColorInt int normalBGHighlightColor = ContextCompat.getColor(context, com.braranor.commontools.R.color.yellow_FFB930);
        @ColorInt int selectedBG = ContextCompat.getColor(context, com.braranor.commontools.R.color.blue_14A8EE);

        headerTextColor = ContextCompat.getColor(context, com.braranor.commontools.R.color.black_333333);
        headerBackgroundColor = ContextCompat.getColor(context, com.braranor.browser.dataprovider.R.color.gray_dedede);


    }

    /**
     * init bottom buttons
     */
    public final void initBottomButtons() {
        // Each button gets this view as its listener, so onClick receives all of them and forwards
        // the id.
        exitButton = findViewById(R.id.menu_exit);
        closeButton = findViewById(R.id.menu_close);
        settingsButton = findViewById(R.id.menu_settings);
        placeholderButton1 = findViewById(R.id.menu_place_holder_1);
        placeholderButton2 = findViewById(R.id.menu_place_holder_2);

        exitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        placeholderButton1.setOnClickListener(this);
        placeholderButton2.setOnClickListener(this);
    }

    public final void initHeaderItems() {
        videoItem = findViewById(R.id.menu_video);
        bilingualItem = findViewById(R.id.menu_bilingual);
        privacyItem = findViewById(R.id.menu_privacy);
        videoItem.setOnClickListener(this);
        bilingualItem.setOnClickListener(this);
        privacyItem.setOnClickListener(this);
    }

    public final void initMenuItems() {
        // Each name is paired with the icon at the same index. A names array longer than
        // menuIconIds throws ArrayIndexOutOfBoundsException, and a shorter one leaves the extra
        // icons unused.
        menuItemNames =  context.getResources().getStringArray(R.array.menu_item_name);
        menuItems = new ArrayList<>();
        for (int i = 0, size = menuItemNames.length; i < size; i++) {
            PopMenuItem menuItem = new PopMenuItem(menuItemNames[i], menuIconIds[i]);
            menuItems.add(menuItem);
        }
    }

    public final void initViews() {
        recyclerView = findViewById(R.id.menu_items);
        initHeaderItems();
        initBottomButtons();
        // Runs after both lookup helpers because setNightView restyles the header items and bottom
        // buttons they fetch.
        setNightView(DataProvider.getInstance().getAppSettings().isNightMode());
    }

    private void setNightView(boolean nightMode) {
        // The background drawable and three of the bottom icons switch with the mode; the
        // placeholder buttons are not restyled here.
        setBackgroundResource(nightMode ? R.drawable.menu_shape_night : R.drawable.menu_shape);
        exitButton.setImageResource(nightMode ? com.braranor.commontools.R.mipmap.pop_menu_exit_night : com.braranor.commontools.R.mipmap.pop_menu_exit_normal);
        closeButton.setImageResource(nightMode ? com.braranor.commontools.R.mipmap.pop_menu_close_night : com.braranor.commontools.R.mipmap.pop_menu_close_normal);
        settingsButton.setImageResource(nightMode ? com.braranor.commontools.R.mipmap.pop_menu_setting_night : com.braranor.commontools.R.mipmap.pop_menu_setting_normal);
        // The bilingual icon shows as selected when translate-by-paragraph is on.
        boolean mTranslateByParagraph = DataProvider.getInstance().getAppSettings().getTranslateByParagraph();
        bilingualItem.setSelectedStyle(nightMode, mTranslateByParagraph ? com.braranor.commontools.R.mipmap.pop_menu_bilingual_selected : com.braranor.commontools.R.mipmap.pop_menu_bilingual_normal, mTranslateByParagraph ? com.braranor.commontools.R.mipmap.pop_menu_bilingual_night_selected : com.braranor.commontools.R.mipmap.pop_menu_bilingual_night, com.braranor.commontools.R.string.language, headerTextColor, headerBackgroundColor, R.drawable.pop_header_scan_normal_bg, R.drawable.pop_header_scan_night_bg);
        videoItem.setSelectedStyle(nightMode, com.braranor.commontools.R.mipmap.pop_menu_video_normal, com.braranor.commontools.R.mipmap.pop_menu_video_night, R.string.video, headerTextColor, headerBackgroundColor, R.drawable.pop_header_scan_normal_bg, R.drawable.pop_header_scan_night_bg);
        // Here the privacy icon follows the stored privacy space state from DataProvider, while
        // refreshMenu takes it from its argument.
        boolean entered = DataProvider.getInstance().getPrivacySpaceProvider().isPrivacySpaceEnable();
        privacyItem.setSelectedStyle(nightMode, entered ? com.braranor.commontools.R.mipmap.pop_menu_privasity_enable : com.braranor.commontools.R.mipmap.pop_menu_privasity_normal, entered ? com.braranor.commontools.R.mipmap.pop_menu_privasity_enable_night : com.braranor.commontools.R.mipmap.pop_menu_privasity_night, com.braranor.commontools.R.string.menu_persional, headerTextColor, headerBackgroundColor, R.drawable.pop_header_scan_normal_bg, R.drawable.pop_header_scan_night_bg);
    }

    /**
     * refresh pop menu
     *
     * @param nightMode          night mode
     * @param refreshMenuItems   state flag passed to the menu adapter
     * @param createPrivacySpace whether the privacy space icon shows as enabled
     */
    public void refreshMenu(boolean nightMode, boolean refreshMenuItems, boolean createPrivacySpace) {
        // Header items are restyled even when there is no adapter.
        updateHeaderItems(createPrivacySpace);
        if (adapter != null) {
            adapter.setOptions(nightMode, refreshMenuItems);
            // In this class the adapter receives the listener only here, so a listener set later
            // reaches the grid only after another refreshMenu.
            adapter.setListener(this.itemClickListener);
            adapter.notifyDataSetChanged();
        }
    }

    public void updateHeaderItems(boolean createPrivacySpace) {
        // applyStyle takes no mode flag, unlike setSelectedStyle. The translate setting is read
        // again, and the privacy icon follows the createPrivacySpace argument.
        videoItem.applyStyle(com.braranor.commontools.R.mipmap.pop_menu_video_normal, com.braranor.commontools.R.mipmap.pop_menu_video_night, R.string.video, headerTextColor, headerBackgroundColor, R.drawable.pop_header_scan_normal_bg, R.drawable.pop_header_scan_night_bg);
        boolean mTranslateByParagraph = DataProvider.getInstance().getAppSettings().getTranslateByParagraph();
        bilingualItem.applyStyle(mTranslateByParagraph ? com.braranor.commontools.R.mipmap.pop_menu_bilingual_selected : com.braranor.commontools.R.mipmap.pop_menu_bilingual_normal, mTranslateByParagraph ? com.braranor.commontools.R.mipmap.pop_menu_bilingual_night_selected : com.braranor.commontools.R.mipmap.pop_menu_bilingual_night, com.braranor.commontools.R.string.language, headerTextColor, headerBackgroundColor, R.drawable.pop_header_scan_normal_bg, R.drawable.pop_header_scan_night_bg);
        privacyItem.applyStyle(createPrivacySpace ? com.braranor.commontools.R.mipmap.pop_menu_privasity_enable : com.braranor.commontools.R.mipmap.pop_menu_privasity_normal, createPrivacySpace ? com.braranor.commontools.R.mipmap.pop_menu_privasity_enable_night : com.braranor.commontools.R.mipmap.pop_menu_privasity_night, com.braranor.commontools.R.string.menu_persional, headerTextColor, headerBackgroundColor, R.drawable.pop_header_scan_normal_bg, R.drawable.pop_header_scan_night_bg);
    }

    /**
     * set night mode
     *
     * @param nightMode night mode
     */
    public void setNightMode(boolean nightMode) {
        // setNightView also reads the translate and privacy space settings again, so the header
        // icons follow stored state after a mode switch.
        setNightView(nightMode);
        if (adapter != null) {
            adapter.setNightMode(nightMode);
        }
    }

    public final void initAdapter() {
        // The adapter receives the list built by initMenuItems.
        adapter = new PopMenuAdapter(context, menuItems);
        // Five columns, so the 12 entries fill three rows.
        layoutManager = new GridLayoutManager(context, 5);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // With no listener, every tap on a header or bottom button is ignored.
        if (itemClickListener == null) {
            return;
        }

        if (v != null) {
            // Only the view id is passed, so the listener tells header and bottom buttons apart by
            // their layout ids.
            itemClickListener.onItemClick(v.getId());
        }
    }

    public void setMenuItemClickListener(PopMenuItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
