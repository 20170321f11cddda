/*
 * A search panel for download records: a search bar drives a RecyclerView of matching downloads,
 * and each row can be opened or, through its child view, shared, deleted or retagged. Every
 * constructor runs initView, which inflates the layout, fetches the download manager and privacy
 * space id, and then wires the bar and the list. Text changes store the keyword and rebuild the
 * shared downloads list. Focus changes show or hide the list and notify the optional
 * SearchViewListener. The row picked for a menu is kept in selectedItem and itemPosition, which
 * the share, delete and retag handlers read later.
 */
package com.braranor.browser.downloadprovider.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.downloadprovider.DownloadManager;
import com.braranor.browser.downloadprovider.adapter.SearchAdapter;
import com.braranor.browser.downloadprovider.dao.EDownloadInfo;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commonview.searchbar.SearchbarView;
import com.braranor.dialog.DialogAction;
import com.braranor.dialog.GravityEnum;
import com.braranor.dialog.MaterialDialog;
import com.braranor.dialog.Theme;

import app.download.IdRes;
import app.download.LayoutRes;
import app.download.MenuIds;
import app.resource.drawable.StringIds;
import download.util.DownloadNotifier;
import app.menu.ActionMenuDialog;
import download.ui.DownloadInfoDialog2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchListView extends LinearLayout implements SearchbarView.OnSearchBarListener,
        ActionMenuDialog.OnPopupItemListener, DownloadInfoDialog2.TagChangeListener {

    public interface SearchViewListener {
        void onSearchViewToggled(boolean isVisible);
    }

    public Context context;
    public SearchbarView searchBar;
    public RecyclerView recyclerView;
    public SearchViewListener onSearchViewListener;
    public DownloadManager downloadManager;
    /**
     * These are the query inputs for refreshList; fileCategory and sortMode change only through
     * setFilter.
     */
    public String keyword, privacySpaceId, fileCategory;
    /**
     * Backing list for the adapter; refreshList clears and refills this same instance and hands it
     * to the adapter on each refresh.
     */
    public List<EDownloadInfo> downloads = new ArrayList<>();
    public SearchAdapter searchAdapter;
    public boolean nightMode;
    public int sortMode;
    /**
     * Set on each row child click; share, delete and retag all act on it, and onInfoChanged
     * refreshes the row at itemPosition.
     */
    public EDownloadInfo selectedItem;
    /**
     * Created on first retag and reused after that.
     */
    public DownloadInfoDialog2 retagDialog;
    public int itemPosition;

    /**
     * Inflation must come first, because initSearchBar and initRecyclerView look their views up in
     * the inflated layout.
     */
    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutRes.layout_search_list_view, this);
        setOrientation(VERTICAL);
        initDownloadSource();
        initSearchBar();
        initRecyclerView();
    }

    public final void initDownloadSource() {
        downloadManager = DownloadManager.getInstance();
        // Read once here and reused by every search and delete made from this view.
        privacySpaceId = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
    }

    public final void initSearchBar() {
        searchBar = findViewById(IdRes.search_bar);
        searchBar.setOnSearchBarListener(this);
    }

    public SearchListView(Context context) {
        super(context);
        initView(context);
    }

    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initRecyclerView() {
        recyclerView = findViewById(IdRes.search_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        searchAdapter = new SearchAdapter(context, downloads);
        recyclerView.setAdapter(searchAdapter);
        // During construction nightMode still holds its default false, so the real value arrives
        // only through a later setNightMode call.
        searchAdapter.setNightMode(nightMode);
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EDownloadInfo eDownloadInfo = (EDownloadInfo) adapter.getItem(position);
                // A row with no item is ignored.
                if (eDownloadInfo == null) return;
                // Built as the file name inside the save path directory; if that file is missing,
                // the tap does nothing.
                final File file = new File(eDownloadInfo.getSave_path(), eDownloadInfo.getFile_name());
                if (file.exists()) {
                    DownloadNotifier.openFile(context, file, eDownloadInfo.getMime_type());
                }
            }
        });
        searchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                EDownloadInfo eDownloadInfo = (EDownloadInfo) adapter.getItem(position);
                if (eDownloadInfo == null) return;
                // Remembered so the menu callbacks, which receive only an item id, know which
                // download they act on.
                selectedItem = eDownloadInfo;
                itemPosition = position;
                showEditMenu(view);
            }
        });
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        if (searchBar != null) {
            searchBar.setNightMode(nightMode);
        }
        if (searchAdapter != null) {
            searchAdapter.setNightMode(nightMode);
        }
    }

    public boolean isSearchBarShowing() {
        return searchBar.tryClearFocus();
    }

    /**
     * Gaining focus shows the result list and losing it hides the list; the listener gets the same
     * flag.
     */
    @Override
    public void onSearchFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            setSearchViewVisible(true);
        } else {
            setSearchViewVisible(false);
        }
        if (onSearchViewListener != null) {
            onSearchViewListener.onSearchViewToggled(hasFocus);
        }
    }


    public void setSearchViewVisible(boolean isVisible) {
        recyclerView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void onSearchTextChanged(final String keyword) {
        this.keyword = keyword;
        refreshList();
    }

    /**
     * An empty or null keyword leaves the list empty. sortMode 0 uses searchDownloads and any
     * other value uses searchCompletedByName. For example, after setFilter("x", 1), typing "abc"
     * calls searchCompletedByName("abc", privacySpaceId, "x").
     */
    public final void refreshList() {
        downloads.clear();
        if (!TextUtils.isEmpty(keyword)) {
            List<EDownloadInfo> results;
            if (sortMode == 0) {
                results = downloadManager.searchDownloads(keyword, privacySpaceId, fileCategory);
            } else {
                results = downloadManager.searchCompletedByName(keyword, privacySpaceId, fileCategory);
            }
            if (!results.isEmpty()) {
                downloads.addAll(results);
            }
        }
        searchAdapter.setNewData(downloads);
    }

    /**
     * Nothing is re-queried here; the new filter applies from the next text change or refreshList.
     */
    public void setFilter(String fileCategory, int sortMode) {
        this.fileCategory = fileCategory;
        this.sortMode = sortMode;
    }

    public final void showEditMenu(View anchor) {
        // The PopupMenu only inflates the menu resource; its items are shown by ActionMenuDialog,
        // anchored to the same view.
        PopupMenu downloadMenu = new PopupMenu(context, anchor);
        downloadMenu.inflate(MenuIds.download_edit_menu);
        Menu menu = downloadMenu.getMenu();
        // The cast needs the view's context to be an Activity; any other context throws
        // ClassCastException.
        ActionMenuDialog actionMenuDialog = new ActionMenuDialog((Activity) context, nightMode);
        actionMenuDialog.setListener((ActionMenuDialog.OnPopupItemListener) this);
        actionMenuDialog.show(menu, anchor);
    }

    @Override
    public void onItemSelected(int itemId) {
        if (itemId == IdRes.edit_share) {
            if (selectedItem != null)
                DownloadNotifier.shareFile(context, selectedItem.getSave_path(), selectedItem.getFile_name());
        } else if (itemId == IdRes.edit_delete) {
            if (selectedItem != null) {
                // The flag marks this item for deleteSelectedFiles, and the dialog's dismiss
                // handler clears it again.
                selectedItem.setActionSelected(true);
                showDeleteConfirmDialog();
            }
        } else if (itemId == IdRes.edit_retag) {
            if (selectedItem == null) return;
            if (retagDialog == null) {
                retagDialog = new DownloadInfoDialog2((Activity) context, nightMode);
            }
            // The listener and the bound item are reset on every use, because the dialog instance
            // is shared across retags.
            retagDialog.setListener(this);
            retagDialog.bindInfo(selectedItem);
            retagDialog.show();
        }
    }

    public final void showDeleteConfirmDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        builder.title(StringIds.delete_selected_notice);
        builder.content(StringIds.delete_selected_notice_confirm);
        builder.contentGravity(GravityEnum.CENTER);
        builder.positiveText(StringIds.confirm_notice);
        builder.negativeText(StringIds.cancel);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                deleteSelectedFiles(materialDialog);
            }
        });
        builder.onDismiss(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (selectedItem != null) {
                    selectedItem.setActionSelected(false);
                }
            }
        });
        // Checked by default; deleteSelectedFiles passes its state to deleteDownload as the
        // delete-local-files flag.
        builder.checkBoxPrompt(context.getString(StringIds.delete_local_files), true, null);
        builder.show();
    }

    /**
     * Deletes every entry in downloads whose action flag is set and drops it from the list. The
     * later refreshList then re-queries, so the list shows the manager's state after the deletes.
     */
    public final void deleteSelectedFiles(MaterialDialog dialog) {
        boolean checked = dialog.isCheckPromptChecked();
        Iterator<EDownloadInfo> it = downloads.iterator();
        while (it.hasNext()) {
            EDownloadInfo info = it.next();
            if (!info.isActionSelected()) {
                continue;
            }
            deleteDownload(info, checked);
            it.remove();
        }
        refreshList();
        // The same fixed-code bus event is posted after a retag in onInfoChanged.
        AppBus.getInstance().post(new BusEvent(1796));
    }

    public final void deleteDownload(EDownloadInfo info, boolean checked) {
        downloadManager.deleteDownload(context, info.getId(), checked);
        // The video player entry is keyed by the save path and file name joined as plain strings.
        DataProvider.getInstance().getIVideoProvider().deleteVideoPlayer(info.getSave_path() + info.getFile_name());
    }

    @Override
    public void onInfoChanged(EDownloadInfo info) {
        // Persists the edited info, then redraws only the row recorded at the last child click.
        downloadManager.saveInfo(info);
        if (searchAdapter != null) {
            searchAdapter.notifyItemChanged(itemPosition);
        }
        AppBus.getInstance().post(new BusEvent(1796));
    }

    public void setOnSearchViewListener(SearchViewListener onSearchViewListener) {
        this.onSearchViewListener = onSearchViewListener;
    }
}
