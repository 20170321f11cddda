/*
 * Shows the saved offline pages of the current privacy space in a list, with an empty-state view
 * when there are none. setupViews fetches the provider and privacy space id, styles the empty view
 * for day or night, wires the adapter to the shared pages list and posts a first reload 100 ms
 * later. Tapping a page opens its local file in the browser and logs an analytics event. A long
 * press offers a delete menu, and refreshData asks before deleting every page. A successful
 * deletion ends in reloadData, which refills the list from the provider.
 */
package app.download.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.database.OfflinePage;
import com.braranor.browser.dataprovider.offline.IOfflineProvider;
import com.braranor.browser.downloadprovider.adapter.OfflineAdapter;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.SdCardUtils;
import com.braranor.dialog.DialogAction;
import com.braranor.dialog.MaterialDialog;
import com.braranor.dialog.Theme;

import app.download.ColorRes;
import app.resource.drawable.DrawableIds2;
import app.download.IdRes;
import app.download.LayoutRes;
import app.download.MenuIds;
import app.resource.drawable.StringIds;
import app.menu.ActionMenuDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineFragment extends BaseFragment {
    public OfflineAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Passed to the adapter in setupList and refilled in place by reloadData, so both keep the
     * same list instance.
     */
    public List<OfflinePage> pages = new ArrayList<>();
    public TextView emptyView;
    public IOfflineProvider offlineProvider;
    /**
     * Replaced by initProvider with the current space id; loads and delete-all are scoped to it.
     */
    public String privacySpaceId = "0";
    public boolean nightMode;

    /**
     * The flag travels in the arguments bundle and is read back in createView, defaulting to false
     * when absent.
     */
    public static OfflineFragment newInstance(boolean nightMode) {
        OfflineFragment fragment = new OfflineFragment();
        Bundle args = new Bundle();
        args.putBoolean("nightMode", nightMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(LayoutRes.layout_offline_fragment, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            nightMode = arguments.getBoolean("nightMode", false);
        }
        return rootView;
    }

    @Override
    public void setupViews() {
        // Must precede the delayed reload, which queries offlineProvider with privacySpaceId.
        initProvider();
        emptyView = rootView.findViewById(IdRes.offline_empty_view);
        emptyView.setTextColor(ContextCompat.getColor(context,nightMode ? ColorRes.gray_888888 : ColorRes.gray_999999));
        Drawable drawable = getResources()
                .getDrawable(nightMode ? DrawableIds2.empty_view_savedpages_night : DrawableIds2.empty_view_savedpages);
        // setCompoundDrawables draws nothing without bounds, so the bounds are first set to the
        // drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        emptyView.setCompoundDrawables(null, drawable, null, null);
        setupList();
        // The reload runs on the main thread after 100 ms, when emptyView and the adapter already
        // exist.
        HandlerUtils.postOnMainThreadDelay(new ReloadTask(), 100);
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * Here refresh means a delete-all confirmation: the positive button deletes every page, and
     * any other button just dismisses the dialog.
     */
    @Override
    public void refreshData() {
        MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(context);
        dialogBuilder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        dialogBuilder.title(StringIds.delete);
        dialogBuilder.content(StringIds.delete_all_files);
        dialogBuilder.negativeText(StringIds.cancel);
        dialogBuilder.positiveText(StringIds.delete);
        dialogBuilder.onAny(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (which == DialogAction.POSITIVE) {
                    deleteAllFromDialog(OfflineFragment.this);
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
        dialogBuilder.show();
    }

    /**
     * Removes the files first, only when external storage is available, then drops the provider
     * records for the privacy space and reloads; any exception is swallowed, so a failure skips
     * the remaining steps.
     */
    public final void deleteAllPages() {
        try {
            if (SdCardUtils.isExternalStorageAvailable()) {
                // Iterates the in-memory list, so only pages loaded by the last reload have their
                // files removed.
                for (int i = 0, size = pages.size(); i < size; i++) {
                    OfflinePage page = pages.get(i);
                    if (page != null) {
                        File file = new File(page.getFilePath());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
            }
            offlineProvider.deleteAll(privacySpaceId);
            reloadData();
        } catch (Exception ignored) {
        }
    }

    public final void initProvider() {
        DataProvider dataProvider = DataProvider.getInstance();
        offlineProvider = dataProvider.getOfflineProvider();
        privacySpaceId = dataProvider.getPrivacySpaceProvider().getCurrentPrivacySpaceId();
    }

    public final void setupList() {
        recyclerView = rootView.findViewById(IdRes.offline_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new OfflineAdapter(context, pages, nightMode);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OfflinePage item = (OfflinePage) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                String url = Uri.fromFile(new File(item.getFilePath())).toString();
                BrowserUtils.openUrl(context, "ume://" + url, false);
                Bundle bundle = new Bundle();
                bundle.putString("title", item.getFileName());
                bundle.putString("url", item.getUrl());
                UmeAnalytics.logEvent(context, "offline_click", bundle);
            }
        });
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The PopupMenu is only inflated to obtain the menu items, which ActionMenuDialog
                // displays; the cast assumes context is an Activity.
                PopupMenu popupMenu = new PopupMenu(context, view);
                popupMenu.inflate(MenuIds.offline_menu);
                Menu menu = popupMenu.getMenu();
                ActionMenuDialog menuDialog = new ActionMenuDialog((Activity) context, isNightMode(OfflineFragment.this));
                menuDialog.setListener(new ActionMenuDialog.OnPopupItemListener() {
                    @Override
                    public void onItemSelected(int itemIndex) {
                        // The selected value is compared with the delete item's id, and the page
                        // is looked up again at the long-pressed position.
                        if (itemIndex == IdRes.offline_delete && getAdapter(OfflineFragment.this) != null) {
                            deletePageStatic(OfflineFragment.this, getAdapter(OfflineFragment.this).getItem(position));
                        }
                    }
                });
                menuDialog.show(menu, view);
                return false;
            }
        });
    }

    public final void deletePage(OfflinePage page) {
        offlineProvider.deleteItem(page);
        reloadData();
    }

    /**
     * Clears before refilling, so a null or empty provider result leaves an empty list and shows
     * the empty view; the adapter then receives the same list.
     */
    public final void reloadData() {
        pages.clear();
        List<OfflinePage> allData = offlineProvider.getAllData(privacySpaceId);
        if (allData != null && !allData.isEmpty()) {
            pages.addAll(allData);
        }
        if (pages.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.setNewData(pages);
        }
    }

    /**
     * These static helpers each forward to the given fragment's field or method.
     */
    public static boolean isNightMode(OfflineFragment fragment) {
        return fragment.nightMode;
    }

    public static OfflineAdapter getAdapter(OfflineFragment fragment) {
        return fragment.adapter;
    }

    public static void reloadFromMenu(OfflineFragment fragment) {
        fragment.reloadData();
    }

    public static void deleteAllFromDialog(OfflineFragment fragment) {
        fragment.deleteAllPages();
    }

    public static void deletePageStatic(OfflineFragment fragment, OfflinePage page) {
        fragment.deletePage(page);
    }

    /**
     * Posted from setupViews for the first load.
     */
    public class ReloadTask implements Runnable {

        @Override
        public void run() {
            OfflineFragment.this.reloadData();
        }
    }
}
