/*
 * Hosts the multi-window tab switcher: a header of buttons plus a tab grid using
 * MultiWindowAdapter or a tab list using MultiWindowListAdapter. The starting mode comes from app
 * settings and can be toggled at runtime. Each RecyclerView sits in a ViewStub that is inflated
 * when first needed. Each adapter is built on the first showGrid or showList call and afterwards
 * only refreshed. setData stores the tabs and current index and shows the active mode. Button taps
 * go to the MultiWindowBottomClickListener, while row clicks and closes come back through the
 * FrameListener methods and are passed to the TabItemOperateListener.
 */
package com.braranor.browser.mini.ui.multiwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.settings.IAppSettings;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.utils.PostPathUtils;

import app.resources.strings.BrowserCore;
import app.browser.common.animation.GridItemAnimator;
import app.browser.common.animation.ListItemAnimator;
import multiwindow.TabThumbnail;
import multiwindow.TabSwipeCallback;
import view.callback.FrameListener;
import app.browser.main.view.widget.multiwindow.listener.MultiWindowBottomClickListener;
import app.browser.main.view.widget.multiwindow.listener.TabItemOperateListener;

import java.util.List;

public class MultiWindowView extends RelativeLayout implements View.OnClickListener, FrameListener {
    public Context context;
    public View rootView;
    public ImageView backButton, incognitoButton, deleteButton;
    public RelativeLayout addButton;

    // 切换网格/列表模式的按钮
    public ImageView gridToggleButton;
    // 隐私空间开启时显示的新建按钮
    public ImageView privacyAddButton;
    public ViewStub animateStub;
    public ImageView animateView;

    // 列表模式
    public ViewStub listStub;
    public RecyclerView listRecyclerView;
    public MultiWindowListAdapter listAdapter;

    // 网格模式
    public ViewStub gridStub;
    public RecyclerView gridRecyclerView;
    public MultiWindowAdapter gridAdapter;

    /**
     * Caller's list, held by reference; onSizeChanged removes closed tabs from it directly, while
     * the list adapter works on its own copy.
     */
    public List<TabThumbnail> tabList;
    /**
     * Position scrolled to when a mode is shown and passed to the adapters as the selected tab;
     * reset to the last index after a close.
     */
    public int currentIndex;
    public boolean incognito;
    public boolean listMode;
    public MultiWindowBottomClickListener bottomClickListener;
    public TabItemOperateListener operateListener;
    public IAppSettings appSettings;
    public boolean privateMode;
    public boolean privacySpaceEnabled;
    /**
     * Assigned only in the constructor, so the grid's column count and decoration follow the
     * orientation at creation, not later rotations.
     */
    public int orientation;
    public DataProvider dataProvider;

    public MultiWindowView(Context context, boolean privateMode) {
        this(context, null, privateMode);
    }

    public MultiWindowView(Context context, AttributeSet attrs, boolean privateMode) {
        this(context, attrs, 0, privateMode);
    }

    /**
     * The settings reads come before initViews because it uses privacySpaceEnabled and listMode to
     * pick the visible add button, the stub to inflate and the toggle icon.
     */
    public MultiWindowView(Context context, AttributeSet attrs, int defStyle, boolean privateMode) {
        super(context, attrs, defStyle);
        this.context = context;
        this.privateMode = privateMode;
        dataProvider = DataProvider.getInstance();
        appSettings = dataProvider.getAppSettings();
        privacySpaceEnabled = dataProvider.getPrivacySpaceProvider().isPrivacySpaceEnable();
        orientation = context.getResources().getConfiguration().orientation;
        listMode = appSettings.isMultiWindowList();

        setBackgroundResource(com.braranor.commontools.R.color.multi_window_bg);
        setFocusable(true);
        setClickable(true);
        initViews();
        setClickListeners();
    }


