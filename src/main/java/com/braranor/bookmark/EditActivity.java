/*
 * One screen serves two modes, chosen by the isFolder extra: a folder edit shows only the title,
 * while a bookmark edit also shows the url and the folder. onCreate reads the old values from the
 * intent and fills the fields. save checks the input, looks for a duplicate through
 * BookmarkManager in the current privacy space and writes only when something changed. While the
 * screen lives it is registered on AppBus, which is how the folder picked in FolderActivity
 * reaches setFolder.
 */
package com.braranor.bookmark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.squareup.otto.Subscribe;

import java.util.HashMap;

import app.bookmark.BookmarkManager;
import app.browser.common.util.ToastUtils;

/**
 * Edits one bookmark (title, url and folder) or renames one folder, found by its old title (and
 * url) in its folder. Saving posts BusEvent 1032 so the bookmark list reloads. The folder is
 * chosen in FolderActivity, which answers with BusEvent 1025 {title, bookmarkId}.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent keys shared by start and onCreate; a caller building its own intent must use the same
     * ones.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_FOLDER_ID = "folderId";
    public static final String EXTRA_IS_FOLDER = "isFolder";
    public static final String EXTRA_NIGHT_MODE = "nightMode";

    public EditText titleInput;
    public EditText urlInput;
    public TextView folderView;
    /**
     * The values the screen opened with: save passes oldTitle and oldUrl to find the stored row,
     * and compares against all three to tell whether anything changed.
     */
    public String oldTitle;
    public String oldUrl;
    public long oldFolderId;
    /**
     * The folder chosen now; it starts as oldFolderId and changes only through setFolder.
     */
    public long folderId;
    public boolean isFolder;
    public boolean nightMode;
    public String privacySpaceId;
    public BookmarkManager bookmarkManager;

    public static void start(Context context, String title, String url, long folderId, boolean isFolder,
                             boolean nightMode) {
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FOLDER_ID, folderId);
        intent.putExtra(EXTRA_IS_FOLDER, isFolder);
        intent.putExtra(EXTRA_NIGHT_MODE, nightMode);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_edit);
        Intent intent = getIntent();
        oldTitle = intent.getStringExtra(EXTRA_TITLE);
        oldUrl = intent.getStringExtra(EXTRA_URL);
        // A missing folder id reads as 0, the bookmarks root, which is shown with the root's
        // string title instead of a stored one.
        oldFolderId = intent.getLongExtra(EXTRA_FOLDER_ID, 0);
        isFolder = intent.getBooleanExtra(EXTRA_IS_FOLDER, false);
        nightMode = intent.getBooleanExtra(EXTRA_NIGHT_MODE, false);
        bookmarkManager = BookmarkManager.getInstance(getApplicationContext());
        // Every lookup and write in this screen is limited to this privacy space.
        privacySpaceId = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();

        titleInput = findViewById(R.id.bookmark_edit_title);
        urlInput = findViewById(R.id.bookmark_edit_url);
        folderView = findViewById(R.id.bookmark_edit_folder);
        titleInput.setText(oldTitle);
        urlInput.setText(oldUrl);
        // A folder is only renamed: its url and place are not edited here.
        findViewById(R.id.bookmark_edit_url_row).setVisibility(isFolder ? View.GONE : View.VISIBLE);
        findViewById(R.id.bookmark_edit_folder_row).setVisibility(isFolder ? View.GONE : View.VISIBLE);
        setFolder(oldFolderId, oldFolderId == 0 ? getString(R.string.bookmark_root)
                : bookmarkManager.getBookmarkTitle(oldFolderId, privacySpaceId));

        findViewById(R.id.bookmark_edit_back).setOnClickListener(this);
        findViewById(R.id.bookmark_edit_save).setOnClickListener(this);
        findViewById(R.id.bookmark_edit_folder_row).setOnClickListener(this);
        // Registration lasts until onDestroy, so a folder picked while this screen is behind
        // FolderActivity is still delivered.
        AppBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppBus.getInstance().unregister(this);
    }

    public final void setFolder(long id, String title) {
        folderId = id;
        folderView.setText(title);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bookmark_edit_back) {
            finish();
        } else if (id == R.id.bookmark_edit_folder_row) {
            FolderActivity.start(this, nightMode);
        } else if (id == R.id.bookmark_edit_save) {
            save();
        }
    }

    /**
     * Stores the edit and closes; an empty field or a name taken in the target folder keeps the
     * screen open with a toast.
     */
    public final void save() {
        // Because of the trim, a field holding only spaces counts as empty.
        String title = titleInput.getText().toString().trim();
        String url = urlInput.getText().toString().trim();
        if (isFolder) {
            if (TextUtils.isEmpty(title)) {
                ToastUtils.show(this, getString(R.string.filename_hint));
                return;
            }
            // An unchanged folder name writes nothing but still closes and posts the reload event.
            if (!title.equals(oldTitle)) {
                // The new name is checked against the folder's own parent, oldFolderId, since a
                // folder keeps its place.
                if (bookmarkManager.hasBookmarkInFolder(title, oldFolderId, privacySpaceId)) {
                    ToastUtils.show(this, getString(R.string.bookmarks_folder_exist));
                    return;
                }
                bookmarkManager.renameBookmark(title, oldTitle, oldFolderId, privacySpaceId);
            }
        } else {
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
                ToastUtils.show(this, getString(R.string.edit_empty));
                return;
            }
            // Example: keeping title and url but moving from folder 0 to folder 5 counts as a
            // change and is saved.
            boolean changed = !title.equals(oldTitle) || !url.equals(oldUrl) || folderId != oldFolderId;
            if (changed) {
                // The duplicate check uses the target folder, so the same bookmark may exist in
                // another folder.
                if (bookmarkManager.hasBookmarkInFolderWithUrl(title, url, folderId, privacySpaceId)) {
                    ToastUtils.show(this, getString(R.string.edit_already_exist));
                    return;
                }
                bookmarkManager.addOrUpdateBookmark(oldTitle, oldUrl, title, url, folderId, privacySpaceId);
            }
        }
        AppBus.getInstance().post(new BusEvent(1032));
        finish();
    }

    @Subscribe
    public void onBusEvent(BusEvent event) {
        // Any other bus event, or a map without both entries, is ignored.
        if (event != null && event.getCode() == 1025 && event.getData() instanceof HashMap) {
            HashMap<String, String> map = (HashMap<String, String>) event.getData();
            String title = map.get("title");
            String bookmarkId = map.get("bookmarkId");
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(bookmarkId)) {
                // FolderActivity sends the id as String.valueOf(long), so parsing succeeds; the
                // root arrives as "0".
                setFolder(Long.parseLong(bookmarkId), title);
            }
        }
    }
}
