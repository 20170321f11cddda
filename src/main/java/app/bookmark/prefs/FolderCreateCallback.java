/*
 * Receives the typed folder name and the parent folder id.
 */
package app.bookmark.prefs;

/**
 * 功能：新增文件夹回调
 */

public interface FolderCreateCallback {
    void onFolderCreated(String name,long parentId);
}
