/*
 * Builds one DownloadListFragment per entry of TYPES along with a matching tab label, keeping
 * pages, tabs and pager positions index-aligned. The pager, the tab row and the bottom bar all act
 * on the page at the pager's current item. The fragments report edit mode, selection counts and
 * data changes back through LoadListener.
 */
package com.braranor.browser.downloadprovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braranor.browser.downloadprovider.ui.BottombarView;
import com.braranor.browser.downloadprovider.ui.IndexViewPager;
import com.braranor.browser.northamerica.R;

import java.util.ArrayList;
import java.util.List;

import app.resource.drawable.StringIds;
import app.download.ui.DownloadListFragment;
import app.download.ui.LazyLoadFragment;

/**
 * The finished downloads carrying one tag, one page per file type (the first page, labelled
 * "all", lists every type), with an edit mode to select and delete them.
 */
public class TagActivity extends AppCompatActivity implements LazyLoadFragment.LoadListener,
        BottombarView.BottombarClickListener, View.OnClickListener {

    public static final String EXTRA_TAG = "tag";
    public static final String EXTRA_NIGHT_MODE = "nightMode";
    /**
     * String resource ids. Index i names both the tab at i and the type given to page i, so the
     * order here is the order of tabs and pages.
     */
    public static final int[] TYPES = {StringIds.edit_selected_all, StringIds.music,
            StringIds.video, StringIds.photo, StringIds.apps, StringIds.document,
            StringIds.other};

    public final List<DownloadListFragment> pages = new ArrayList<>();
    public final List<TextView> tabs = new ArrayList<>();
    public IndexViewPager pager;
    public BottombarView bottomBar;
    public View editButton;

    public static void start(Context context, String tag, boolean nightMode) {
        Intent intent = new Intent(context, TagActivity.class);
        intent.putExtra(EXTRA_TAG, tag);
        intent.putExtra(EXTRA_NIGHT_MODE, nightMode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_tag);
        String tag = getIntent().getStringExtra(EXTRA_TAG);
        boolean nightMode = getIntent().getBooleanExtra(EXTRA_NIGHT_MODE, false);
        ((TextView) findViewById(R.id.tag_header_title)).setText(tag);
        findViewById(R.id.tag_back).setOnClickListener(this);
        editButton = findViewById(R.id.tag_edit_btn);
        editButton.setOnClickListener(this);
        bottomBar = findViewById(R.id.tag_bottombar);
        bottomBar.setOnBottomClickListener(this);
        bottomBar.setSource(0);
        bottomBar.setNightMode(nightMode);

        LinearLayout tabRow = findViewById(R.id.tag_tabs);
        for (int i = 0; i < TYPES.length; i++) {
            // The type is passed as the resolved string, so the first page gets the text of
            // edit_selected_all.
            DownloadListFragment page = DownloadListFragment.newInstance(getString(TYPES[i]), tag, nightMode);
            page.setListener(this);
            pages.add(page);
            TextView tabView = new TextView(this);
            tabView.setText(TYPES[i]);
            tabView.setGravity(Gravity.CENTER);
            tabView.setOnClickListener(this);
            // Width 0 with weight 1 shares the row equally: one seventh each for the seven types.
            tabRow.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            tabs.add(tabView);
        }

        pager = findViewById(R.id.tag_pager);
        // A limit of TYPES.length is more than the six neighbours any page can have, so the pager
        // never destroys a page for being off screen.
        pager.setOffscreenPageLimit(TYPES.length);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                DownloadListFragment page = (DownloadListFragment) super.instantiateItem(container, position);
                page.setListener(TagActivity.this);
                // After a recreation, super returns the restored fragment rather than the one
                // built above. Storing it in pages keeps currentPage and onDataChanged working on
                // the fragment actually shown.
                pages.set(position, page);
                return page;
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Leaving a page ends its edit mode.
                for (DownloadListFragment page : pages) {
                    page.onPageHidden();
                }
                selectTab(position);
            }
        });
        // The pager starts at 0 without an onPageSelected, so the first tab is marked here.
        selectTab(0);
    }

    public final void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
    }

    public final DownloadListFragment currentPage() {
        // Relies on pages staying index-aligned with the pager, which instantiateItem keeps true
        // after a recreation.
        return pages.get(pager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tag_back) {
            onBackPressed();
        } else if (v == editButton) {
            currentPage().onPageReset();
        } else {
            // The tab views share this listener; indexOf finds the tapped tab, and -1 leaves the
            // page unchanged.
            int index = tabs.indexOf(v);
            if (index >= 0) {
                pager.setCurrentItem(index);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!currentPage().handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDataChanged() {
        // A delete on one page changes what the other pages show.
        for (DownloadListFragment page : pages) {
            // Pages that have not loaded their data are skipped.
            if (page.isDataLoaded) {
                page.releaseContent();
            }
        }
    }

    /**
     * DownloadListFragment reports its edit mode here (1 entering, 0 leaving).
     */
    @Override
    public void onItemRemoved(int editMode) {
        // The bottom bar and edit button swap places: the bar shows only in edit mode 1.
        bottomBar.setVisibility(editMode == 1 ? View.VISIBLE : View.GONE);
        editButton.setVisibility(editMode == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemStateChanged(int selectedCount, boolean allSelected) {
        bottomBar.updateDeleteAndSelect(selectedCount, allSelected);
    }

    @Override
    public void onSelectAllClick() {
        currentPage().refreshContent();
    }

    @Override
    public void onDeleteClick() {
        currentPage().onPageShown();
    }
}
