/*
 * Titled block of tags laid out by a TagFlowLayout and fed by a FlowTagAdapter over the shared
 * items list, with a show-more toggle and an add button. Tapping a tag asks the FlowEventListener,
 * through onTagCheck, whether to select it. Only when it returns true are the tags restyled, and
 * the selected one is remembered in selectedView. The source value changes behavior: 4 preselects
 * the first tag when views are built, and 5 turns long presses into onTagLongClick. Both 4 and 5
 * keep the block and the add button visible whatever the item count. Items are cast to String for
 * display and for the listener.
 */
package com.braranor.browser.downloadprovider.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.braranor.commonview.flow.FlowLayout;
import com.braranor.commonview.flow.TagFlowLayout;

import app.download.ColorRes;
import app.resource.drawable.DrawableIds;
import app.resource.drawable.DrawableIds2;
import app.download.IdRes;
import app.download.LayoutRes;
import app.resource.drawable.StringIds;

import app.flow.FlowAdapter;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutView<T> extends LinearLayout implements FlowLayout.OnExpandShowListener, View.OnClickListener {

    /**
     * The adapter holds this list. setItems refills it in place, so the list reference never
     * changes.
     */
    public List<T> items = new ArrayList<T>();
    public Context context;

    public TextView titleView, moreButton, addText;
    public LinearLayout toolbar, addContainer;
    public ImageView addIcon;
    public TagFlowLayout tagLayout;

    public FlowAdapter<T> adapter;
    /**
     * The tag view currently styled as selected, or null. It is compared by identity to detect a
     * second tap on the same tag.
     */
    public View selectedView;
    public FlowEventListener eventListener;
    public boolean nightMode;

    public int source;

    public FlowLayoutView(Context context) {
        super(context);
        initView(context);
    }

    public FlowLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FlowLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * setMoreView(0) runs after the adapter is attached, so the layout starts limited to two lines
     * with the show-more label.
     */
    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutRes.layout_flow_view, this);
        setOrientation(LinearLayout.VERTICAL);

        titleView = findViewById(IdRes.flow_title);
        toolbar = findViewById(IdRes.flow_toolbar);
        addContainer = findViewById(IdRes.flow_toolbar_add_container);
        addIcon = findViewById(IdRes.flow_toolbar_add_icon);
        addText = findViewById(IdRes.flow_toolbar_add);
        addContainer.setOnClickListener(this);

        moreButton = findViewById(IdRes.view_more);
        moreButton.setOnClickListener(this);

        tagLayout = findViewById(IdRes.flow_layout_tag);
        tagLayout.setOnExpandShowListener(this);
        adapter = new FlowTagAdapter(items);
        tagLayout.setAdapter(adapter);
        setMoreView(0);

        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return handleTagClick(view, position);
            }
        });
        tagLayout.setOnTagLongClickListener(new TagFlowLayout.OnTagLongClickListener() {
            @Override
            public boolean onTagLongClick(View view, int position, FlowLayout parent) {
                // With source 5, a long press only reports the tag text and leaves the selection
                // unchanged. Otherwise it behaves exactly like a tap.
                if (source == 5) {
                    if (eventListener != null) {
                        eventListener.onTagLongClick((String) items.get(position));
                    }
                } else {
                    handleTagClick(view, position);
                }

                return true;
            }
        });
    }

    public final boolean handleTagClick(View view, int position) {

        try {
            // Returns false when there is no view or listener. Every other path ends by returning
            // true.
            if (view == null || eventListener == null) {
                return false;
            }
            // A second tap on the selected tag calls the listener with an empty show value. Only
            // if the listener agrees is the tag restyled as unselected and the selection cleared.
            if (selectedView == view) {
                boolean checked = eventListener.onTagCheck("", (String) items.get(position));
                if (selectedView != null && checked) {
                    selectedView.setBackgroundResource(nightMode ? DrawableIds.flow_night_bg : DrawableIds.flow_bg);
                    ((TextView) selectedView).setTextColor(ContextCompat.getColor(context, nightMode ? ColorRes.blue_4C72BF : ColorRes.blue_4C72BF));
                }
                if (checked) {
                    selectedView = null;
                }
            } else {
                boolean checked = true;
                // If the position is out of range, the listener is skipped and checked stays true,
                // so the tapped view is still styled as selected.
                if (items != null && items.size() > position) {
                    checked = eventListener.onTagCheck((String) items.get(position), (String) items.get(position));
                }
                // The new view is styled before the old one is reset. selectedView is updated
                // last, so the old reference is still there to restyle.
                if (checked) {
                    view.setBackgroundResource(nightMode ? DrawableIds.flow_select_bg_night : DrawableIds.flow_select_bg);
                    ((TextView) view).setTextColor(ContextCompat.getColor(context, nightMode ? ColorRes.black_131415 : ColorRes.white));
                }
                if (selectedView != null && checked) {
                    selectedView.setBackgroundResource(nightMode ? DrawableIds.flow_night_bg : DrawableIds.flow_bg);
                    ((TextView) selectedView).setTextColor(ContextCompat.getColor(context, nightMode ? ColorRes.blue_4C72BF : ColorRes.blue_4C72BF));
                }

                if (checked) {
                    selectedView = view;
                }
            }
        } catch (Exception e) {

        }
        return true;
    }

    public void setItems(List<T> items) {
        // Clearing before copying means that passing null or an empty list empties the view. The
        // caller's elements are copied rather than keeping the caller's list.
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        if (adapter != null) {
            adapter.setItems(this.items);
        }

        // Sources 4 and 5 keep the current visibility even when there are no items.
        if (source == 4 || source == 5) {
            return;
        }
        if (this.items.isEmpty()) {
            toolbar.setVisibility(GONE);
            setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(VISIBLE);
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == moreButton) {
            // The tag holds 0 when the block is collapsed and 1 when expanded, as set by
            // setMoreView. A tap flips it, and the adapter then rebuilds its views.
            int tag = (int) moreButton.getTag();
            setMoreView(tag == 0 ? 1 : 0);
            if (adapter != null) {
                adapter.notifyDataChanged();
            }
        } else if (view == addContainer) {
            if (eventListener != null) {
                eventListener.onAddClick(true);
            }
        }
    }

    public void setMoreView(int tag) {
        moreButton.setTag(tag);
        moreButton.setText(tag == 0 ? StringIds.show_more : StringIds.close);
        // Collapsed shows two lines. Expanded uses Integer.MAX_VALUE - 1 as its line limit.
        tagLayout.setLimitLineCount(tag == 0 ? 2 : Integer.MAX_VALUE - 1);
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        addIcon.setImageResource(nightMode ? DrawableIds2.icon_add_blue_night : DrawableIds2.icon_add_blue);
        addText.setTextColor(ContextCompat.getColor(context, nightMode ? ColorRes.blue_99ACD9 : ColorRes.blue_4C72BF));
        titleView.setTextColor(ContextCompat.getColor(context, ColorRes.gray_757575));

        addContainer.setBackgroundResource(nightMode ? DrawableIds.flow_add_night_bg : DrawableIds.flow_add_bg);

        // 设置按钮的颜色信息需要重新创建btn
        if (adapter != null) {
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void onExpandShow(boolean expanded) {
        // The more button is shown whenever the layout reports an expand state, whether expanded
        // is true or false.
        moreButton.setVisibility(VISIBLE);
    }


    public void setOnFlowLayoutEvent(FlowEventListener listener) {
        this.eventListener = listener;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setAddButtonVisible(boolean visible) {
        // Sources 4 and 5 always show the add button and ignore the visible argument.
        if (source == 4 || source == 5) {
            addContainer.setVisibility(VISIBLE);
        } else {
            addContainer.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public interface FlowEventListener {
        void onAddClick(boolean start);
        boolean onTagCheck(String show, String value);
        void onTagLongClick(String tag);
    }

    public class FlowTagAdapter extends FlowAdapter<T> {
        public FlowTagAdapter(List<T> list) {
            super(list);
        }

        @Override
        public View getView(FlowLayout parent, int position, T s) {
            // Each call inflates a fresh TextView, so rebuilding through notifyDataChanged applies
            // the current night-mode colors.
            TextView tv = (TextView) LayoutInflater.from(context).inflate(LayoutRes.flow_item, parent, false);
            tv.setBackgroundResource(nightMode ? DrawableIds.flow_night_bg : DrawableIds.flow_bg);
            tv.setTextColor(ContextCompat.getColor(context, ColorRes.blue_4C72BF));
            tv.setText((String) s);

            // With source 4, the first tag is preselected every time it is rebuilt. The listener
            // is told through onTagCheck, and its result is ignored.
            if (source == 4 && position == 0) {
                tv.setBackgroundResource(nightMode ? DrawableIds.flow_select_bg_night : DrawableIds.flow_select_bg);
                tv.setTextColor(ContextCompat.getColor(context, nightMode ? ColorRes.black_131415 : ColorRes.white));
                if (eventListener != null) {
                    eventListener.onTagCheck((String) s, (String) s);
                }
                selectedView = tv;
            } else {
                tv.setBackgroundResource(nightMode ? DrawableIds.flow_night_bg : DrawableIds.flow_bg);
                tv.setTextColor(ContextCompat.getColor(context, ColorRes.blue_4C72BF));
            }
            return tv;
        }
    }
}
