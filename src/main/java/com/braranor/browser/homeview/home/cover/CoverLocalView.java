/*
 * Shows the covers stored in the local cover directory as a horizontal list, with a radio row for
 * choosing local covers and an add tile shown instead of the list while it is empty. The
 * constructor inflates the layout, wires the adapter, then loads files from the directory into
 * coverBeans. Whenever the list is non-empty it starts with a bean that has no path set, so a size
 * of 0 or 1 means no real cover is stored. Add clicks and local selection go to the
 * CoverAddListener, touches on the list go to the SwipeBackListener, and selection changes are
 * also posted as BusEvent 4096.
 */
package com.braranor.browser.homeview.home.cover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.homeview.R;
import com.braranor.browser.homeview.cover.adapter.CoverItemDecoration;
import com.braranor.browser.homeview.cover.adapter.CoverLocalListener;
import com.braranor.browser.homeview.cover.adapter.LocalCoverAdapter;
import com.braranor.browser.homeview.cover.adapter.SwipeBackListener;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.SdCardUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CoverLocalView extends LinearLayout implements CoverLocalListener {
    public LocalCoverAdapter localAdapter;
    public LinearLayout radioContainer;
    public ImageView radioView;
    public TextView coverTitle;
    public FrameLayout addContainer;
    public TextView addText;
    public CoverAddListener addListener;
    public SwipeBackListener swipeBackListener;
    /**
     * Index 0 holds the leading bean with no path, and each later entry holds a cover file path;
     * this same list is handed to the adapter.
     */
    public List<HomeCoverBean> coverBeans = new ArrayList<>();

    public boolean nightMode;
    public Context context;
    public RecyclerView localRecyclerView;

    public CoverLocalView(Context context, boolean nightMode) {
        this(context, null, nightMode);
    }

    public CoverLocalView(Context context, @Nullable AttributeSet attrs, boolean nightMode) {
        this(context, attrs, 0, nightMode);
    }

    public CoverLocalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean nightMode) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.nightMode = nightMode;
        // The views must exist before loadLocalCovers, because it calls updateVisibility, which
        // touches addContainer and the adapter.
        initState();
        initView(context);
        loadLocalCovers();
    }

    public final void initState() {

    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.layout_cover_local_view, this);
        radioContainer = findViewById(R.id.local_radioContainer);
        radioView = findViewById(R.id.local_radioView);
        coverTitle = findViewById(R.id.local_coverTitle);
        addContainer = findViewById(R.id.cover_addContainer);
        localRecyclerView = findViewById(R.id.cover_localRecyclerView);
        addText = findViewById(R.id.cover_addText);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
        localRecyclerView.setLayoutManager(linearLayoutManager);
        localRecyclerView.setFocusable(false);
        localRecyclerView.setNestedScrollingEnabled(false);
        localRecyclerView.setHasFixedSize(true);
        CoverItemDecoration itemDecoration = new CoverItemDecoration(DensityUtils.dip2px(this.context, 16.0F));
        localRecyclerView.addItemDecoration(itemDecoration);
        // While a finger is down or moving on the list, swipe-back is turned off, and it is turned
        // back on when the touch ends or is cancelled; returning false leaves scrolling to the
        // list.
        localRecyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if (swipeBackListener != null) {
                            swipeBackListener.onSwipeChanged(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (swipeBackListener != null) {
                            swipeBackListener.onSwipeChanged(true);
                        }
                        break;
                }
                return false;
            }
        });
        localAdapter = new LocalCoverAdapter(context, nightMode);

        localRecyclerView.setAdapter(localAdapter);
        localAdapter.setListener(this);

        coverTitle.setTextColor(ContextCompat.getColor(this.context,
                nightMode ? R.color.public_night_mode_text : R.color.dark_333333));
        addContainer.setBackgroundColor(ContextCompat.getColor(this.context,
                nightMode ? R.color.dark_333333 : R.color.gray_EEF3FB));
        addText.setTextColor(ContextCompat.getColor(this.context,
                nightMode ? R.color.public_night_mode_text : R.color.dark_333333));

        // The radio's checked look comes from this selector, driven by setSelected.
        radioView.setBackgroundResource(nightMode ? R.drawable.cover_radio_selector_night : R.drawable.cover_radio_selector);

        addContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addListener != null) {
                    addListener.onAddCoverClick();
                }
            }
        });

        radioContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLocalCover();
            }
        });
    }

    /**
     * Needs at least one real cover besides the leading bean. With size 1 only a hint toast shows.
     * With size 3 the radio is checked, the listener gets false (which the activity passes to the
     * server panel's applySelection, clearing its items), and event 4096 is posted.
     */
    public final void selectLocalCover() {
        if (coverBeans.size() <= 1) {
            Toast.makeText(context, context.getResources().getString(R.string.cover_local_hint), Toast.LENGTH_SHORT).show();
        } else {
            radioView.setSelected(true);
            if (addListener != null) {
                addListener.onLocalSelectionChanged(false);
            }
            AppBus.getInstance().post(new BusEvent(4096));
        }
    }

    @Override
    public void onLocalCoverRemoved() {
        // Uses the same size check as selectLocalCover: with only the leading bean or nothing
        // left, the radio is cleared and event 4096 is posted, but addListener is not told.
        boolean allRemoved = coverBeans.size() <= 1;
        if (allRemoved) {
            radioView.setSelected(false);
            onCoverDeselected();
            AppBus.getInstance().post(new BusEvent(4096));
        }
    }

    public final void onCoverDeselected() {
    }

    @Override
    public void onAddClick() {
        if (addListener != null) {
            addListener.onAddCoverClick();
        }
    }

    /**
     * Lists the cover directory in the order listFiles returns, unsorted. listFiles returns null
     * if the path is not a readable directory, and then the list stays empty and the add tile
     * shows.
     */
    public final void loadLocalCovers() {
        try {
            String coverPath = SdCardUtils.getHomeCoverLocalPath(context);
            File dir = new File(coverPath);

            File[] files = dir.listFiles();

            if (files != null && files.length > 0) {
                HomeCoverBean defaultBean = new HomeCoverBean();
                coverBeans.add(defaultBean);

                for (File file : files) {
                    HomeCoverBean coverBean = new HomeCoverBean();
                    coverBean.setFilePath(file.getAbsolutePath());
                    coverBeans.add(coverBean);
                }
            }
            updateVisibility();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a bare file name and prepends the cover directory. Example: on an empty list, "a.jpg"
     * gives [leading bean, dir + "a.jpg"], size 2, which makes selectLocalCover accept the
     * selection.
     */
    public void addCoverPath(String fileName) {
        if (coverBeans.size() <= 0) {
            HomeCoverBean defaultBean = new HomeCoverBean();
            coverBeans.add(defaultBean);
        }
        HomeCoverBean coverBean = new HomeCoverBean();
        coverBean.setFilePath(SdCardUtils.getHomeCoverLocalPath(context) + fileName);
        coverBeans.add(coverBean);
        updateVisibility();
    }

    /**
     * An empty list shows the add tile in place of the list; otherwise the list is shown and its
     * data pushed to the adapter.
     */
    public final void updateVisibility() {
        if (coverBeans.size() <= 0) {
            addContainer.setVisibility(VISIBLE);
            localRecyclerView.setVisibility(GONE);
        } else {
            addContainer.setVisibility(GONE);
            localRecyclerView.setVisibility(VISIBLE);
            notifyAdapter();
        }
    }

    public final void notifyAdapter() {
        if (localAdapter != null) {
            localAdapter.setData(coverBeans);
        }
    }

    /**
     * Only unchecks the radio; the activity calls this when a server cover is chosen.
     */
    public void clearSelection() {
        radioView.setSelected(false);
    }

    public interface CoverAddListener {
        /**
         * 监听添加封面事件
         */
        void onAddCoverClick();

        /**
         * 监听封面选中态切换
         * @param localEmpty || 是否本地的为空
         */
        void onLocalSelectionChanged(boolean localEmpty);
    }

    public void setCoverAddListener(CoverAddListener listener) {
        this.addListener = listener;
    }

    public void setSwipeBackListener(SwipeBackListener listener) {
        this.swipeBackListener = listener;
    }
}
