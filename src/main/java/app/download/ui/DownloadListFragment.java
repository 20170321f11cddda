/*
 * Lists completed downloads for one file type and tag in the current privacy space, lets a tap
 * pause, resume or open an item, and offers an edit mode for selecting several items and deleting
 * them. setupContent builds the state in a fixed order: the manager and privacy space first, then
 * the arguments, then the recycler view and the empty view, because the adapter and the empty-view
 * icon both read nightMode. The adapter and ReloadTask share downloadList, which is cleared and
 * refilled in place. Selection is a flag on each EDownloadInfo, with selectedCount caching how
 * many are set and the inherited listener receiving counts and edit-mode changes.
 */
package app.download.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.downloadprovider.DownloadManager;
import com.braranor.browser.downloadprovider.adapter.DownloadAdapter;
import com.braranor.browser.downloadprovider.dao.EDownloadInfo;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.dialog.DialogAction;
import com.braranor.dialog.MaterialDialog;

import app.resource.drawable.DrawableIds2;
import app.download.IdRes;
import app.download.LayoutRes;
import app.download.MenuIds;
import app.resource.drawable.StringIds;
import app.menu.ActionMenuDialog;
import download.ui.DownloadInfoDialog2;
import download.util.DownloadNotifier;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Also acts as the listener for the action menu and the retag dialog, so their callbacks land in
 * onItemSelected and onInfoChanged.
 */
public class DownloadListFragment extends LazyLoadFragment implements View.OnClickListener, ActionMenuDialog.OnPopupItemListener, DownloadInfoDialog2.TagChangeListener {

    public RecyclerView recyclerView;
    public DownloadAdapter adapter;
    public DownloadManager downloadManager;
    /**
     * The adapter is built on this same list object, so it is only cleared and refilled, never
     * reassigned.
     */
    public List<EDownloadInfo> downloadList = new ArrayList<>();
    public TextView emptyView;
    /**
     * refreshContent compares this cached count with the list size to decide between select-all
     * and clear-all, so it must stay in step with the per-item flags.
     */
    public int selectedCount = 0;
    public boolean nightMode;
    /**
     * 0 is normal browsing and 1 is edit mode; item taps and the back button branch on it.
     */
    public int editMode;
    /**
     * Item whose overflow child view was tapped last; the menu callback acts on it.
     */
    public EDownloadInfo selectedInfo;
    /**
     * When it equals the localized edit_selected_all string, ReloadTask ignores the type and lists
     * every completed download for the tag.
     */
    public String fileType;
    public String fileTag;
    public String privacySpaceId;
    /**
     * Created on first retag and reused afterwards.
     */
    public DownloadInfoDialog2 tagDialog;

