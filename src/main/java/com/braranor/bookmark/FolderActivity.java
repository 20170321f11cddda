package com.braranor.bookmark;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.sumebrowser.core.db.Bookmark;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.bookmark.BookmarkManager;
import app.bookmark.adapter.FolderPathAdapter;
import app.bookmark.tree.BookmarkAdapter2;
import app.bookmark.tree.BookmarkNode;

/**
 * Folder picker: the folder tree under the bookmarks root (id 0). A tap answers with BusEvent 1025
 * {title, bookmarkId} (the add-folder dialog and EditActivity take it as the new parent) and
 * closes.
 */
public class FolderActivity extends AppCompatActivity implements BookmarkAdapter2.OnItemActionListener {

    /**
     * Same key as EditActivity.EXTRA_NIGHT_MODE, so the editor's flag passes straight through.
     */
    public static final String EXTRA_NIGHT_MODE = "nightMode";

    public ListView listView;
    public FolderPathAdapter adapter;

    public static void start(Context context, boolean nightMode) {
        Intent intent = new Intent(context, FolderActivity.class);
        intent.putExtra(EXTRA_NIGHT_MODE, nightMode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_folder);
        boolean nightMode = getIntent().getBooleanExtra(EXTRA_NIGHT_MODE, false);
        findViewById(R.id.bookmark_folder_back).setOnClickListener(v -> finish());
        String privacySpaceId = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();

        // The root is no stored row: it has id 0, which every top-level folder names as parent.
        List<Bookmark> folders = new ArrayList<>();
        Bookmark root = new Bookmark();
        root.setId(0L);
        // -1 matches no row's id, so the root is the only top node and everything hangs below it.
        root.setFolderId(-1L);
        root.setTitle(getString(R.string.bookmark_root));
        folders.add(root);
        // Only rows of the current privacy space, the same space EditActivity writes to.
        folders.addAll(BookmarkManager.getInstance(getApplicationContext()).getBookmarksByType(1, privacySpaceId));

        listView = findViewById(R.id.bookmark_folder_list);
        // Every level starts expanded, so each folder can be picked.
        adapter = new FolderPathAdapter(listView, this, folders, Integer.MAX_VALUE, nightMode);
        adapter.setListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemAction(BookmarkNode node, int pos, View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("title", node.getTitle());
        // The id travels as text. EditActivity parses it back with Long.parseLong.
        map.put("bookmarkId", String.valueOf(node.getId()));
        // Every registered BusEvent subscriber receives this. Each one filters on code 1025.
        AppBus.getInstance().post(new BusEvent(1025, map));
        finish();
    }
}
