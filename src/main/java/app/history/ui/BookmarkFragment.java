/*
 * Shows the bookmarks of one folder in a list and lets the user enter subfolders, open, edit,
 * share, pin or delete entries, with a multi-select mode. The bookmarks field is a stack of
 * entered folders: its top decides which folder loadFolder reloads, and an empty stack means the
 * root, id 0. Every list change goes through loadFolder or a search into updateItems, which
 * rebuilds the selection wrappers, feeds the adapter, toggles the empty text and tells the
 * listener. Deletes keep copies for a Snackbar undo. The fragment stays on the event bus from
 * initViews until onDestroyView so it can reload on outside changes.
 */
package app.history.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.otto.Subscribe;
import com.braranor.bookmark.EditActivity;
import com.braranor.bookmark.adapter.BookmarkAdapter;
import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.websites.IWebsiteProvider;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.utils.BrowserUtils;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.PostPathUtils;
import com.braranor.commontools.utils.ShareUtils;
import com.braranor.commontools.utils.URLUtils;
import com.braranor.sumebrowser.core.db.Bookmark;
import com.braranor.sumebrowser.core.impl.tabmodel.TabModel;

import app.bookmark.prefs.FolderCreateCallback;
import app.bookmark.BookmarkManager;
import app.bookmark.BookmarkSelection;
import app.bookmark.dialog.AddFolderDialog;
import app.browser.common.util.ToastUtils;
import app.menu.ActionMenuDialog;
import app.resources.strings.BrowserCore;
import app.tab.manager.TabManager;
import app.browser.res.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookmarkFragment extends BaseFragment implements ActionMenuDialog.OnPopupItemListener {

  public RecyclerView recyclerView;
  public TextView emptyView;
  public BookmarkAdapter adapter;
  public AddFolderDialog folderDialog;
  public boolean nightMode;
  /**
   * Optional host callback; every use checks it for null, so the fragment also works without one.
   */
  public BookmarkPanelListener listener;

  public LinearLayoutManager layoutManager;
  public List<Bookmark> bookmarks = new ArrayList<>(); // 已进入的文件夹路径
  /**
   * Selection wrappers for the rows now shown, rebuilt by updateItems on each load or search; the
   * checked state lives on these wrappers, not on the bookmarks.
   */
  public List<BookmarkSelection> items = new ArrayList<>();

  public Bookmark currentBookmark; // 当前弹出菜单操作的书签
  public ActionMenuDialog popupMenu;

  public BookmarkManager bookmarkManager;
  public int mode; // 当前模式：0 正常，1 选择
  /**
   * Read once in initDependencies; every load, search and delete here is scoped to this id.
   */
  public String privacySpaceId;

  /**
   * Host callbacks: the selected count with an all-selected flag, the number of rows shown after
   * each reload, and a notice after deletes.
   */
  public interface BookmarkPanelListener {
    void onSelectionChanged(int count, boolean isAllSelected);
    void onCountChanged(int count);
    void onDataChanged();
  }

  /**
   * Night mode is passed in the arguments bundle; createView reads it back.
   */
  public static BookmarkFragment newInstance(boolean nightMode) {
    BookmarkFragment fragment = new BookmarkFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean("nightMode", nightMode);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Nullable
  public final Bookmark getLastBookmark() {
    if (bookmarks == null || bookmarks.isEmpty()) {
      return null;
    }
    return bookmarks.get(bookmarks.size() - 1);
  }

  /**
   * Id of the folder on top of the path, or 0 for the root when no folder has been entered;
   * loadFolder and the folder dialog both treat 0 as the root.
   */
  public final long getLastBookmarkId() {
    if (bookmarks == null || bookmarks.isEmpty()) {
      return 0;
    }
    return bookmarks.get(bookmarks.size() - 1).getId();
  }

  public boolean isSelectionMode() {
    return mode == 1;
  }

  public boolean isItemsEmpty() {
    return items == null || items.isEmpty();
  }

  public int getBookmarkCount() {
    return bookmarks == null ? 0 : bookmarks.size();
  }

  /**
   * Runs from onCreateView right after createView, so contentView and nightMode are already set.
   * The path is cleared, so a recreated view starts again at the root.
   */
  @Override
  public void initViews() {
    bookmarks.clear();
    initDependencies();
    emptyView = contentView.findViewById(R.id.empty_text);
    recyclerView = contentView.findViewById(R.id.recycler_bookmark);
    layoutManager = new LinearLayoutManager(context);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new BookmarkAdapter(context, null, nightMode);
    recyclerView.setAdapter(adapter);
    // The first load is posted 100 ms later on the main thread instead of running inline; because
    // the path was just cleared, it loads the root.
    HandlerUtils.postOnMainThreadDelay(new ReloadRunnable(), 100);
    bindAdapterListeners();
    emptyView.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.gray_888888 : R.color.dark_333333));
  }

  public final void initDependencies() {
    AppBus.getInstance().register(this);
    bookmarkManager = BookmarkManager.getInstance(context.getApplicationContext());
    privacySpaceId = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
  }

  /**
   * In normal mode a tap opens a page or enters a folder, and in select mode it flips the row's
   * check; the child view opens the action menu.
   */
  public final void bindAdapterListeners() {
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter == null) return;
        BookmarkSelection item = (BookmarkSelection) adapter.getItem(position);
        if (item == null) return;
        if (mode == 0) {
          Bookmark bookmark = item.getBookmark();
          if (bookmark == null) return;
          // Type 1 marks a folder: it is pushed on the path and its children are loaded. Any other
          // type is opened as a page.
          if (bookmark.getType() == 1) {
            addBookmarkAndRefresh(bookmark);
          } else {
            openBookmark(bookmark);
          }
        } else {
          // Only this row is redrawn. The listener gets the new count and whether it equals the
          // row count, so 3 of 3 checked reports true.
          item.setSelected(!item.isSelected());
          BookmarkFragment.this.adapter.notifyItemChanged(position);
          if (listener != null) {
            int count = getSelectedCount();
            listener.onSelectionChanged(count, count == items.size());
          }
        }
      }
    });

    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter == null) return;
        BookmarkSelection item = (BookmarkSelection) adapter.getItem(position);
        if (item == null) return;
        Bookmark bookmark = item.getBookmark();
        if (bookmark == null) return;
        // Kept so onItemSelected knows which entry the later menu choice applies to.
        currentBookmark = bookmark;
        showPopupMenu(view);
      }
    });

    adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
      @Override
      public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returning true marks the long click as handled and stops a normal click afterwards; every
        // path returns true.
        if (adapter == null) return true;
        BookmarkSelection item = (BookmarkSelection) adapter.getItem(position);
        if (item == null) return true;
        if (mode == 1) {
          item.setSelected(!item.isSelected());
          adapter.notifyItemChanged(position);
          if (listener != null) {
            int count = getSelectedCount();
            listener.onSelectionChanged(count, count == items.size());
          }
        } else {
          Bookmark bookmark = item.getBookmark();
          if (bookmark == null) return true;
          currentBookmark = bookmark;
          showPopupMenu(view);
        }
        return true;
      }
    });
  }

  /**
   * Reads the path top when it runs, not when it was posted, so it loads whatever folder is
   * current at that moment.
   */
  public class ReloadRunnable implements Runnable {
    @Override
    public void run() {
      loadFolder(getLastBookmarkId());
    }
  }

  /**
   * nightMode is read from the arguments here because initViews, which runs next, needs it for the
   * adapter and the text color.
   */
  @Override
  public View createView(LayoutInflater inflater, ViewGroup container) {
    contentView = inflater.inflate(R.layout.layout_bookmark_fragment, container, false);
    Bundle bundle = getArguments();
    if (bundle != null) {
      nightMode = bundle.getBoolean("nightMode", false);
    }
    return contentView;
  }

  /**
   * Pairs with the register call in initDependencies; each new view registers again, so each view
   * is registered once.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    AppBus.getInstance().unregister(this);
  }

  /**
   * Steps back to the parent folder; with an empty path nothing is removed and the root is
   * reloaded.
   */
  public void removeLastAndReload() {
    removeLastBookmark();
    loadFolder(getLastBookmarkId());
  }

  public final void removeLastBookmark() {
    if (bookmarks != null && !bookmarks.isEmpty()) {
      bookmarks.remove(bookmarks.size() - 1);
    }
  }

  public final void pushFolder(Bookmark bookmark) {
    if (bookmarks != null) {
      bookmarks.add(bookmark);
    }
  }

  /**
   * The push must come first so that later reloads, the folder dialog and deletes all act on this
   * folder.
   */
  public final void addBookmarkAndRefresh(Bookmark bookmark) {
    pushFolder(bookmark);
    loadFolder(bookmark.getId());
  }

  /**
   * The new folder goes under the current one. At the root the parent id is 0 and the root label
   * is shown as the parent title.
   */
  public void showCreateFolderDialog() {
    Bookmark lastBookmark = getLastBookmark();
    String currentTitle;
    long parentId;
    if (lastBookmark == null) {
      parentId = 0;
      currentTitle = context.getString(R.string.bookmark_root);
    } else {
      parentId = lastBookmark.getId();
      currentTitle = lastBookmark.getTitle();
    }
    folderDialog = new AddFolderDialog(context);
    folderDialog.setParentFolder(parentId, currentTitle);
    folderDialog.setCallback(new FolderCreateCallback() {
      @Override
      public void onFolderCreated(String parentFolderName, long id) {
        if (TextUtils.isEmpty(parentFolderName)) {
          ToastUtils.show(context, context.getString(R.string.filename_hint));
          return;
        }
        // addBookmark returns true when such a folder already exists; only an actual insert
        // reloads the current folder.
        boolean isExist = bookmarkManager.addBookmark(parentFolderName, id, privacySpaceId);
        if (isExist) {
          ToastUtils.show(context, context.getString(R.string.bookmarks_folder_exist));
        } else {
          loadFolder(getLastBookmarkId());
        }
      }
    });
    folderDialog.show();
  }

  public void enterSelectionMode() {
    mode = 1;
    if (adapter != null) {
      adapter.setSelectMode(mode);
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Every row's check is cleared, so select mode always starts empty when entered again.
   */
  public void exitSelectionMode() {
    mode = 0;
    if (adapter != null) {
      adapter.setSelectMode(mode);
      for (BookmarkSelection item : adapter.getData()) {
        if (item.isSelected()) {
          item.setSelected(false);
        }
      }
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Only checked rows are passed on, so deletion and undo come from deleteItems; any exception is
   * caught and dropped.
   */
  public void deleteSelected() {
    try {
      if (adapter != null) {
        List<BookmarkSelection> items = adapter.getData();
        List<BookmarkSelection> selectedItems = new ArrayList<>();
        for (BookmarkSelection item : items) {
          if (item.isSelected()) {
            selectedItems.add(item);
          }
        }
        deleteItems(selectedItems);
      }
    } catch (Exception e) {}
  }

  /**
   * Three cases: none checked checks all, all checked clears all, and a partial selection checks
   * the rest. For example, 2 of 5 checked becomes 5 of 5 and the listener hears (5, true). With no
   * rows both counts are 0, so the first branch reports (0, true).
   */
  public void toggleSelectAll() {
    int selected = getSelectedCount();
    int total = items.size();
    if (selected == 0) {
      for (BookmarkSelection item : items) {
        item.setSelected(true);
      }
      notifyCountChanged(total, true);
    } else if (selected == total) {
      for (BookmarkSelection item : items) {
        item.setSelected(false);
      }
      notifyCountChanged(0, false);
    } else {
      for (BookmarkSelection item : items) {
        if (!item.isSelected()) {
          item.setSelected(true);
        }
        notifyCountChanged(total, true);
      }
    }
  }

  public void setListener(BookmarkPanelListener listener) {
    this.listener = listener;
  }

  // 删除当前列表中的全部条目
  @Override
  public void loadData() {
    // Goes through deleteItems, so the whole list can be restored from the Snackbar; exceptions
    // are caught and dropped.
    try {
      if (adapter != null) {
        deleteItems(adapter.getData());
      }
    } catch (Exception e) {}
  }

  /**
   * actionType 1 reloads the current folder, 2 empties the list, and any other value runs a search
   * for keyword; the search call is not given a folder id.
   */
  @Override
  public void handleAction(String keyword, int actionType) {
    if (actionType == 1) {
      loadFolder(getLastBookmarkId());
    } else if (actionType == 2) {
      updateItems(null);
    } else {
      List<Bookmark> searchBookmarks = bookmarkManager.searchBookmarks(keyword, privacySpaceId, true);
      updateItems(searchBookmarks);
    }
  }

  /**
   * Counts checked rows in the adapter's data; returns 0 when there is no adapter yet.
   */
  public final int getSelectedCount() {
    int count = 0;
    if (adapter != null) {
      for (BookmarkSelection item : adapter.getData()) {
        if (item.isSelected()) {
          count++;
        }
      }
    }
    return count;
  }

  public final void openBookmark(Bookmark bookmark) {
    String url = bookmark.getUrl();
    String title = bookmark.getTitle();
    // A URL that passes the check gets its header added before it is opened; any other string is
    // opened as given.
    if (URLUtils.isValidUrl(url)) {
      url = URLUtils.addUrlHeader(url);
    }
    BrowserUtils.openUrl(context, url, true);
    Bundle bundle = new Bundle();
    bundle.putString("title", title);
    bundle.putString("url", url);
    // The analytics flag is true only when the privacy space id is "0", compared ignoring case.
    boolean isMainPrivacy = "0".equalsIgnoreCase(privacySpaceId);
    UmeAnalytics.logEvent(context.getApplicationContext(), "bookmark_click", bundle, isMainPrivacy);
    PostPathUtils.updateOperatorPath(context, "63");
  }

  /**
   * The parameter hides the path field of the same name. Null or empty input leaves items empty,
   * which shows the empty text and reports 0 to the listener. Each wrapper starts unchecked, so a
   * reload drops any selection.
   */
  public final void updateItems(List<Bookmark> bookmarks) {
    items.clear();
    if (bookmarks == null || bookmarks.isEmpty()) {
      // 空数据
    } else {
      for (int i = 0, size = bookmarks.size(); i < size; i++) {
        BookmarkSelection selection = new BookmarkSelection(bookmarks.get(i), false);
        items.add(selection);
      }
    }
    if (adapter != null) {
      adapter.setNewData(items);
    }
    emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    if (listener != null) {
      listener.onCountChanged(items.size());
    }
  }

  public final void loadFolder(long folderId) {
    List<Bookmark> bookmarks = bookmarkManager.getBookmarksInFolder(folderId, privacySpaceId);
    updateItems(bookmarks);
  }

  /**
   * The PopupMenu only inflates the menu resource; ActionMenuDialog is what shows it. Open, open
   * in background, add to home and share are visible only for type 0 entries, so folders get only
   * the edit group. The cast requires context to be an Activity.
   */
  public final void showPopupMenu(View view) {
    int type = currentBookmark.getType();
    PopupMenu popupMenu = new PopupMenu(context, view);
    popupMenu.inflate(R.menu.bookmark_menu);
    Menu menu = popupMenu.getMenu();
    menu.setGroupVisible(R.id.history_pop_item, false);
    menu.setGroupVisible(R.id.bookmarks_popup_edit, true);
    menu.findItem(R.id.menu_open_tab).setVisible(type == 0);
    menu.findItem(R.id.menu_open_tab_background).setVisible(type == 0);
    menu.findItem(R.id.menu_add_home).setVisible(type == 0);
    menu.findItem(R.id.menu_share).setVisible(type == 0);
    this.popupMenu = new ActionMenuDialog((Activity) context, nightMode);
    this.popupMenu.setListener(this);
    this.popupMenu.show(menu, view);
  }

  /**
   * Every action uses the entry saved when the menu opened; a null entry makes the choice a no-op.
   */
  @Override
  public void onItemSelected(int menuItemId) {
    Bookmark bookmark = currentBookmark;
    if (bookmark == null) return;
    if (menuItemId == R.id.menu_open_tab) {
      openBookmark(bookmark);
    } else if (menuItemId == R.id.menu_open_tab_background) {
      TabManager manager = BrowserCore.getInstance().getActivityHelper();
      manager.addTab(currentBookmark.getUrl(), TabModel.TabLaunchType.FROM_LONGPRESS_BACKGROUND, manager.getCurrentTabIndex(), false);
    } else if (menuItemId == R.id.menu_delete) {
      // This delete is recursive and has no undo, unlike deleteItems; the reload and the bus event
      // follow it.
      bookmarkManager.deleteBookmarksRecursively(bookmark.getId(), privacySpaceId);
      loadFolder(getLastBookmarkId());
      AppBus.getInstance().post(new BusEvent(1542));
    } else if (menuItemId == R.id.menu_edit) {
      // The flag passed is true for folders, which are type 1.
      EditActivity.start(context, bookmark.getTitle(), currentBookmark.getUrl(), currentBookmark.getFolderId(),
          currentBookmark.getType() == 1, nightMode);
    } else if (menuItemId == R.id.menu_share) {
      ShareUtils.sharePage(context, bookmark.getTitle(), currentBookmark.getUrl(), context.getString(R.string.share_link_chooser_title));
    } else if (menuItemId == R.id.menu_add_home) {
      addWebsiteShortcut(bookmark.getTitle(), currentBookmark.getUrl());
    }
  }

  /**
   * Empty title, empty URL and an invalid URL all show the same message. A site with the same URL
   * already in the current privacy space is refused; otherwise it is added, a bus event is posted
   * and success is shown.
   */
  public final void addWebsiteShortcut(String title, String url) {
    if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
      ToastUtils.show(context, context.getString(R.string.edit_empty));
      return;
    }
    if (!URLUtils.isValidUrl(url)) {
      ToastUtils.show(context, context.getString(R.string.edit_empty));
      return;
    }
    IWebsiteProvider provider = DataProvider.getInstance().getWebsiteProvider();
    if (provider.isWebsiteExist(url, DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId())) {
      ToastUtils.show(context, context.getString(R.string.edit_already_exist));
      return;
    }
    provider.addWebsite(title, url, "", true, DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId());
    AppBus.getInstance().post(new BusEvent(1030));
    ToastUtils.show(context, context.getString(R.string.add_successzed));
  }

  /**
   * Depth-first walk that appends each child before that child's own contents, so out ends up in
   * parent-first order; recursion depth grows with folder nesting. For example, folder A holding
   * B, which holds page c, yields B, c.
   */
  private void collectDescendants(long folderId, List<Bookmark> out) {
    for (Bookmark child : bookmarkManager.getBookmarksInFolder(folderId, privacySpaceId)) {
      out.add(child);
      if (child.getType() == 1) {
        collectDescendants(child.getId(), out);
      }
    }
  }

  /**
   * Each entry is deleted at once; undo only saves the kept copies again. After deleting, the
   * listener is told, the current folder reloads and a Snackbar anchored to the list offers undo.
   */
  public final void deleteItems(List<BookmarkSelection> itemList) {
    List<Bookmark> undoBookmarks = new ArrayList<Bookmark>();
    for (BookmarkSelection selection : itemList) {
      Bookmark curr = selection.getBookmark();
      // The folder and all its descendants are kept for undo before the recursive delete, parents
      // before children.
      undoBookmarks.add(curr);
      collectDescendants(curr.getId(), undoBookmarks);
      bookmarkManager.deleteBookmarksRecursively(curr.getId(), privacySpaceId);
        }
    if (listener != null) {
      listener.onDataChanged();
  }

    loadFolder(getLastBookmarkId());
    Snackbar snackbar = Snackbar.make(recyclerView, R.string.bookmark_already_delete, Snackbar.LENGTH_LONG);
    snackbar.setAction(R.string.bookmark_undo, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!undoBookmarks.isEmpty()) {
          for (Bookmark bookmark : undoBookmarks) {
            // Saved in list order, so a parent is restored before its children.
            bookmarkManager.saveBookmark(bookmark);
          }
          loadFolder(getLastBookmarkId());
          AppBus.getInstance().post(new BusEvent(1542));
        }
      }
    });
    snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.blue_14A8ED));
    // White background and black text are fixed, whatever the night mode.
    snackbar.getView().setBackgroundColor(Color.WHITE);
    TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
    textView.setTextColor(Color.BLACK);
    snackbar.show();
    // Posted after every delete, and posted again after an undo.
    AppBus.getInstance().post(new BusEvent(1542));
  }

  /**
   * Redraws all rows and reports the count and flag as given; callers pass the values they just
   * set instead of recounting.
   */
  public final void notifyCountChanged(int total, boolean isSelectAll) {
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
    if (listener != null) {
      listener.onSelectionChanged(total, isSelectAll);
    }
  }

  /**
   * Bus handler: code 1025 with a HashMap holding a title and a bookmarkId updates the parent
   * folder of an open folder dialog, while 1026 and 1032 reload the current folder. Anything that
   * throws, such as a non-numeric id in Long.parseLong, is caught and ignored.
   */
  @Subscribe
  public void update(BusEvent event) {
    if (event == null)  return;
    try {
      int code = event.getCode();
      if (code == 1025) {
        Object data = event.getData();
        if (data instanceof HashMap) {
          HashMap<String, String> map = (HashMap) data;
          String title = map.get("title");
          String bookmarkId = (String) map.get("bookmarkId");
          if (TextUtils.isEmpty(title) || TextUtils.isEmpty(bookmarkId)) {
            return;
          }
          if (folderDialog != null) {
            folderDialog.setParentFolder(Long.parseLong(bookmarkId), title);
          }
        }
      } else if (code == 1026) {
        loadFolder(getLastBookmarkId());
      } else if (code == 1032) {
        loadFolder(getLastBookmarkId());
      }
    } catch (Exception e) {}
  }
}
