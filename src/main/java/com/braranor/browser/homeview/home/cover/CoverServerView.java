/*
 * Shows a vertical list panel backed by coverBeans and a ServerCoverAdapter. The constructor
 * inflates the layout, sets up the list, then pushes the current coverBeans to the adapter. Item
 * clicks go to the CoverServerListener with the item's string, followed by BusEvent 4096. The
 * activity calls applySelection to mark either the first item or none.
 */
package com.braranor.browser.homeview.home.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.homeview.R;
import com.braranor.browser.homeview.cover.adapter.CoverServerListener;
import com.braranor.browser.homeview.cover.adapter.ServerCoverAdapter;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;

import java.util.ArrayList;
import java.util.List;

public class CoverServerView extends LinearLayout implements ServerCoverAdapter.OnItemClickListener {
    public ServerCoverAdapter serverAdapter;
    public RecyclerView serverRecyclerView;

    public CoverServerListener coverServerListener;
    public List<HomeCoverBean> coverBeans = new ArrayList<>();
    public boolean nightMode;

    public CoverServerView(Context context, boolean nightMode) {
        this(context, null, nightMode);
    }

    public CoverServerView(Context context, @Nullable AttributeSet attrs, boolean nightMode) {
        this(context, attrs, 0, nightMode);
    }

    public CoverServerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean nightMode) {
        super(context, attrs, defStyleAttr);
        this.nightMode = nightMode;

        setOrientation(VERTICAL);
        // Inflation must come before initRecycler, which looks up the list inside the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.layout_cover_server_view, this);
        initRecycler(context);
        refreshAdapter();
    }

    public final void initRecycler(Context context) {
        serverRecyclerView = findViewById(R.id.cover_serverRecyclerView);

        serverAdapter = new ServerCoverAdapter(context, nightMode);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        serverRecyclerView.setLayoutManager(linearLayoutManager);
        serverRecyclerView.setFocusable(false);
        serverRecyclerView.setNestedScrollingEnabled(false);
        serverRecyclerView.setHasFixedSize(true);

        serverRecyclerView.setAdapter(serverAdapter);

        serverAdapter.setListener(this);
    }

    /**
     * When selected is true only the first bean is marked, so three beans become true, false,
     * false; when false all are cleared. The list is then re-sent to the adapter to redraw.
     * CoverLocalView passes false when its own covers are chosen.
     */
    public void applySelection(boolean selected) {
        int i = 0;
        for (HomeCoverBean bean : coverBeans) {
            if (selected) {
                if (i == 0) {
                    bean.setSelected(true);
                } else {
                    bean.setSelected(false);
                }
            } else {
                bean.setSelected(false);
            }
            i++;
        }

        serverAdapter.setData(coverBeans);
    }

    /**
     * Pushes the list only if the adapter exists; exceptions are swallowed.
     */
    public final void refreshAdapter() {
        try {
            if (serverAdapter != null) {
                serverAdapter.setData(coverBeans);
            }
        } catch (Exception e) {

        }
    }

    public void setCoverServerListener(CoverServerListener listener) {
        this.coverServerListener = listener;
    }

    @Override
    public void onItemClick(String item) {
        if (coverServerListener != null) {
            coverServerListener.onServerCoverSelected(item);
            // The bus event is posted only when a listener is set, right after the listener is
            // told.
            AppBus.getInstance().post(new BusEvent(4096));
        }
    }
}
