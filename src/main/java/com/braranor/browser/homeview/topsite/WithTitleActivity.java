/*
 * Provides a screen with a title bar, a back button, an optional add icon, a content area and a
 * bottom bar. onCreate finds the views, and the content area is filled through inflateContent.
 * applyTheme colours the views and keeps the night flag, which is passed on when the add icon
 * opens TopSiteAddCustomActivity.
 */
package com.braranor.browser.homeview.topsite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.braranor.browser.homeview.R;
import com.braranor.commonview.base.BaseStatusBarActivity;

public class WithTitleActivity extends BaseStatusBarActivity implements View.OnClickListener {

    public TextView tvTitle;
    public TextView tvName;
    public LinearLayout llContent;
    public LinearLayout llBottom;
    public LinearLayout topSiteAddRoot;
    public View divider;
    public ImageView ivAdd;
    public ImageView ivBack;
    public RelativeLayout toolbarRoot;

    public boolean nightMode;

    //1 shows the add icon, any other value hides it
    public int showAdd = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_with_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void initViews() {
        topSiteAddRoot = (LinearLayout) findViewById(R.id.top_site_add_root);
        toolbarRoot = (RelativeLayout) findViewById(R.id.toolbar_root);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        divider = findViewById(R.id.bottombar_divider);
        tvName = (TextView) findViewById(R.id.tv_name);

        // showAdd is read only here, during onCreate, so setMode changes the icon only if it is
        // called before this runs.
        if (showAdd == 1) {
            ivAdd.setVisibility(View.VISIBLE);
        } else {
            ivAdd.setVisibility(View.GONE);
        }

        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        llBottom.setOnClickListener(this);
    }

    @Override
    public void setTitle(int titleResId) {
        // Uses tvTitle, so it works only after initViews has run in onCreate.
        tvTitle.setText(titleResId);
    }

    public void setMode(int showAdd) {
        this.showAdd = showAdd;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back and add ids are handled. The bottom bar is registered too, but its id
        // matches neither branch here.
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_add) {
            TopSiteAddCustomActivity.start(context, nightMode);
        }
    }

    public void inflateContent(int res) {
        // Inflated views are attached to llContent, after any views it already holds.
        LayoutInflater.from(this).inflate(res, llContent);
    }

    public void applyTheme(boolean nightMode) {
        // The flag is stored for onClick to pass to the add screen. The views must already be
        // found, so this has to be called after onCreate.
        this.nightMode = nightMode;
        ivBack.setImageResource(nightMode ? R.mipmap.ic_back_night : R.mipmap.ic_back_dark);
        tvTitle.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.gray_dedede : R.color.dark_333333));
        divider.setBackgroundColor(ContextCompat.getColor(context, nightMode ? R.color.black_1d1d1d : R.color.gray_c0c2c3));
        tvName.setBackgroundResource(nightMode ? R.drawable.edit_confirm_ripple_night : R.drawable.edit_confirm_ripple);
        tvName.setTextColor(ContextCompat.getColor(context, nightMode ? R.color.dark_121212 : R.color.white));
        topSiteAddRoot.setBackgroundColor(ContextCompat.getColor(context, nightMode ? R.color.black_202020 : R.color.white_ffffff));
        ivAdd.setImageResource(nightMode ? R.mipmap.hot_site_add_night : R.mipmap.hot_site_add);
    }
}
