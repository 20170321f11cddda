/*
 * Shows the search-engine list as a focusable drop-down window below an anchor view and passes the
 * chosen engine back to a PopupListener. The constructor measures the screen first and only then
 * builds the content view, because the window width comes from that measurement. Each show call
 * pushes the selected name and the engine list into the embedded SearchEngineAdapter, which calls
 * back into this popup when a row is tapped.
 */
package app.home.engine;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.dataprovider.database.SearchEngine;
import com.braranor.browser.northamerica.R;
import com.braranor.commontools.utils.DensityUtils;

import java.util.List;

public class SearchEnginePopup extends PopupWindow implements SearchEngineAdapter.OnEngineClickListener {
    public Context context;
    public RecyclerView recyclerView;
    public SearchEngineAdapter adapter;
    public int popupWidth;
    public int screenHeight;
    public int screenWidth;
    public int gapPx;
    public boolean nightMode;
    public PopupListener listener;

    public SearchEnginePopup(Context context, boolean isNightMode) {
        this.context = context;
        this.nightMode = isNightMode;
        computeSizes();
        initView();
    }

    public final void computeSizes() {
        gapPx = DensityUtils.dip2px(context, 15.0f);
        screenWidth = DensityUtils.screenWidth(context);
        screenHeight = DensityUtils.screenHeight(context);
        // Half the shorter screen side; a 1080 by 2340 px screen gives 1080 / 2 = 540 px.
        popupWidth = Math.min(screenWidth, screenHeight) / 2;
    }

    public final void initView() {
        setWidth(popupWidth);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_search_engine_choose, null);
        recyclerView = view.findViewById(R.id.recycler_engine);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts with a null list and reports no rows until show supplies engines.
        adapter = new SearchEngineAdapter(context, null, nightMode);
        recyclerView.setBackgroundResource(nightMode ? R.mipmap.search_engine_bg_night : R.mipmap.search_engine_bg);
        adapter.setEngineClickListener(this);
        recyclerView.setAdapter(adapter);
        setOutsideTouchable(false);
        setFocusable(true);
        // Only below API 23 does the window get an empty BitmapDrawable as its background; newer
        // levels keep the default.
        if (Build.VERSION.SDK_INT < 23) {
            setBackgroundDrawable(new BitmapDrawable());
        }
        setContentView(view);
    }

    public void show(View anchor, List<SearchEngine> engines, String selectedEngine) {
        // A null or empty list shows nothing. The selected name is set before the engines because
        // setEngines triggers the rebind that reads it. The negative y offset lifts the window by
        // 15 dp so it overlaps the anchor's lower edge.
        if (engines != null && !engines.isEmpty()) {
            adapter.setSelectedName(selectedEngine);
            adapter.setEngines(engines);
            showAsDropDown(anchor, 0, -gapPx);
        }
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    public interface PopupListener {
        void onEngineSelected(String name, String icon);
    }

    @Override
    public void onEngineClick(String name, String favicon) {
        // Without a listener the tap is ignored and the window stays open.
        if (listener != null) {
            listener.onEngineSelected(name, favicon);
            if (isShowing()) dismiss();
        }
    }
}
