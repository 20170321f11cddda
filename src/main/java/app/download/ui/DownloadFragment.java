/*
 * Shows the download records of the current privacy space in two lists, one for downloads still
 * going and one for finished, failed or unknown ones, and turns taps on them into presenter calls
 * such as pause, resume, open, retag and delete. setupViews wires the views in a fixed order and
 * then asks the presenter for the records on a worker thread. showDownloads splits the result on
 * the main thread into goingInfos and completedInfos and hands those same lists to the two
 * adapters. Selection lives on each record's action-selected flag, which edit mode, the delete
 * dialog and the per-item menu all share, and selectedCount caches how many are set. The source
 * and tag filter narrow the query, and download start and stop callbacks refresh single rows.
 */
package app.download.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.downloadprovider.DownloadManager;
import com.braranor.browser.downloadprovider.TagActivity;
import com.braranor.browser.downloadprovider.adapter.DownloadAdapter;
import com.braranor.browser.downloadprovider.dao.EDownloadInfo;
import com.braranor.browser.downloadprovider.ui.BottombarView;
import com.braranor.browser.downloadprovider.ui.FlowLayoutView;
import com.braranor.browser.downloadprovider.ui.ForbidScrollView;
import com.braranor.browser.downloadprovider.ui.SearchListView;
import com.braranor.browser.downloadprovider.ui.SortView;
import com.braranor.browser.downloadprovider.ui.WrapLayoutManager;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.PostPathUtils;
import com.braranor.dialog.DialogAction;
import com.braranor.dialog.GravityEnum;
import com.braranor.dialog.MaterialDialog;
import com.braranor.dialog.Theme;

