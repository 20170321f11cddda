/*
 * Builds the tools submenu: a back button above a five-column grid of tool entries, whose names
 * come from a string array and whose icons come from a parallel array. The constructor inflates
 * the layout, builds the items, then sets up the views and the adapter. On the first layout pass
 * it sets its width to the screen width less 15dp on each side. The back button reports its view
 * id to a PopMenuItemClickListener, and refreshMenu passes that listener and four display flags to
 * the adapter.
 */
package com.braranor.browser.mini.ui.popupmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.utils.DensityUtils;

import app.browser.popmenu.PopMenuAdapter;
import app.browser.popmenu.PopMenuItem;
import app.browser.popmenu.PopMenuItemClickListener;

import java.util.ArrayList;

public class ToolsLayout extends RelativeLayout implements View.OnClickListener {

    public Context context;

    public RecyclerView recyclerView;
    public ImageButton backButton;
    public ArrayList<PopMenuItem> menuItems;
    /**
     * Seven icons, indexed in parallel with the menu_tools_item names; more names than icons would
     * throw in initMenuItems.
     */
    public int[] menuIconIds = new int[]{
            R.drawable.drawable_menu_finpage,
            R.drawable.drawable_menu_translate,
            R.drawable.drawable_menu_notrace,
            R.drawable.drawable_menu_savepage,
            R.drawable.drawable_menu_cleardata,
            R.drawable.drawable_menu_computer,
            R.drawable.drawable_menu_full_screen,
    };
    public PopMenuItemClickListener itemClickListener;
    public PopMenuAdapter adapter;

    public ToolsLayout(Context context) {
        this(context, null);
    }

    public ToolsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.tools_menu, this);
        // Items are built first because initViews hands menuItems to the adapter.
        initMenuItems();
        initViews();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the width is set only once.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int leftMargin = DensityUtils.dip2px(context, 15.0F);
                // The cast succeeds only when the parent is a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
                params.width = DensityUtils.screenWidthLess(context) - leftMargin * 2;
                setLayoutParams(params);
            }
        });
    }

    public final void initViews() {
        backButton = findViewById(R.id.menu_back);
        backButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.menu_tools_items);
        // Five columns, so the seven tools fill one row of five and a second row of two.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PopMenuAdapter(context, menuItems);
        recyclerView.setAdapter(adapter);

        setNightView(DataProvider.getInstance().getAppSettings().isNightMode());
    }

    private void setNightView(boolean nightMode) {
        // Only the background and the back icon switch with the mode here; setNightMode passes the
        // mode on to the adapter for the grid.
        setBackgroundResource(nightMode ? R.drawable.menu_shape_night : R.drawable.menu_shape);
        backButton.setImageResource(nightMode ? com.braranor.commontools.R.mipmap.pop_menu_back_night : com.braranor.commontools.R.mipmap.pop_menu_back);
    }

    public final void initMenuItems() {
        menuItems = new ArrayList<>();
        String [] menuItemNames =  context.getResources().getStringArray(R.array.menu_tools_item);
        for (int i = 0, size = menuItemNames.length; i < size; i++) {
            PopMenuItem menuItem = new PopMenuItem(menuItemNames[i], menuIconIds[i]);
            menuItems.add(menuItem);
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener == null) {
            return;
        }

        if (v != null) {
            // Only the back button has this view as its listener, so its id is the only one
            // forwarded here.
            itemClickListener.onItemClick(v.getId());
        }
    }

    public void setMenuItemClickListener(PopMenuItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void refreshMenu(boolean nightMode, boolean screenOrientationVertical, boolean userDeskStop, boolean fullScreenMode) {
        if (adapter != null) {
            adapter.setAllOptions(nightMode, screenOrientationVertical, userDeskStop, fullScreenMode);
            // In this class the adapter gets the listener only through refreshMenu.
            adapter.setListener(this.itemClickListener);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * set night mode
     *
     * @param nightMode            night mode flag
     */
    public void setNightMode(boolean nightMode) {
        setNightView(nightMode);
        if (adapter != null) {
            adapter.setNightMode(nightMode);
        }
    }
}