    public final void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_multi_window_view, this);
        backButton = rootView.findViewById(R.id.iv_multi_window_back);
        incognitoButton = rootView.findViewById(R.id.iv_multi_window_incognito);
        addButton = rootView.findViewById(R.id.ll_multi_window_add);
        deleteButton = rootView.findViewById(R.id.iv_multi_window_delete);

        animateStub = rootView.findViewById(R.id.iv_multi_window_animate);
        gridStub = rootView.findViewById(R.id.multi_window_recycler_view);
        listStub = rootView.findViewById(R.id.multi_window_recycler_list);

        gridToggleButton = rootView.findViewById(R.id.iv_multi_window_grid);
        privacyAddButton = rootView.findViewById(R.id.iv_multi_window_privacy_add);

        incognito = BrowserCore.getInstance().getWebSettings().isIncognito();
        // Only one add button is visible at a time, and both call onAddClick.
        addButton.setVisibility(privacySpaceEnabled? GONE :VISIBLE);
        privacyAddButton.setVisibility(privacySpaceEnabled? VISIBLE :GONE);

        initRecyclerViews();

        updateIncognitoIcon(incognito);
        updateToggleIcon(listMode);
    }

    /**
     * Inflates only the stub for the starting mode, and grid mode also inflates the animation
     * image view; the other stubs stay uninflated until switchLayout needs them.
     */
    public final void initRecyclerViews() {
        if (listMode) {
            listRecyclerView = (RecyclerView) listStub.inflate();
        } else {
            gridRecyclerView = (RecyclerView) gridStub.inflate();
            animateView = (ImageView) animateStub.inflate();
        }
    }

    public final void setClickListeners() {
        backButton.setOnClickListener(this);
        incognitoButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        gridToggleButton.setOnClickListener(this);
        privacyAddButton.setOnClickListener(this);
    }

    /**
     * Clears the listeners this view holds and the ones it gave to the adapters, so taps and
     * closes stop being forwarded; an adapter not yet created is skipped.
     */
    public void release() {
        setMultiWindowBottomClickListener(null);
        setTabItemOperateListener(null);

        if (listAdapter != null) {
            listAdapter.clearListener();
        }

        if (gridAdapter != null) {
            gridAdapter.clearItemClickListener();
        }
    }

    // 网格模式
    public final void showGrid() {
        // Setup runs once per adapter; later calls only push the current tabs and index, then
        // scroll. In landscape the grid uses 3 columns and GridItemDecorationLand, otherwise 2
        // columns and GridItemDecoration.
        if (gridAdapter == null) {
            int spanCount = orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;
            LinearLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
            // Reverse layout puts position 0 at the bottom, filling rows from the bottom up.
            layoutManager.setReverseLayout(true);
            gridRecyclerView.setLayoutManager(layoutManager);
            gridRecyclerView.setItemAnimator(new GridItemAnimator());
            gridRecyclerView.setHasFixedSize(true);
            gridAdapter = new MultiWindowAdapter(R.layout.item_list_multi_window, null);

            gridRecyclerView.addItemDecoration(orientation == Configuration.ORIENTATION_LANDSCAPE ? new GridItemDecorationLand(context) : new GridItemDecoration(context));
            gridRecyclerView.setAdapter(gridAdapter);
            gridAdapter.setItemClickListener(this);
            TabSwipeCallback swipeCallback = new TabSwipeCallback(gridAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
            itemTouchHelper.attachToRecyclerView(gridRecyclerView);
        }
        gridAdapter.updateData(tabList, currentIndex, privateMode,privacySpaceEnabled);
        gridRecyclerView.scrollToPosition(currentIndex);
        gridRecyclerView.setVisibility(VISIBLE);
    }

    // 列表模式
    public final void showList() {
        if (listAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setReverseLayout(true);
            listRecyclerView.setLayoutManager(layoutManager);
            listRecyclerView.setItemAnimator(new ListItemAnimator());
            listRecyclerView.setHasFixedSize(true);
            listAdapter = new MultiWindowListAdapter(R.layout.item_list_multi_window_simple, null);
            listRecyclerView.setAdapter(listAdapter);
            listAdapter.setListener(this);
            TabSwipeCallback swipeCallback = new TabSwipeCallback(listAdapter);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
            itemTouchHelper.attachToRecyclerView(listRecyclerView);
        }
        listAdapter.setData(tabList, currentIndex, privateMode,privacySpaceEnabled);

        listRecyclerView.scrollToPosition(currentIndex);
        listRecyclerView.setVisibility(VISIBLE);
    }

    /**
     * Only the adapter for the current mode is refreshed; the other one receives the data when
     * switchLayout later calls its show method.
     */
    public void setData(List<TabThumbnail> tabThumbnailList, int index) {
        tabList = tabThumbnailList;
        currentIndex = index;

        if (listMode) {
            showList();
        } else {
            showGrid();
        }
    }

    public void setMultiWindowBottomClickListener(MultiWindowBottomClickListener listener) {
        this.bottomClickListener = listener;
    }

    public void setTabItemOperateListener(TabItemOperateListener listener) {
        this.operateListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no bottom listener set, every tap is ignored, including the local incognito and
        // layout toggles.
        if (bottomClickListener == null) return;
        if (v == backButton) {
            bottomClickListener.onBackClick();
        } else if (v == incognitoButton) {
            incognito = !incognito;
            updateIncognitoIcon(incognito);
            bottomClickListener.onIncognitoClick();
        } else if (v == addButton) {
            bottomClickListener.onAddClick();
        } else if (v == deleteButton) {
            bottomClickListener.onDelete();
        } else if (v == gridToggleButton) {
            // Flips the mode, updates the icon and swaps the visible RecyclerView before reporting
            // the new mode.
            listMode = !listMode;
            updateToggleIcon(listMode);
            switchLayout(listMode);
            bottomClickListener.onListModeChanged(listMode);
        } else if (v == privacyAddButton) {
            bottomClickListener.onAddClick();
        }
    }

    public final void updateIncognitoIcon(boolean incognitoEnabled) {
        incognitoButton.setImageResource(incognitoEnabled ? R.mipmap.icon_multi_window_incognito_blue : R.mipmap.icon_multi_window_incognito);
    }

    /**
     * The icon shows the mode a tap switches to: the grid icon while in list mode and the list
     * icon while in grid mode.
     */
    public final void updateToggleIcon(boolean isListMode) {
        gridToggleButton.setImageResource(isListMode ? R.mipmap.icon_multi_window_grid : R.mipmap.icon_multi_window_list);
    }

    /**
     * The null checks matter because a ViewStub can be inflated only once, and a second inflate
     * call throws. The target mode is shown before the other RecyclerView is hidden.
     */
    public final void switchLayout(boolean isToListMode) {
        if (isToListMode) {
            if (listRecyclerView == null) {
                listRecyclerView = (RecyclerView) listStub.inflate();
            }
            showList();
            gridRecyclerView.setVisibility(GONE);
        } else {
            if (gridRecyclerView == null) {
                gridRecyclerView = (RecyclerView) gridStub.inflate();
            }
            if (animateView == null) {
                animateView = (ImageView) animateStub.inflate();
            }
            showGrid();
            listRecyclerView.setVisibility(GONE);
        }
    }

    public View getMultiWindowView() {
        return rootView;
    }

    /**
     * Both getters read the grid adapter, so grid mode must have been shown at least once before
     * they are called.
     */
    public int[] getViewInfo() {
        return gridAdapter.getSelectedSize();
    }

    public int[] getBackLocation() {
        return gridAdapter.getSelectedLocation();
    }

    public ImageView getAnimateView() {
        return animateView;
    }

    /**
     * Called by the list adapter after it removes a row. Analytics and the operate callback run
     * only when an operate listener is set, but the tab is dropped from tabList whenever the index
     * is in range. For example, closing index 1 of 4 tabs leaves 3 and sets currentIndex to 2.
     */
    @Override
    public void onSizeChanged(int index, int size) {
        if (operateListener != null) {
            UmeAnalytics.logEvent(context, "multi_window_item_delete");
            PostPathUtils.updateOperatorPath(context, "60");
            operateListener.onTabClose(index, size);
        }
        if (index >= 0 && index < tabList.size()) {
            tabList.remove(index);
            currentIndex = tabList.size() - 1;
        }
    }

    /**
     * From the list adapter this arrives with a null bitmap, a null frame array and zero sizes, so
     * only page carries the tapped position. It is logged and passed on only when an operate
     * listener is set.
     */
    @Override
    public void onFrameDecoded(Bitmap bitmap, int page, int[] mFrameBytes, int screenWidth, int screenHeight) {
        if (operateListener != null) {
            UmeAnalytics.logEvent(context, "multi_window_item_click");
            PostPathUtils.updateOperatorPath(context, "59");
            operateListener.onTabAnimate(bitmap, page, mFrameBytes, screenWidth, screenHeight);
        }
    }
}
