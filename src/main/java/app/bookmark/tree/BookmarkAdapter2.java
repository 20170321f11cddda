/*
 * List adapter that shows bookmark folders as an indented tree. The constructor builds the full
 * flattened tree and, from it, the currently visible rows; counts, items and click positions all
 * refer to visibleNodes, and subclasses only supply each row's view through createItemView.
 */
package app.bookmark.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.braranor.sumebrowser.core.db.Bookmark;

import java.util.List;

/**
 * 功能：收藏夹树形结构
 */

public abstract class BookmarkAdapter2 extends BaseAdapter {
    /**
     * 所有样本集合（包含隐藏的样本）
     */
    public List<BookmarkNode> allNodes;
    /**
     * 展示出来的收藏夹列表
     */
    public List<BookmarkNode> visibleNodes;
    public LayoutInflater inflater;
    public OnItemActionListener listener;

    public BookmarkAdapter2(final ListView listView, Context context, List<Bookmark> folders, int defaultExpandLevel) {
        // allNodes is in depth-first order with expansion already set by defaultExpandLevel;
        // visibleNodes is taken from it once, here.
        allNodes = BookmarkTreeBuilder.buildVisibleList(folders, defaultExpandLevel);
        visibleNodes = BookmarkTreeBuilder.filterVisible(allNodes);
        inflater = LayoutInflater.from(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The list position indexes visibleNodes directly, so row and node stay
                    // matched only while visibleNodes is what the list shows.
                    listener.onItemAction(visibleNodes.get(position), position, view);
                }

            }
        });
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int i) {
        return visibleNodes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A position past the end falls back to the last visible node instead of throwing.
        BookmarkNode node = position >= visibleNodes.size() ?
                visibleNodes.get(visibleNodes.size() - 1) : visibleNodes.get(position);


        convertView = createItemView(node, position, convertView, parent);
        //动态添加左边缩进
        convertView.setPadding(node.getDepth() * 36, 3, 3, 3);
        return convertView;
    }

    /**
     * 创建条目视图
     */
    public abstract View createItemView(BookmarkNode node, int position, View convertView, ViewGroup parent);


    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnItemActionListener {
        public void onItemAction(BookmarkNode node, int pos, View view);
    }

}