    /**
     * The bundle keys must match the ones readArguments reads back.
     */
    public static DownloadListFragment newInstance(String fileType, String fileTag, boolean nightMode) {
        DownloadListFragment fragment = new DownloadListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("file_tag", fileTag);
        bundle.putString("file_type", fileType);
        bundle.putBoolean("nightMode", nightMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // rootView is kept because the init methods look up the recycler and empty views in it.
        return rootView = inflater.inflate(LayoutRes.layout_tag_item, parent, false);
    }

    @Override
    public void setupContent() {
        // Changing this order would build the adapter and empty-view icon before nightMode is read
        // from the arguments.
        initState();
        readArguments();
        initRecyclerView();
        initEmptyView();
    }

    @Override
    public boolean handleBackPressed() {
        // 1 = editing mode; leave it instead of passing the event on
        if (editMode == 1) {
            onPageHidden();
            return true;
        }
        return false;
    }

    @Override
    public void loadData() {
        // Reload the list on the main thread after a short delay
        HandlerUtils.postOnMainThreadDelay(new Runnable() {
            @Override
            public void run() {
                // The reload runs synchronously on the main thread, since run() is called
                // directly.
                new ReloadTask().run();
            }
        }, 100);
    }

    @Override
    public void releaseContent() {
        new ReloadTask().run();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageHidden() {
        // Leaves edit mode and clears every selection flag, then tells the listener the mode is
        // back to 0 and redraws all rows.
        editMode = 0;
        clearSelection();
        if (listener != null) {
            listener.onItemRemoved(editMode);
        }
        if (adapter != null) {
            adapter.setEditMode(editMode);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageShown() {
        // Confirms deletion of whatever items currently carry the selection flag.
        showDeleteDialog();
    }

    @Override
    public void onPageReset() {
        // Enters edit mode and reports zero selected items, so the host can show its editing
        // controls.
        editMode = 1;
        if (listener != null) {
            listener.onItemRemoved(editMode);
            listener.onItemStateChanged(0, false);
        }
        if (adapter != null) {
            adapter.setEditMode(editMode);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshContent() {
        // Toggles select-all: if every item is already selected all flags are cleared, otherwise
        // all are set. With 5 items and 2 selected, all 5 become selected and the listener gets
        // (5, true); a second call gives (0, false).
        int currentSize = downloadList.size();
        if (selectedCount == currentSize) {
            for (EDownloadInfo info : downloadList) {
                info.setActionSelected(false);
            }
            selectedCount = 0;
            notifySelectionChanged(0, false);
        } else {
            for (EDownloadInfo info : downloadList) {
                if (!info.isActionSelected()) {
                    info.setActionSelected(true);
                }
            }
            selectedCount = currentSize;
            notifySelectionChanged(currentSize, true);
        }
    }

    public final void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fileTag = bundle.getString("file_tag");
            fileType = bundle.getString("file_type");
            nightMode = bundle.getBoolean("nightMode");
        } else {
            // Without arguments tag and type fall back to empty strings and nightMode keeps its
            // default false.
            fileTag = "";
            fileType = "";
        }

    }

    public final void initState() {
        editMode = 0;
        downloadManager = DownloadManager.getInstance();
        // The privacy space is read once here, and every later reload queries with this value.
        privacySpaceId = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
    }

    public final void initEmptyView() {
        emptyView = (TextView) rootView.findViewById(IdRes.tag_item_empty_view);
        updateEmptyView();
    }

    public final void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(IdRes.tag_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DownloadAdapter(context, downloadList, nightMode);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EDownloadInfo info = (EDownloadInfo) adapter.getItem(position);
                if (info == null) return;

                // In edit mode a tap only flips the item's flag, redraws that row and recounts the
                // selection.
                if (editMode == 1) {
                    info.setActionSelected(!info.isActionSelected());
                    DownloadListFragment.this.adapter.notifyItemChanged(position);
                    updateSelectedCount();
                } else {
                    int current_status = info.getCurrent_status();
                    // Outside edit mode the action follows the status: running pauses, paused
                    // resumes, successful opens the file. Any other status does nothing.
                    switch (DownloadManager.getInstance().toDownloadStatus(current_status)) {
                        case RUNNING:
                            downloadManager.pauseDownload(context, info.getDownloadId());
                            break;
                        case PAUSED:
                            downloadManager.continueDownload(context, info.getDownloadId());
                            break;
                        case SUCCESSFUL:
                            // The local file is rebuilt from save path and file name; if it is
                            // gone, the user is offered removal of the record.
                            File file = new File(info.getSave_path(), info.getFile_name());
                            if (file.exists()) {
                                DownloadNotifier.openFile(context, file, info.getMime_type());
                            } else {
                                showFileLostDialog(info, StringIds.notification_download_failure, position);
                            }
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembered so the menu callback, which receives only a menu id, knows which item
                // to act on.
                selectedInfo = (EDownloadInfo) adapter.getItem(position);
                // PopupMenu is used only to inflate the menu resource into a Menu, which
                // ActionMenuDialog then displays anchored to the tapped view.
                PopupMenu popupMenu = new PopupMenu(context, view);
                popupMenu.inflate(MenuIds.download_edit_menu);
                Menu menu = popupMenu.getMenu();

                // The context is cast to Activity, so this fragment must be hosted by one.
                ActionMenuDialog actionDialog = new ActionMenuDialog((Activity) context, nightMode);
                actionDialog.setListener(DownloadListFragment.this);
                actionDialog.show(menu, view);
            }
        });
    }

    public final void updateEmptyView() {
        Drawable drawable = this.getResources().getDrawable(nightMode ? DrawableIds2.icon_no_records_night : DrawableIds2.icon_no_records);
        // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to the
        // drawable's minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        emptyView.setCompoundDrawables(null, drawable, null, null);
        emptyView.setVisibility(downloadList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Recounts from the flags rather than adjusting by one, and reports whether every item is
     * selected. With 3 items all flagged the listener receives (3, true).
     */
    public final void updateSelectedCount() {
        int selectedNum = 0;
        for (EDownloadInfo eDownloadInfo : downloadList) {
            if (eDownloadInfo.isActionSelected()) {
                selectedNum++;
            }
        }
        selectedCount = selectedNum;
        LoadListener listener = this.listener;
        if (listener != null) {
            listener.onItemStateChanged(selectedNum, selectedNum == downloadList.size());
        }
    }

    /**
     * Only resets the flags and the count; callers must redraw the adapter themselves.
     */
    public final void clearSelection() {
        for (EDownloadInfo info : downloadList) {
            if (info.isActionSelected()) {
                info.setActionSelected(false);
            }
        }
        selectedCount = 0;
    }

    public final void notifySelectionChanged(int selectedNum, boolean selected) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (listener != null) {
            listener.onItemStateChanged(selectedNum, selected);
        }
    }

    public class ReloadTask implements Runnable {

        @Override
        public void run() {
            // Clears before querying, so a null or empty result leaves the list empty and the
            // empty view visible.
            downloadList.clear();
            List<EDownloadInfo> list;
            if (context.getString(StringIds.edit_selected_all).equals(fileType)) {
                list = downloadManager.listCompletedDownloads(
                        privacySpaceId, fileTag);
            } else {
                list = downloadManager.listCompletedByFileTypeAndTag(
                        privacySpaceId, fileType, fileTag);
            }
            if (list != null && !list.isEmpty()) {
                downloadList.addAll(list);
            }
            updateEmptyView();
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onInfoChanged(EDownloadInfo info) {
        // Saves the retagged info, then posts the same bus event that deletion posts.
        if (info != null) {
            downloadManager.saveInfo(info);
            AppBus.getInstance().post(new BusEvent(1796));
        }
    }

    public void showFileLostDialog(final EDownloadInfo info, int messageId, final int position) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(messageId);
        builder.content(getResources().getString(StringIds.local_file_lost));
        builder.positiveText(getString(StringIds.delete_record));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Passes false for the flag that deleteSelectedItems takes from the
                // delete-local-files checkbox, then reloads to drop the row.
                downloadManager.deleteDownload(context, info.getId(), false);
                new ReloadTask().run();
            }
        });
        builder.negativeText(getString(StringIds.cancel));
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onItemSelected(int menuId) {
        if (menuId == IdRes.edit_share) {
            if (selectedInfo != null) {
                DownloadNotifier.shareFile(context, selectedInfo.getSave_path(), selectedInfo.getFile_name());
            }
        } else if (menuId == IdRes.edit_delete) {
            if (selectedInfo != null) {
                // Flags the item and reuses the batch delete dialog, so any items already flagged
                // are deleted along with it.
                selectedInfo.setActionSelected(true);
                showDeleteDialog();
            }
        } else if (menuId == IdRes.edit_retag) {
            if (selectedInfo != null) {
                if (tagDialog == null) {
                    tagDialog = new DownloadInfoDialog2(getActivity(), nightMode);
                }
                // Listener and info are bound again on every show because the dialog instance is
                // reused.
                tagDialog.setListener(this);
                tagDialog.bindInfo(selectedInfo);
                tagDialog.show();
            }
        }
    }

    public final void showDeleteDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(StringIds.delete_selected_notice);
        builder.content(StringIds.delete_selected_notice_confirm);
        builder.positiveText(StringIds.confirm_notice);
        builder.negativeText(StringIds.cancel);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                deleteSelectedItems(dialog);
            }
        });
        // The checkbox starts checked; deleteSelectedItems reads its state when the user confirms.
        builder.checkBoxPrompt(getString(StringIds.delete_local_files), true, null);
        builder.show();
    }

    public final void deleteSelectedItems(MaterialDialog dialog) {
        // The checkbox state is read once and applied to every deleted item.
        final boolean isChecked = dialog.isCheckPromptChecked();

        // Removing through the iterator lets items be dropped from the list while it is being
        // walked.
        Iterator<EDownloadInfo> itr = downloadList.iterator();
        while (itr.hasNext()) {
            EDownloadInfo info = itr.next();
            if (!info.isActionSelected()) continue;

            downloadManager.deleteDownload(context, info.getId(), isChecked);
            itr.remove();

        }
        // Leaves edit mode, which also clears flags and redraws the adapter over the shortened
        // list.
        onPageHidden();

        if (listener != null) {
            // The host is told the data changed, and the bus event lets other listeners react to
            // the deletion.
            listener.onDataChanged();
        }
        AppBus.getInstance().post(new BusEvent(1796));
    }
}
