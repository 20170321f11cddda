/*
 * One folder in the bookmark tree, linked both to its parent and to its children. Depth, root and
 * leaf status are derived from these links, and collapsing a node collapses its whole subtree.
 */
package app.bookmark.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：收藏夹节点
 */

public class BookmarkNode {
    /**
     * 每个条目的index
     */
    public int index;
    /**
     * 条目的图标资源id
     */
    public int position;
    /**
     * 每个条目id
     */
    public long id;
    /**
     * 每个条目的父id
     */
    public long parentId = 0;
    /**
     * 每个条目的标题
     */
    public String title;
    /**
     * 每个条目的父节点，顶级节点父节点为空
     */
    public BookmarkNode parent;
    /**
     * 标识是否展开就是控制树的展开和关闭
     */
    public boolean expanded = false;
    /**
     * 子样本集合
     */
    public List<BookmarkNode> children = new ArrayList<BookmarkNode>();

    public BookmarkNode() {
    }

    /**
     * 设置条目的图标资源id
     *
     * @param position 图标资源id
     */
    public void setPosition(int position) {
        // Set by BookmarkTreeBuilder.updateFolderIcon to the open or closed folder drawable.
        this.position = position;
    }

    /**
     * 获取条目的图标资源id
     */
    public int getPosition() {
        return position;
    }

    /**
     * 获取父ID
     */
    public long getParentId() {
        return parentId;
    }

    /**
     * 获取样本条目的index
     */
    public int getIndex() {
        return index;
    }

    /**
     * 获取样本条目ID
     */
    public long getId() {
        return id;
    }

    /**
     * 判断节点的深度
     */
    public int getDepth() {
        // Counts links up to the root by recursion: a root is 0, its child 1, that child's child
        // 2; the adapter multiplies this by 36 for indentation.
        return parent == null ? 0 : parent.getDepth() + 1;
    }

    /**
     * 获取收藏夹的标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 标记收藏夹是否展开
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * 判断是否为叶节点
     */
    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * 判断父节点是否展开
     */
    public boolean isParentExpanded() {
        // A root has no parent, so it reports false; tree filtering checks isRoot separately for
        // that reason.
        if (parent == null) return false;
        return parent.isExpanded();
    }

    /**
     * 判断是否是根
     */
    public boolean isRoot() {
        return parent == null;
    }

    /**
     * @return 返回收藏夹列表
     */
    public List<BookmarkNode> getChildren() {
        return children;
    }

    /**
     * 设置父节点
     */
    public void setParent(BookmarkNode parent) {
        this.parent = parent;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Collapse cascades to every descendant, so a later expand of this node shows children
        // that are themselves closed; expanding does not cascade.
        if (!expanded) {
            for (BookmarkNode child : children) {
                child.setExpanded(expanded);
            }
        }
    }

    public BookmarkNode(long id, long pId, String label) {
        this.id = id;
        this.parentId = pId;

        this.title = label;
    }
}
