/*
 * Shows the home tools panel as two five-column grids, one for tools that open app screens and one
 * for tools that open web pages. The constructor inflates the layout and gives each grid its own
 * adapter. initData then reads the tools model once and hands its two lists to those adapters.
 * nightMode stores the flag, recolors the shadow strip and forwards the flag to both adapters. Of
 * the provider methods, getView returns this view, isScrollTop is always true, isEmpty is always
 * false, and the rest do nothing.
 */
package com.braranor.browser.homeview.news.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.dataprovider.config.api.tools.ToolsModel;
import com.braranor.browser.dataprovider.config.api.tools.ToolsNativeBean;
import com.braranor.browser.dataprovider.config.api.tools.ToolsWebBean;
import com.braranor.browser.homeview.news.INewsViewProvider;

import app.core.browser.res.R;

import java.util.List;

public class HomeToolsView extends LinearLayout implements INewsViewProvider {

    public View view_shadow;
    public RecyclerView mRecyclerView;
    public RecyclerView mWebRecyclerView;
    public ToolsAdapter mAdapter;
    public ToolsWebAdapter mWebAdapter;

    /**
     * Read by initView and setNight to pick colors, and passed to both adapters on every data
     * update.
     */
    public boolean isNightMode = false;
    public Context mContext;
    /**
     * One-shot guard for initData.
     */
    public boolean isInit = false;

    public HomeToolsView(Context context) {
        this(context, null);
    }

    public HomeToolsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeToolsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating with this as the parent makes the layout's children part of this LinearLayout,
        // so the findViewById calls in initView can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_home_tools_view, this);
        initView(context);
    }

    private void initView(Context context){
        view_shadow = findViewById(R.id.view_shadow);
        mRecyclerView = findViewById(R.id.toolsRecylerView);
        mWebRecyclerView = findViewById(R.id.toolsWebRecylerView);
        mAdapter = new ToolsAdapter(context);
        // Five cells per row, so for example seven tools fill one row and two cells of the next.
        GridLayoutManager manager = new GridLayoutManager(context,5);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        mWebAdapter = new ToolsWebAdapter(context);
        GridLayoutManager webManager = new GridLayoutManager(context,5);
        mWebRecyclerView.setLayoutManager(webManager);
        mWebRecyclerView.setAdapter(mWebAdapter);

        // At construction isNightMode is still false, so the light color is used until nightMode
        // is called.
        view_shadow.setBackgroundColor(isNightMode ? ContextCompat.getColor(context,R.color.dark_333333) : ContextCompat.getColor(context,R.color.gray_F3F3F3));
    }


    public void initData(){
        // isInit is set before the model is read, so a call that finds no model still counts and
        // later calls return at once.
        if (isInit){
            return;
        }
        isInit = true;

        // With a null model both adapters keep no list and report zero items.
        ToolsModel toolsModel = DataProvider.getInstance().getHomeToolsProvider().getToolsModel();
        if (toolsModel != null){
            List<ToolsNativeBean> list = toolsModel.getNative_tools();
            mAdapter.updateToolsListData(list,isNightMode);

            List<ToolsWebBean> webList = toolsModel.getWeb_tools();
            mWebAdapter.updateWebToolsListData(webList,isNightMode);
        }

    }

    @Override
    public void nightMode(boolean dark) {
        isNightMode = dark;
        setNight();
    }

    /**
     * Must run after initView, because it uses the shadow view and both adapters that initView
     * creates.
     */
    private void setNight(){
        view_shadow.setBackgroundColor(isNightMode ? ContextCompat.getColor(mContext,R.color.dark_333333) : ContextCompat.getColor(mContext,R.color.gray_F3F3F3));
        mAdapter.setNightMode(isNightMode);
        mWebAdapter.setNightMode(isNightMode);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void refreshView() {

    }

    @Override
    public void scrollToHeader() {

    }

    @Override
    public boolean isScrollTop() {
        return true;
    }

    @Override
    public void destroy() {
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