import app.menu.ActionMenuDialog;
import app.download.ColorRes;
import app.download.KeyCodes;
import app.resource.drawable.DrawableIds2;
import app.download.IdRes;
import app.download.LayoutRes;
import app.download.MenuIds;
import app.resource.drawable.StringIds;
import download.ui.DownloadInfoDialog2;
import download.util.ClickFilter;
import download.util.DownloadNotifier;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadFragment extends AbstractDownloadFragment implements
        ActionMenuDialog.OnPopupItemListener,
        FlowLayoutView.FlowEventListener, DownloadInfoDialog2.TagChangeListener, SortView.SortClickListener,
        SearchListView.SearchViewListener, BottombarView.BottombarClickListener, DownloadAdapter.CompleteListener {
    public RecyclerView completedList;
    public DownloadAdapter completedAdapter;
    public TextView completedTitle;
    public RecyclerView goingList;
    public DownloadAdapter goingAdapter;
    public TextView emptyView;
    public TextView goingTitle;
    /**
     * After showDownloads these two lists are the adapters' data, so a position in goingInfos is
     * also a position in goingAdapter, which refreshItem relies on.
     */
    public List<EDownloadInfo> completedInfos = new ArrayList<>();
    public List<EDownloadInfo> goingInfos = new ArrayList<>();
    public EditListener listener;
    /**
     * Empty or null means the unfiltered list. A non-empty value hides the sort view, feeds the
     * search bar and query, and makes tag taps filter in place instead of opening TagActivity.
     */
    public String source;
    public boolean nightMode;
    public BottombarView bottomBar;
    public ProgressBar progressBar;
    /**
     * Passed to every list query and sort count. onDownloadStarted adds a new record only when
     * this is non-empty and equals the record's own privacy id.
     */
    public String privacyId;
    /**
     * Empty means no tag filter. onTagCheck sets it, handleDialogAction clears it once no record
     * is left under it, and updateTagLayout rebuilds the tag row only while it is empty.
     */
    public String tagFilter = "";
    public DownloadInfoDialog2 tagDialog;
    /**
     * The record last targeted by an item child click. The more menu actions act on it, and the
     * delete dialog clears its flag on dismiss.
     */
    public EDownloadInfo selectedInfo;
    public ActionMenuDialog moreMenu;
    // 1 while in edit mode, 0 otherwise
    public int editMode;
    public SearchListView searchBar;
    public SortView sortView;
    public FlowLayoutView tagLayout;
    public ForbidScrollView scrollView;
    /**
     * Cached by refreshSelection and reset by exitEditMode. toggleSelectAll reads this cached
     * value before recounting, so it must be current when the bottom bar's select-all fires.
     */
    public int selectedCount = 0;

    /**
     * Both arguments are only read back in initSortView, where the source decides whether the sort
     * view is shown.
     */
    public static DownloadFragment newInstance(String source, boolean nightMode) {
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = new Bundle();
        args.putString("source", source);
        args.putBoolean("nightMode", nightMode);
        fragment.setArguments(args);
        return fragment;
    }

    public final void loadPrivacyId() {
        privacyId = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
    }

    public final void initEmptyView() {
        emptyView = rootView.findViewById(IdRes.download_empty_view);
    }

    public final void initProgressBar() {
        progressBar = rootView.findViewById(IdRes.progressbar);
    }

    /**
     * Runs before the tag, search, list and bottom bar setup because it sets the nightMode and
     * source those steps read.
     */
    public final void initSortView() {
        scrollView = rootView.findViewById(IdRes.download_scroll_view);
        sortView = rootView.findViewById(IdRes.download_sort);
        sortView.setOnSortClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Whenever arguments exist, night mode comes from the app settings; the nightMode
            // argument itself isn't read here.
            nightMode = DataProvider.getInstance().getAppSettings().isNightMode();
            // With arguments but an empty source, source stays at its field default and the sort
            // view keeps its layout visibility.
            if (!TextUtils.isEmpty(bundle.getString("source"))) {
                source = bundle.getString("source");
                sortView.setVisibility(View.GONE);
            }
        } else {
            source = "";
            sortView.setVisibility(View.VISIBLE);
        }
        sortView.setNightMode(nightMode);
    }

    // Refreshes every going item that is still active; true when none is.
    @Override
    public boolean areDownloadsStopped() {
        boolean finished = true;
        for (int i = 0; i < goingInfos.size(); i++) {
            EDownloadInfo info = goingInfos.get(i);
            if (!KeyCodes.isActionKey(info.getCurrent_status())) {
                refreshItem(info, i);
                finished = false;
            }
        }
        return finished;
    }

    @Override
    public void refreshList() {
        // Active going rows get a targeted change first, then both adapters rebind fully, which
        // also covers completed rows that refreshItem never touches.
        for (int i = 0; i < goingInfos.size(); i++) {
            EDownloadInfo info = goingInfos.get(i);
            if (!KeyCodes.isActionKey(info.getCurrent_status())) {
                refreshItem(info, i);
            }
        }
        if (goingAdapter != null) {
            goingAdapter.notifyDataSetChanged();
        }
        if (completedAdapter != null) {
            completedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * index must be the record's position in goingInfos, which equals its adapter position because
     * the adapter holds that same list. The row is redrawn only while the presenter still returns
     * a record for the download id, and presenter must already be set, since it isn't null-checked
     * here.
     */
    public final void refreshItem(EDownloadInfo info, int index) {
        if (info == null) {
            return;
        }
        if (presenter.getDownloadInfo(info.getDownloadId()) != null) {
            if (goingAdapter != null) {
                goingAdapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Despite the name, this only passes the presenter and privacy id to the sort view so it can
     * update its counts. It does nothing until a presenter exists.
     */
    public void applySortOrder() {
        if (presenter == null) {
            return;
        }
        sortView.updateCounts(presenter, privacyId);
    }

    /**
     * Needs both list titles and the empty view, so setupViews calls it after initLists and
     * initEmptyView.
     */
    public final void applyEmptyStyle() {
        goingTitle.setTextColor(ContextCompat.getColor(context, ColorRes.gray_757575));
        completedTitle.setTextColor(ContextCompat.getColor(context, ColorRes.gray_757575));
        emptyView.setTextColor(ContextCompat.getColor(context, nightMode ? ColorRes.gray_888888 : ColorRes.gray_999999));
        Drawable top = getResources().getDrawable(nightMode ? DrawableIds2.icon_no_records_night : DrawableIds2.icon_no_records);
        // setCompoundDrawables draws a drawable at its own bounds, so without this the icon would
        // have zero size. Using the minimum size keeps it at its natural dimensions.
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        emptyView.setCompoundDrawables(null, top, null, null);
    }

    public final void initTagLayout() {
        tagLayout = rootView.findViewById(IdRes.download_tags);
        tagLayout.setOnFlowLayoutEvent(this);
        tagLayout.setSource(3);
        tagLayout.setAddButtonVisible(false);
        tagLayout.setNightMode(nightMode);
    }

    public final void initSearchBar() {
        searchBar = rootView.findViewById(IdRes.download_search_bar);
        searchBar.setFilter(source, 0);
        searchBar.setOnSearchViewListener(this);
        searchBar.setNightMode(nightMode);
    }

    public final void initLists() {
        initGoingList();
        initCompletedList();
    }

    /**
     * The adapter starts with no data; showDownloads supplies the list later. Only this adapter
     * registers the fragment as its CompleteListener, so onComplete reloads everything.
     */
    public final void initGoingList() {
        goingTitle = rootView.findViewById(IdRes.download_going);
        goingList = rootView.findViewById(IdRes.download_going_list);
        goingList.requestFocus();
        // The list itself never scrolls vertically.
        goingList.setLayoutManager(new WrapLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        goingAdapter = new DownloadAdapter(context, null, nightMode);
        goingAdapter.setListener(this);
        // Change animations are off so the frequent notifyItemChanged calls from progress
        // refreshes redraw a row in place instead of cross-fading it.
        SimpleItemAnimator animator = (SimpleItemAnimator) goingList.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        goingList.setAdapter(goingAdapter);
        bindGoingListeners();
    }

    public final void bindGoingListeners() {
        goingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final EDownloadInfo info = (EDownloadInfo) adapter.getItem(position);
                if (info == null) {
                    return;
                }
                // In edit mode a tap only flips the selection flag, redraws that row and recounts
                // for the bottom bar.
                if (editMode == 1) {
                    info.setActionSelected(!info.isActionSelected());
                    goingAdapter.notifyItemChanged(position);
                    refreshSelection();
                } else {
                    // Outside edit mode, taps are dropped when there is no presenter or when
                    // ClickFilter reports a click that came too soon after the last one.
                    if (presenter == null || ClickFilter.isFastClick()) {
                        return;
                    }
                    int status = info.getCurrent_status();
                    DownloadManager.DownloadStatus downloadStatus = DownloadManager.getInstance().toDownloadStatus(status);
                    switch (downloadStatus) {
                        case RUNNING:
                            presenter.pauseTask(context, info.getDownloadId());
                            break;
                        case PAUSED:
                            presenter.resumeTask(context, info.getDownloadId());
                            break;
                        case SUCCESSFUL:
                            // The file is looked up at save path plus file name. If it is gone,
                            // the lost-file dialog offers a retry or removing the record.
                            File file = new File(info.getSave_path(), info.getFile_name());
                            if (file.exists()) {
                                presenter.openFile(context, file, info.getMime_type());
                            } else {
                                showLostFileDialog(info, StringIds.notification_download_failure, position);
                            }
                            break;
                        case FAILURE:
                            showLostFileDialog(info, StringIds.file_download_failed, position);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        goingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final EDownloadInfo info = (EDownloadInfo) adapter.getItem(position);
                if (info == null) {
                    return;
                }
                // Remembered so the more menu and the delete dialog's dismiss handler act on this
                // record. For running, paused and failed items it is flagged selected first, so
                // the delete dialog's selected-only pass removes it, together with any records
                // already selected.
                selectedInfo = info;
                int status = info.getCurrent_status();
                DownloadManager.DownloadStatus downloadStatus = DownloadManager.getInstance().toDownloadStatus(status);
                switch (downloadStatus) {
                    case RUNNING:
                    case PAUSED:
                    case FAILURE:
                        selectedInfo.setActionSelected(true);
                        showDeleteDialog();
                        break;
                    case SUCCESSFUL:
                        showMoreMenu(view);
                        break;
                    default:
                        break;
                }
            }
        });

        goingAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (editMode == 0) {
                    EDownloadInfo info = (EDownloadInfo) adapter.getItem(position);
                    if (info != null) {
                        info.setActionSelected(true);
                    }
                    enterEditMode();
                }
                // The long press starts edit mode with the pressed item preselected. It returns
                // true, so the event is reported as consumed and no click follows.
                return true;
            }
        });
    }

    /**
     * Built like the going list but without a CompleteListener. Its click handlers mirror the
     * going list's, and only the open path of a successful item also calls PostPathUtils first.
     */
    public final void initCompletedList() {
        completedTitle = rootView.findViewById(IdRes.download_completed);
        completedList = rootView.findViewById(IdRes.download_completed_list);
        completedList.requestFocus();
        completedList.setLayoutManager(new WrapLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        completedAdapter = new DownloadAdapter(context, null, nightMode);
        SimpleItemAnimator animator = (SimpleItemAnimator) completedList.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        completedList.setAdapter(completedAdapter);
        bindCompletedListeners();
    }

    public final void bindCompletedListeners() {
        completedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final EDownloadInfo info = (EDownloadInfo) adapter.getItem(position);
                if (info == null) {
                    return;
                }
                if (editMode == 1) {
                    info.setActionSelected(!info.isActionSelected());
                    completedAdapter.notifyItemChanged(position);
                    refreshSelection();
                } else {
                    if (presenter == null || ClickFilter.isFastClick()) {
                        return;
                    }
                    int status = info.getCurrent_status();
                    DownloadManager.DownloadStatus downloadStatus = DownloadManager.getInstance().toDownloadStatus(status);
                    switch (downloadStatus) {
                        case RUNNING:
                            presenter.pauseTask(context, info.getDownloadId());
                            break;
                        case PAUSED:
                            presenter.resumeTask(context, info.getDownloadId());
                            break;
                        case SUCCESSFUL:
                            PostPathUtils.updateOperatorPath(context, "65");
                            File file = new File(info.getSave_path(), info.getFile_name());
                            if (file.exists()) {
                                presenter.openFile(context, file, info.getMime_type());
                            } else {
                                showLostFileDialog(info, StringIds.notification_download_failure, position);
                            }
                            break;
                        case FAILURE:
                            showLostFileDialog(info, StringIds.file_download_failed, position);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        completedAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final EDownloadInfo info = (EDownloadInfo) adapter.getItem(position);
                if (info == null) {
                    return;
                }
                selectedInfo = info;
                int status = info.getCurrent_status();
                DownloadManager.DownloadStatus downloadStatus = DownloadManager.getInstance().toDownloadStatus(status);
                switch (downloadStatus) {
                    case RUNNING:
                    case PAUSED:
                    case FAILURE:
                        selectedInfo.setActionSelected(true);
                        showDeleteDialog();
                        break;
                    case SUCCESSFUL:
                        showMoreMenu(view);
                        break;
                    default:
                        break;
                }
            }
        });
        completedAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (editMode == 0) {
                    EDownloadInfo info = (EDownloadInfo) adapter.getItem(position);
                    if (info != null) {
                        info.setActionSelected(true);
                    }
                    enterEditMode();
                }
                return true;
            }
        });
    }

    /**
     * The bottom bar stays hidden until enterEditMode shows it. Its select-all and delete buttons
     * come back through onSelectAllClick and onDeleteClick.
     */
    public final void initBottomBar() {
        bottomBar = rootView.findViewById(IdRes.download_bottombar);
        bottomBar.setOnBottomClickListener(this);
        bottomBar.setSource(0);
        bottomBar.setNightMode(nightMode);
    }

    /**
     * The mode is set before the listener and adapters are told, so each sees the new value.
     * refreshSelection counts any record a long press already flagged, so the bar opens showing
     * that one as selected.
     */
    public final void enterEditMode() {
        editMode = 1;
        setBottomBarVisible(true);
        if (listener != null) {
            listener.onEditModeToggled(editMode);
        }
        refreshSelection();
        if (completedAdapter != null) {
            completedAdapter.setEditMode(editMode);
            completedAdapter.notifyDataSetChanged();
        }
        if (goingAdapter != null) {
            goingAdapter.setEditMode(editMode);
            goingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears every flag and zeroes the cached count before redrawing, so neither list shows
     * checked rows after leaving edit mode.
     */
    public final void exitEditMode() {
        setBottomBarVisible(false);
        editMode = 0;
        if (listener != null) {
            listener.onEditModeToggled(editMode);
        }
        clearSelection();
        selectedCount = 0;
        updateBottomBar(selectedCount, false);
        if (completedAdapter != null) {
            completedAdapter.setEditMode(editMode);
            completedAdapter.notifyDataSetChanged();
        }
        if (goingAdapter != null) {
            goingAdapter.setEditMode(editMode);
            goingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Built with getActivity(), so the fragment must be attached. The dialog deletes whatever
     * records are flagged selected at the moment confirm is pressed.
     */
    public final void showDeleteDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        builder.title(StringIds.delete_selected_notice);
        builder.positiveText(StringIds.confirm_notice);
        builder.negativeText(StringIds.cancel);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                handleDialogAction(dialog, 1);
            }
        });
        // Runs on every dismiss and unflags only selectedInfo, so a cancelled single-item delete
        // does not leave that row selected.
        builder.onDismiss(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (selectedInfo != null) {
                    selectedInfo.setActionSelected(false);
                }
            }
        });
        // The checkbox starts checked. Its state at confirm time becomes the deleteFile flag
        // passed to deleteDownload.
        builder.checkBoxPrompt(getString(StringIds.delete_local_files), true, null);
        builder.show();
    }

    // which == 1 removes only the selected items
    public final void handleDialogAction(MaterialDialog dialog, int which) {
        boolean deleteFile = dialog.isCheckPromptChecked();
        // Removal goes through the iterators so the lists can shrink while being walked. A list
        // remove() inside a for-each would throw ConcurrentModificationException. Because the
        // adapters hold these same lists, the rows leave the adapters as well.
        Iterator<EDownloadInfo> goingIterator = goingInfos.iterator();
        Iterator<EDownloadInfo> completeIterator = completedInfos.iterator();
        while (goingIterator.hasNext()) {
            EDownloadInfo info = goingIterator.next();
            if (which == 1 && !info.isActionSelected()) {
                continue;
            }
            deleteDownload(info, deleteFile);
            goingIterator.remove();
        }
        while (completeIterator.hasNext()) {
            EDownloadInfo info = completeIterator.next();
            if (which == 1 && !info.isActionSelected()) {
                continue;
            }
            deleteDownload(info, deleteFile);
            completeIterator.remove();
        }
        // Under a source, if the active tag now matches zero records, the filter is cleared so the
        // next reload shows all records.
        if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(tagFilter) && presenter != null) {
            if (presenter.countDownloads(privacyId, source, tagFilter) == 0) {
                tagFilter = "";
            }
        }
        // Runs before exitEditMode, which clears the flags of the survivors and redraws both
        // adapters with the shrunken lists.
        updateEmptyState(completedInfos.size() + goingInfos.size() == 0);
        exitEditMode();
        AppBus.getInstance().post(new BusEvent(1796));
    }

    /**
     * A download already in goingInfos, matched on getId, only gets its row refreshed. Otherwise
     * the record is fetched from the presenter and put at the top of the going list, but only if
     * it belongs to the current, non-empty privacy id.
     */
    @Override
    public void onDownloadStarted(int id) {
        for (int i = 0; i < goingInfos.size(); i++) {
            EDownloadInfo info = goingInfos.get(i);
            if (info.getId() - id == 0) {
                refreshItem(info, i);
                return;
            }
        }
        EDownloadInfo info = presenter.getDownloadInfo(id);
        if (info == null) {
            return;
        }
        String pid = info.getPrivacyId();
        if (!TextUtils.isEmpty(privacyId) && privacyId.equals(pid)) {
            goingInfos.add(0, info);
            if (goingAdapter != null) {
                goingAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Matches on the download id and refreshes at most the first matching going row. Records that
     * aren't in goingInfos are ignored.
     */
    @Override
    public void onDownloadStopped(int id) {
        for (int i = 0; i < goingInfos.size(); i++) {
            EDownloadInfo info = goingInfos.get(i);
            if (info.getDownloadId() - id == 0) {
                refreshItem(info, i);
                break;
            }
        }
    }

    public void clearSelection() {
        for (EDownloadInfo info : goingInfos) {
            if (info.isActionSelected()) {
                info.setActionSelected(false);
            }
        }
        for (EDownloadInfo info : completedInfos) {
            if (info.isActionSelected()) {
                info.setActionSelected(false);
            }
        }
    }

    /**
     * The branches compare the cached selectedCount from before this call, so they never both run.
     * Example with 3 records and 1 selected: 1 < 3 flags all, 1 == 3 fails, and refreshSelection
     * stores 3. The next call finds 3 == 3 and clears all. With no records, neither loop has
     * anything to do.
     */
    public final void toggleSelectAll() {
        int total = goingInfos.size() + completedInfos.size();
        if (selectedCount < total) {
            for (EDownloadInfo info : completedInfos) {
                if (!info.isActionSelected()) {
                    info.setActionSelected(true);
                }
            }
            for (EDownloadInfo info : goingInfos) {
                if (!info.isActionSelected()) {
                    info.setActionSelected(true);
                }
            }
        }
        if (selectedCount == total) {
            for (EDownloadInfo info : goingInfos) {
                if (info.isActionSelected()) {
                    info.setActionSelected(false);
                }
            }
            for (EDownloadInfo info : completedInfos) {
                if (info.isActionSelected()) {
                    info.setActionSelected(false);
                }
            }
        }
        refreshSelection();
        if (completedAdapter != null) {
            completedAdapter.notifyDataSetChanged();
        }
        if (goingAdapter != null) {
            goingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The bar is reported as all-selected only when at least one record exists and every record is
     * flagged. With 0 of 0 it gets false, and with 2 of 3 it gets false too.
     */
    public final void refreshSelection() {
        int total = completedInfos.size() + goingInfos.size();
        int selected = 0;
        for (EDownloadInfo info : goingInfos) {
            if (info.isActionSelected()) {
                selected++;
            }
        }
        for (EDownloadInfo info : completedInfos) {
            if (info.isActionSelected()) {
                selected++;
            }
        }
        selectedCount = selected;
        updateBottomBar(selected, selected != 0 && selected == total);
    }

    /**
     * The PopupMenu only inflates the menu resource to obtain a Menu; ActionMenuDialog is what
     * actually shows it. context must be an Activity for the cast. The dialog is created once,
     * with the night mode at that time, and then reused.
     */
    public final void showMoreMenu(View anchor) {
        PopupMenu menu = new PopupMenu(context, anchor);
        menu.inflate(MenuIds.download_edit_menu);
        Menu realMenu = menu.getMenu();
        if (moreMenu == null) {
            moreMenu = new ActionMenuDialog((Activity) context, nightMode);
        }
        moreMenu.setListener(this);
        moreMenu.show(realMenu, anchor);

    }

    /**
     * Order matters. loadPrivacyId and initSortView set privacyId, source and nightMode, which the
     * later init steps read. applyEmptyStyle needs the titles and the empty view. reloadData comes
     * last because showDownloads touches the tag row, titles, empty view and adapters.
     */
    @Override
    public void setupViews() {
        loadPrivacyId();
        initSortView();
        initTagLayout();
        initSearchBar();
        initLists();
        initBottomBar();
        initEmptyView();
        initProgressBar();
        applyEmptyStyle();
        reloadData();
    }

    /**
     * Returns true to consume back while the search bar is showing, or after leaving edit mode.
     * False lets the host handle it.
     */
    @Override
    public boolean handleBackPressed() {
        if (searchBar.isSearchBarShowing()) {
            return true;
        }
        if (editMode == 1) {
            exitEditMode();
            return true;
        }
        return false;
    }

    @Override
    public void onEditRequested() {
        enterEditMode();
    }

    @Override
    public void onSelectAllClick() {
        toggleSelectAll();
    }

    @Override
    public void onDeleteClick() {
        showDeleteDialog();
    }

    @Override
    public void refreshData() {
        reloadData();
    }

    /**
     * The query runs on a pool thread. The presenter is checked there, not on the calling thread,
     * and the current privacyId, source and tagFilter are read when the task runs.
     */
    public void reloadData() {
        ThreadPoolManager.getInstance().executor(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.loadDownloadList(privacyId, source, tagFilter);
                }
            }
        });
    }

    /**
     * Posted to the main thread so a worker thread can call it. It needs initProgressBar to have
     * run.
     */
    @Override
    public void showLoading(final boolean visible) {
        HandlerUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        rootView = inflater.inflate(LayoutRes.layout_download_frament, parent, false);
        return rootView;
    }

    @Override
    public void showDownloads(final List<EDownloadInfo> infos) {
        // Both lists are rebuilt in place on the main thread below. setNewData then hands these
        // same list objects to the adapters, so later in-place removals (see handleDialogAction)
        // also change what the adapters hold.
        HandlerUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Records with a FAILURE, SUCCESSFUL or UNKNOWN status go to the completed list,
                // and any other status goes to the going list. The incoming order is kept within
                // each list.
                goingInfos.clear();
                completedInfos.clear();
                DownloadManager manager = DownloadManager.getInstance();
                for (EDownloadInfo info : infos) {
                    int status = info.getCurrent_status();
                    DownloadManager.DownloadStatus downloadStatus = manager.toDownloadStatus(status);
                    if (downloadStatus == DownloadManager.DownloadStatus.FAILURE || downloadStatus == DownloadManager.DownloadStatus.SUCCESSFUL
                            || downloadStatus == DownloadManager.DownloadStatus.UNKNOWN) {
                        completedInfos.add(info);
                    } else {
                        goingInfos.add(info);
                    }
                }
                // The tag row and sort counts are updated before the adapters get their data, so
                // the headers and counts match the new split.
                updateTagLayout(infos);
                applySortOrder();
                updateEmptyState(completedInfos.size() + goingInfos.size() == 0);
                if (completedAdapter != null) {
                    completedAdapter.setNewData(completedInfos);
                }
                if (goingAdapter != null) {
                    goingAdapter.setNewData(goingInfos);
                }
                onDataApplied();
            }
        });
    }

    /**
     * Builds the distinct, non-empty tags in first-seen order. For example, tags a, empty, b, a
     * become a, b. While a tag filter is active the row is left as it was, so the other tags stay
     * available.
     */
    public final void updateTagLayout(List<EDownloadInfo> list) {
        if (TextUtils.isEmpty(tagFilter)) {
            List<String> tags = new ArrayList<>();
            for (EDownloadInfo info : list) {
                String tag = info.getTag();
                if (!TextUtils.isEmpty(tag) && !tags.contains(tag)) {
                    tags.add(tag);
                }
            }
            tagLayout.setItems(tags);
        }
    }

    /**
     * The empty view and tag row follow isEmpty, while each title follows its own list. Only the
     * going title's text is set here, formatted with the going count.
     */
    public void updateEmptyState(boolean isEmpty) {
        int visibility = isEmpty ? View.VISIBLE : View.GONE;
        emptyView.setVisibility(visibility);
        completedTitle.setVisibility(completedInfos.isEmpty() ? View.GONE : View.VISIBLE);
        goingTitle.setVisibility(goingInfos.isEmpty() ? View.GONE : View.VISIBLE);
        tagLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        String going = String.format(context.getResources().getString(StringIds.download_going), goingInfos.size());
        goingTitle.setText(going);
    }

    @Override
    public void onSortClicked() {
        if (editMode == 1) {
            exitEditMode();
        }
    }

    @Override
    public void onSearchViewToggled(boolean toggled) {
        if (listener != null) {
            listener.onSearchModeChanged(toggled);
        }
        // Opening search leaves edit mode, hides the scroll view and forces the empty view off.
        // Closing it restores the scroll view and recomputes emptiness from the lists.
        if (toggled) {
            if (editMode == 1) {
                exitEditMode();
            }
            scrollView.setVisibility(View.GONE);
            updateEmptyState(false);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            updateEmptyState(completedInfos.size() + goingInfos.size() == 0);
        }
    }

    /**
     * Every action works on selectedInfo, the record whose child view opened the menu. Delete
     * flags it so the dialog's selected-only pass removes it.
     */
    @Override
    public void onItemSelected(int itemId) {
        if (itemId == IdRes.edit_share) {
            if (selectedInfo != null) {
                DownloadNotifier.shareFile(context, selectedInfo.getSave_path(), selectedInfo.getFile_name());
            }
        } else if (itemId == IdRes.edit_delete) {
            if (selectedInfo != null) {
                selectedInfo.setActionSelected(true);
                showDeleteDialog();
            }
        } else if (itemId == IdRes.edit_retag) {
            if (selectedInfo != null) {
                // One tag dialog is created lazily with the current night mode and reused. Each
                // showing rebinds it to the selected record and re-registers this fragment for
                // onInfoChanged.
                if (tagDialog == null) {
                    tagDialog = new DownloadInfoDialog2(getActivity(), nightMode);
                }
                tagDialog.setListener(this);
                tagDialog.bindInfo(selectedInfo);
                tagDialog.show();
            }
        }
    }

    @Override
    public void onAddClick(boolean isShow) {

    }

    @Override
    public boolean onTagCheck(String tag, String tagName) {
        // Without a source, a tag tap clears the filter, leaves edit mode and opens TagActivity
        // for the tag name, returning false. With a source, it filters this list in place by the
        // tag, with null treated as no filter, and returns true.
        if (TextUtils.isEmpty(source)) {
            tagFilter = "";
            if (editMode == 1) {
                exitEditMode();
            }
            TagActivity.start(context, tagName, nightMode);
            return false;
        }
        tagFilter = tag == null ? "" : tag;
        reloadData();
        return true;
    }

    @Override
    public void onTagLongClick(String tag) {

    }

    /**
     * Called by the tag dialog. It passes the changed record to presenter.removeTask and posts the
     * same bus event that deletions post.
     */
    @Override
    public void onInfoChanged(EDownloadInfo info) {
        if (info != null && presenter != null) {
            presenter.removeTask(info);
            AppBus.getInstance().post(new BusEvent(1796));
        }
    }

    @Override
    public void onComplete() {
        reloadData();
    }

    public void handleIntent(Intent intent) {
        handleResumeIntent(intent);
    }

    public void setListener(EditListener listener) {
        this.listener = listener;
    }

    public void setBottomBarVisible(boolean visible) {
        bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void updateBottomBar(int selectedCount, boolean allSelected) {
        bottomBar.updateDeleteAndSelect(selectedCount, allSelected);
    }

    /**
     * Both buttons run a remove task right away on the calling thread. The positive button deletes
     * the record and starts the download again, and the negative button only deletes the record.
     * Neither button deletes a local file.
     */
    public void showLostFileDialog(final EDownloadInfo info, int titleId, final int position) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(titleId);
        builder.content(getResources().getString(StringIds.local_file_lost));
        builder.contentGravity(GravityEnum.CENTER);
        builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        builder.positiveText(getString(StringIds.retry_download));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                createRemoveTask(info, true, position).run();
            }
        });
        builder.negativeText(getString(StringIds.delete_record));
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                createRemoveTask(info, false, position).run();
            }
        });
        builder.show();
    }

    /**
     * Without a presenter the task does nothing. Otherwise it deletes the record while keeping the
     * file, reopens the download through the presenter when retry is set, and reloads the list.
     * The bus event is posted only when a source is set.
     */
    public final Runnable createRemoveTask(final EDownloadInfo info, final boolean retry, final int index) {
        return new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    deleteDownload(info, false);
                    if (retry) {
                        presenter.openTask(getActivity(), info);
                    }
                    reloadData();
                    if (!TextUtils.isEmpty(source)) {
                        AppBus.getInstance().post(new BusEvent(1796));
                    }
                }
            }
        };
    }

    /**
     * presenter.setNotifyEnabled receives the record id with the deleteFile flag, and deleteVideo
     * receives the save path and file name joined as plain strings. Without a presenter, nothing
     * is deleted.
     */
    public final void deleteDownload(EDownloadInfo info, boolean deleteFile) {
        if (presenter != null) {
            presenter.setNotifyEnabled(context, info.getId(), deleteFile);
            presenter.deleteVideo(info.getSave_path() + info.getFile_name());
        }
    }

    /**
     * Host callbacks. onEditModeToggled gets 1 on entering edit mode and 0 on leaving it, and
     * onSearchModeChanged mirrors the search bar's open state.
     */
    public interface EditListener {
        void onEditModeToggled(int editMode);

        void onSearchModeChanged(boolean searching);
    }
}
