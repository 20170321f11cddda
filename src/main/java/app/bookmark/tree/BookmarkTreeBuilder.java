/*
 * Turns a flat list of bookmark folders into a linked tree, flattens it depth-first with an
 * initial expansion depth, and filters the rows to show. Folders are linked by matching one
 * folder's folder id to another's id, and icons follow child count and expansion state.
 */
package app.bookmark.tree;

import com.braranor.sumebrowser.core.db.Bookmark;

import app.resource.drawable.DrawableIds2;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：处理收藏夹的创建
 */

public class BookmarkTreeBuilder {
    /**
     * 递归构建收藏夹
     * @param items 收藏夹条目
     * @param defaultExpandLevel 默认展开的层级
     */
    public static List<BookmarkNode> buildVisibleList(List<Bookmark> items, int defaultExpandLevel) {
        List<BookmarkNode> result = new ArrayList<BookmarkNode>();
        // Nodes are added root by root in preorder, so each folder is followed directly by its
        // whole subtree.
        for (BookmarkNode node : getRoots(buildTree(items))) {
            appendNode(result, node, defaultExpandLevel, 1);
        }
        return result;
    }

    /**
     * 筛选可见的节点
     */
    public static List<BookmarkNode> filterVisible(List<BookmarkNode> nodes) {
        List<BookmarkNode> result = new ArrayList<BookmarkNode>();
        for (BookmarkNode node : nodes) {
            // A row shows when it is a root or its direct parent is expanded; icons are refreshed
            // here because expansion changed after buildTree first set them.
            if (node.isRoot() || node.isParentExpanded()) {
                updateFolderIcon(node);
                result.add(node);
            }
        }
        return result;
    }

    /**
     * 筛选根节点
     */
    public static List<BookmarkNode> getRoots(List<BookmarkNode> nodes) {
        List<BookmarkNode> roots = new ArrayList<BookmarkNode>();
        for (BookmarkNode node : nodes) {
            if (node.isRoot()) {
                roots.add(node);
            }
        }
        return roots;
    }

    /**
     * 添加下级节点
     */
    public static void appendNode(List<BookmarkNode> result, BookmarkNode node, int maxLevel, int curLevel) {
        result.add(node);
        // Levels start at 1 for roots. With defaultExpandLevel 1 the roots are expanded, their
        // children are visible but closed, and grandchildren stay hidden; with 0 only roots are
        // visible.
        if (maxLevel >= curLevel)
            node.setExpanded(true);

        if (node.isLeaf()) {
            return;
        }

        for (int i = 0; i < node.getChildren().size(); i++) {
            appendNode(result, node.getChildren().get(i), maxLevel, curLevel + 1);
        }
    }

    /**
     * 构建所有文件夹节点并关联父子关系
     */
    public static List<BookmarkNode> buildTree(List<Bookmark> folders) {
        List<BookmarkNode> nodes = new ArrayList<BookmarkNode>();
        for (Bookmark folder : folders) {
            long id = folder.getId();
            long parentId = folder.getFolderId();
            String title = folder.getTitle();
            nodes.add(new BookmarkNode(id, parentId, title));
        }

        // Every pair is compared once in both directions, so a child is linked whether it comes
        // before or after its parent in the input. A folder whose folder id matches no other id
        // keeps a null parent and is later treated as a root.
        for (int i = 0; i < nodes.size(); i++) {
            BookmarkNode n = nodes.get(i);
            for (int j = i + 1; j < nodes.size(); j++) {
                BookmarkNode m = nodes.get(j);
                if (m.getParentId() == n.getId()) {
                    n.getChildren().add(m);
                    m.setParent(n);

                } else if (m.getId() == n.getParentId()) {
                    m.getChildren().add(n);
                    n.setParent(m);

                }
            }
        }
        for (BookmarkNode n : nodes) {
            // No node is expanded yet at this point, so every node gets the closed icon here.
            updateFolderIcon(n);
        }
        return nodes;
    }

    /**
     * 更新收藏夹图标
     */
    public static void updateFolderIcon(BookmarkNode node) {
        if (node.getChildren().size() > 0 && node.isExpanded()) {
            node.setPosition(DrawableIds2.folder_open);
        } else if (node.getChildren().size() > 0 && !node.isExpanded()) {
            node.setPosition(DrawableIds2.folder_close);
        } else if (node.getChildren().size() == 0) {
            node.setPosition(DrawableIds2.folder_close);
        }
    }
}
