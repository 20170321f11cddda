/*
 * Builds and shows a dialog where the user picks one of several sniffed video streams, or an
 * audio-only option, edits the file name, picks a tag, then downloads or plays the chosen stream.
 * The constructor keeps the activity and video list and reads privacy space, corner radius and
 * night mode through initState. show6 inflates the layout, fills it from the first VideoInfo, adds
 * an audio item plus one quality row per video, calls bindListeners and applyTheme, then builds
 * and shows the dialog. The click handlers share state through mCurrentSelectVideoInfo,
 * mIsAudioType and mTag, which the download and play buttons read. Every view field stays null
 * until show6 runs, so the listeners, selectQuality and applyTheme all depend on that call.
 */
package app.video.download.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.downloadprovider.DownloadManager;
import com.braranor.browser.downloadprovider.dao.EDownloadTag;
import com.braranor.browser.downloadprovider.ui.FlowLayoutView;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.glide.ImageLoader;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.FormatterUtils;
import com.braranor.commontools.utils.NetUtils;
import com.braranor.commontools.utils.PlayUtils;
import com.braranor.dialog.MaterialDialog;
import com.braranor.dialog.Theme;
import com.braranor.sumebrowser.core.impl.js.sniffer.VideoInfo;

import com.squareup.otto.Subscribe;
import app.download.DownloadLauncher;
import app.resources.strings.BrowserCore;
import app.video.MediaInfoUtils;
import app.tab.BrowserTab;
import download.settings.DownloadSettings;
import com.braranor.commontools.permisssion.PermissionsChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the flow-layout listener so the tag row's check, long-click and add-button callbacks
 * arrive here.
 */
public class VideoDownloadDialog implements FlowLayoutView.FlowEventListener {

    public Activity activity;
    public MaterialDialog mVideoDownloadDialog;
    /**
     * Candidate streams in display order: index i backs mQualityItems[i], and index 0 is the
     * default selection in show6.
     */
    public List<VideoInfo> mVideos;
    public Context mContext;
    // 网络类型
    public RelativeLayout mParent;
    public ImageView mNetworkSign;
    public TextView mNetworkInfo;
    // 视频缩略图
    public ImageView mThumbnail;
    // 视频标题
    public EditText mTitle;
    public ImageView mTitleDel;
    public LinearLayout mTitleRoot;
    // 视频时长
    public TextView mDuration;
    // 视频大小
    public TextView mSize;
    // 质量选择布局
    public LinearLayout mQualityLayout;
    // 关闭按钮
    public ImageView mClose;
    // 播放布局
    public FrameLayout mPlayLayout;
    // 下载布局
    public FrameLayout mDownloadLayout;
    public TextView mBtnRight;
    public FlowLayoutView mFlowLayoutView;

    // 下载路径
    public View mDownPath;
    public TextView mSavePath;
    public ImageView mSavePathIcon;
    public View mDownloadPathDivider;

    /**
     * Read once in initState; it scopes the tag list, newly added tags and the save-path display,
     * and "0" makes the path row clickable.
     */
    public String mPrivacyId;
    /**
     * Stream used by download and play; show6 sets it to the first video and selectQuality
     * replaces it, while the audio item leaves it at the last chosen quality.
     */
    public VideoInfo mCurrentSelectVideoInfo;
    /**
     * Tag passed to download and play; the empty string stands for no tag, and onTagCheck never
     * stores null.
     */
    public String mTag = "";
    public LinearLayout mAddTagContainer;
    public EditText mAddTagEdit;
    public TextView mFlowAddDone;
    public TextView mFlowAddCancel;
    public View mViewShadow;
    /**
     * Views of one quality row; selected tells the async size callback in show6 whether to update
     * the headline size too.
     */
    public static class QualityItem {
        public LinearLayout container;
        public TextView qualityText;
        public TextView sizeText;
        public boolean selected; //是否选中
    }

    /**
     * Sized to mVideos.size() in show6, same order as mVideos, and walked by selectQuality and
     * bindListeners.
     */
    public QualityItem[] mQualityItems;

    /**
     * The default is replaced in initState by 6 dp converted to pixels through
     * DensityUtils.dip2px, used as the thumbnail corner radius.
     */
    public int mRoundPixelSize = 6;

    public LinearLayout mControlPart;
    public View mAudioItem;
    public TextView mAudioText;
    public LinearLayout mAudioItemPart;
    /**
     * Read once at construction, so a theme change while the dialog is open does not restyle it.
     */
    public boolean mIsNightMode;

    // 判断是否是仅音频
    public boolean mIsAudioType;

    /**
     * Maps a null tag to "" and stores it for the next download or play; always returns true.
     */
    @Override
    public boolean onTagCheck(String tag, String privacyId) {
        if (tag == null) {
            tag = "";
        }

        this.mTag = tag;
        return true;
    }

    @Override
    public void onTagLongClick(String tag) {

    }

    /**
     * Shows or hides the add-tag editor and the shadow behind it; positions come from getTop and
     * getHeight, which are only meaningful after the dialog has been laid out.
     */
    @Override
    public void onAddClick(boolean showAddEdit) {
        mAddTagContainer.setVisibility(showAddEdit ? View.VISIBLE : View.GONE);
        if (showAddEdit) {
            RelativeLayout.LayoutParams paramsAddTagContainer = (RelativeLayout.LayoutParams) mAddTagContainer.getLayoutParams();
            if (paramsAddTagContainer != null) {
                // The editor overlaps the control part's bottom edge by 10 dp, e.g. top 200 px,
                // height 300 px and 10 dp = 30 px give a top margin of 470 px.
                paramsAddTagContainer.topMargin = mControlPart.getTop()
                        + mControlPart.getHeight()
                        - DensityUtils.dip2px(mContext, 10);
            }
            mAddTagContainer.setLayoutParams(paramsAddTagContainer);
            RelativeLayout.LayoutParams paramsView = (RelativeLayout.LayoutParams) mViewShadow.getLayoutParams();
            if (paramsView != null) {
                // The shadow is sized to cover exactly the content root so a tap there closes the
                // editor through its click listener.
                paramsView.topMargin = mAudioItemPart.getTop();
                paramsView.height = mAudioItemPart.getHeight();
            }
            mViewShadow.setLayoutParams(paramsView);
        }
        mViewShadow.setVisibility(showAddEdit ? View.VISIBLE : View.GONE);
        // Cleared on open and on close so cancelled text does not reappear next time.
        mAddTagEdit.setText("");
        if (showAddEdit) {
            // Focus moves before the keyboard call because showSoftInput targets mAddTagEdit;
            // closing hands focus back to the title.
            mTitle.clearFocus();
            mAddTagEdit.requestFocus();
            showKeyboard();
        } else {
            mTitle.requestFocus();
            mAddTagEdit.clearFocus();
            hideKeyboard();
        }
    }

    /**
     * False before show6 builds the dialog, including when show6 returned early.
     */
    public boolean isDialogShowing() {
        return mVideoDownloadDialog != null && mVideoDownloadDialog.isShowing();
    }

    /**
     * Uses the activity's input method service; the caller must give mAddTagEdit focus first, as
     * onAddClick does.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mAddTagEdit, 0);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Also guards mAddTagEdit, which is null until show6 has inflated the layout.
        if (imm != null && mAddTagEdit != null) {
            imm.hideSoftInputFromWindow(mAddTagEdit.getWindowToken(), 0);
        }
    }
    
    /**
     * Keeps the application context for colors and resources and the activity for inflation, the
     * dialog and permission checks; no views exist until show6.
     */
    public VideoDownloadDialog(Activity activity, List<VideoInfo> videos) {
        this.mContext = activity.getApplicationContext();
        this.activity = activity;
        this.mVideos = videos;
        initState();
    }

    public final void initState() {
        // Privacy id, pixel radius and night mode are fixed here for the object's lifetime.
        mPrivacyId = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
        mRoundPixelSize = DensityUtils.dip2px(mContext, 6);
        mIsNightMode = BrowserCore.getInstance().getWebSettings().isNightMode();
    }


    /**
     * Wires every button; call only after show6 has looked up the views and filled mQualityItems.
     */
    public final void bindListeners() {
        // 关闭
        mClose.setOnClickListener(view -> mVideoDownloadDialog.dismiss());

        // 仅音频点击事件
        mAudioItem.setOnClickListener( view -> {
            selectQuality(view);
            mIsAudioType = true;
            mAudioItem.setBackgroundResource(mIsNightMode ? com.braranor.browser.northamerica.R.drawable.bg_quality_item_selected_night : com.braranor.browser.northamerica.R.drawable.bg_quality_item_selected);
            mAudioText.setTextColor(ContextCompat.getColor(mContext, mIsNightMode ? com.braranor.commontools.R.color.black_131415 : com.braranor.commontools.R.color.white));
        });

        // Shared by all quality rows: selectQuality picks the row, then the audio item returns to
        // its unselected background and text color.
        View.OnClickListener selectListener = view ->{
            selectQuality(view);
            mAudioItem.setBackgroundResource(mIsNightMode ? com.braranor.browser.northamerica.R.drawable.bg_quality_item_night : com.braranor.browser.northamerica.R.drawable.bg_quality_item);

            int textColor = ContextCompat.getColor(mContext, mIsNightMode ? com.braranor.browser.dataprovider.R.color.gray_dedede : com.braranor.commontools.R.color.dark_414141);
            mAudioText.setTextColor(textColor);
        };

        for (QualityItem item: mQualityItems) {
            item.container.setOnClickListener(selectListener);
        }
        // 下载按钮
        mDownloadLayout.setOnClickListener(view -> {
            // Dismissing first runs the dismiss listener, which shows the storage dialog when
            // needed and unregisters from the bus.
            if(mCurrentSelectVideoInfo != null){
                mVideoDownloadDialog.dismiss();
                BrowserTab tab = BrowserCore.getInstance().getActivityHelper().getCurrentTab();
                String refer = null;
                // Referrer is the current tab's URL, or null when there is no current tab.
                if(tab != null){
                    refer = tab.getUrl();
                }
                // Appending "" turns the editable text into a String; ".mp4" is added only when it
                // is non-empty, e.g. "Clip" becomes "Clip.mp4", and the suffix is the same when
                // audio-only is chosen.
                String name = mTitle.getText() + "";

                if (!TextUtils.isEmpty(name)) {
                    name += ".mp4";
                }

                DownloadLauncher.startDownloadInPrivacySpace(activity, name, mCurrentSelectVideoInfo.getUrl(), "",
                            "", "video/*", 0, "", refer, mTag, mIsAudioType);
                UmeAnalytics.logEvent(mContext, "video_download_download");
            }
        });
        // 播放按钮
        mPlayLayout.setOnClickListener(view -> {
            if(mCurrentSelectVideoInfo != null){
                mVideoDownloadDialog.dismiss();
                BrowserTab tab = BrowserCore.getInstance().getActivityHelper().getCurrentTab();
                String refer = null;
                if(tab != null){
                    refer = tab.getUrl();
                }
                String name = mTitle.getText() + "";
                // Play passes the title without any suffix, together with the selected URL, tag
                // and referrer.
                PlayUtils.playVideoOnline(mContext, mCurrentSelectVideoInfo. getUrl(), name, mTag, "", "video/*", refer, "");
                UmeAnalytics.logEvent(mContext, "video_download_play");
            }
        });
        // 添加标签完成
        mFlowAddDone.setOnClickListener(view -> {
            // addTag ignores blank input; the editor closes either way.
            addTag(mAddTagEdit.getText().toString());
            onAddClick(false);
        });
        mFlowAddCancel.setOnClickListener(view -> onAddClick(false));
        mViewShadow.setOnClickListener(view -> onAddClick(false));
        // 标题删除按钮
        mTitleDel.setOnClickListener(view -> mTitle.setText(""));
    }

    /**
     * Returns without building a dialog when the activity is gone or finishing or there are no
     * videos, so mVideoDownloadDialog stays null.
     */
    public void show6() {
        if(activity == null
                || activity.isFinishing()
                || mVideos == null
                || mVideos.isEmpty()){
            return;
        }
        UmeAnalytics.logEvent(mContext, "video_download_show_dialog");
        mParent = (RelativeLayout) LayoutInflater.from(activity).inflate(com.braranor.browser.northamerica.R.layout.dialog_select_video, null);
        mNetworkSign = mParent.findViewById(com.braranor.browser.northamerica.R.id.network_sign);
        mNetworkInfo = mParent.findViewById(com.braranor.browser.northamerica.R.id.network_info);
        mThumbnail = mParent.findViewById(com.braranor.browser.northamerica.R.id.thumbnail);
        mTitle = mParent.findViewById(com.braranor.browser.northamerica.R.id.title_edit);
        mTitleDel = mParent.findViewById(com.braranor.browser.northamerica.R.id.title_delete);
        mDuration = mParent.findViewById(com.braranor.browser.northamerica.R.id.duration);
        mTitleRoot = mParent.findViewById(com.braranor.browser.northamerica.R.id.title_root);
        mSize = mParent.findViewById(com.braranor.browser.northamerica.R.id.size);
        mQualityLayout = mParent.findViewById(com.braranor.browser.northamerica.R.id.quality_layout);
        mClose = mParent.findViewById(com.braranor.browser.dataprovider.R.id.close);
        mPlayLayout = mParent.findViewById(com.braranor.browser.northamerica.R.id.play_layout);
        mPlayText = mParent.findViewById(com.braranor.browser.northamerica.R.id.play_text);
        mDownloadLayout = mParent.findViewById(com.braranor.browser.northamerica.R.id.download_layout);
        mBtnRight = mParent.findViewById(com.braranor.browser.northamerica.R.id.btn_right);

        mFlowLayoutView = mParent.findViewById(com.braranor.browser.northamerica.R.id.flow_layout_view);
        // Tag chips come from the database for the current privacy space; the add button opens the
        // editor through onAddClick.
        mFlowLayoutView.setOnFlowLayoutEvent(this);
        mFlowLayoutView.setSource(4);
        mFlowLayoutView.setAddButtonVisible(true);
        mFlowLayoutView.setItems(getTags());

        mDownPath = mParent.findViewById(com.braranor.browser.northamerica.R.id.download_path);
        mSavePath = mParent.findViewById(com.braranor.browser.northamerica.R.id.save_path);
        mSavePathIcon = mParent.findViewById(com.braranor.browser.northamerica.R.id.path_icon);
        mDownloadPathDivider = mParent.findViewById(com.braranor.browser.northamerica.R.id.path_divider);
        mAddTagContainer = mParent.findViewById(com.braranor.browser.northamerica.R.id.flow_add_tag_container);
        mAddTagEdit = mParent.findViewById(com.braranor.browser.northamerica.R.id.flow_add_edit);
        mFlowAddDone = mParent.findViewById(com.braranor.browser.northamerica.R.id.flow_add_done);
        mFlowAddCancel = mParent.findViewById(com.braranor.browser.northamerica.R.id.flow_add_cancel);
        mViewShadow = mParent.findViewById(com.braranor.browser.northamerica.R.id.view_shadow);
        mControlPart = mParent.findViewById(com.braranor.browser.northamerica.R.id.download_info_part_1);
        mAudioItemPart = mParent.findViewById(com.braranor.browser.northamerica.R.id.download_content_root);

        // 设置网络信息
        String netWorkString = NetUtils.getNetWorkString(mContext);
        // With no network text only the sign icon is hidden; the info view keeps whatever the
        // layout gives it.
        if(TextUtils.isEmpty(netWorkString)){
            mNetworkSign.setVisibility(View.GONE);
        }else{
            mNetworkInfo.setText(netWorkString);
        }

        // 获取默认质量
        VideoInfo defaultInfo = mVideos.get(0);

        // 设置缩略图
        String thumbnailURL = defaultInfo.getImageUrl();
        String refer = defaultInfo.getUrl();
        // The thumbnail, title and duration start from the first video, matching the row
        // preselected below.
        ImageLoader.loadRoundImage(mContext, thumbnailURL, mThumbnail, mRoundPixelSize);
        // 设置标题
        mTitle.setText(defaultInfo.getTitle());
        // Focus plus selection at the end leaves the cursor after the title text.
        mTitle.requestFocus();
        mTitle.setSelection(mTitle.getText().length());
        // 设置视频时长
        mDuration.setText(MediaInfoUtils.formatDuration(defaultInfo.getDuration()));
        // 设置质量选择布局
        final int size = mVideos.size();
        mQualityItems = new QualityItem[size];
        // One params object is shared by the audio item and every quality row, giving each the
        // same width and right margin.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(com.braranor.commontools.R.dimen.quality_item_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.rightMargin = mContext.getResources().getDimensionPixelSize(com.braranor.commontools.R.dimen.quality_item_margin);
        mAudioItem = LayoutInflater.from(activity).inflate(com.braranor.browser.northamerica.R.layout.view_video_download_audio_item, null);
        mAudioText = mAudioItem.findViewById(com.braranor.browser.northamerica.R.id.download_audio_text);
        mAudioText.setText(com.braranor.commontools.R.string.audio_only);
        // The audio item is added before the loop, so it sits ahead of all quality rows.
        mQualityLayout.addView(mAudioItem, containerParams);
        mIsAudioType = false;
        for (int i = 0; i < size; i++) {
            final VideoInfo videoInfo =  mVideos.get(i);
            QualityItem qualityItem = new QualityItem();
            mQualityItems[i] = qualityItem;
            LinearLayout container = (LinearLayout) LayoutInflater.from(activity).inflate(com.braranor.browser.northamerica.R.layout.view_video_download_quality_item, null);
            qualityItem.qualityText = container.findViewById(com.braranor.browser.northamerica.R.id.quality);
            qualityItem.sizeText = container.findViewById(com.braranor.browser.northamerica.R.id.size);
            qualityItem.container = container;
            mQualityLayout.addView(container, containerParams);
            // Preselecting the first row means download and play work without the user choosing a
            // quality.
            if(i == 0){ //默认选中第一项
                final int blackColor =  ContextCompat.getColor(mContext, com.braranor.commontools.R.color.half_white);
                qualityItem.container.setBackgroundResource(mIsNightMode ? com.braranor.browser.northamerica.R.drawable.bg_quality_item_selected_night : com.braranor.browser.northamerica.R.drawable.bg_quality_item_selected);
                qualityItem.selected = true;
                mCurrentSelectVideoInfo = videoInfo;
                mIsAudioType = false;
                mSize.setText(videoInfo.getSize());
                qualityItem.sizeText.setTextColor(blackColor);
                qualityItem.qualityText.setTextColor(ContextCompat.getColor(mContext, mIsNightMode ? com.braranor.commontools.R.color.black_131415 : com.braranor.commontools.R.color.white));
            }else{
                qualityItem.container.setBackgroundResource(mIsNightMode ? com.braranor.browser.northamerica.R.drawable.bg_quality_item_night : com.braranor.browser.northamerica.R.drawable.bg_quality_item);
                final int blackColor =  ContextCompat.getColor(mContext, !mIsNightMode ? com.braranor.commontools.R.color.dark_414141 : com.braranor.browser.dataprovider.R.color.gray_dedede);
                final int whiteColor =  ContextCompat.getColor(mContext, !mIsNightMode ?  com.braranor.commontools.R.color.gray_999999: com.braranor.commontools.R.color.gray_8A8A8A);
                qualityItem.sizeText.setTextColor(whiteColor);
                qualityItem.qualityText.setTextColor(blackColor);
            }
            qualityItem.qualityText.setText(videoInfo.getType());
            String v_q_size = videoInfo.getSize();
            if (TextUtils.isEmpty(v_q_size)) {
                // When the size is missing it is fetched from the URL; the callback formats it,
                // writes it to the row, caches it in the VideoInfo so later selections show it,
                // and updates the headline only if this row is still selected.
                MediaInfoUtils.fetchContentLength(videoInfo.getUrl(), size1 -> {
                    String v_q_size1 = FormatterUtils.formatFileSize(mContext, size1);
                    qualityItem.sizeText.setText(v_q_size1);
                    videoInfo.setSize(v_q_size1);
                    if (qualityItem.selected) {
                        mSize.setText(v_q_size1);
                    }
                });
            } else {
                qualityItem.sizeText.setText(v_q_size);
            }

        }

        bindListeners();

        // Privacy id "0" gets a clickable path row showing the configured download path; any other
        // id shows the private-space label and is not clickable.
        if("0".equals(mPrivacyId)){
            mDownPath.setClickable(true);
            mSavePathIcon.setImageResource(mIsNightMode ? com.braranor.commontools.R.mipmap.ic_folder_night : com.braranor.commontools.R.mipmap.ic_folder);
            mSavePath.setText(DownloadSettings.getInstance().getDownloadPath());
            mSavePath.setTextColor(ContextCompat.getColor(activity, com.braranor.commontools.R.color.dark_414141));
        }else{
            mDownPath.setClickable(false);
            mSavePathIcon.setImageResource(mIsNightMode ? com.braranor.commontools.R.mipmap.ic_folder_privacy_night : com.braranor.commontools.R.mipmap.ic_folder_privacy);
            mSavePath.setText(activity.getResources().getString(com.braranor.commontools.R.string.menu_private));
            mSavePath.setTextColor(ContextCompat.getColor(activity, com.braranor.commontools.R.color.gray_999999));
        }

        // applyTheme runs after the path block, so its save-path text color replaces the colors
        // set just above.
        applyTheme();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.theme(mIsNightMode ? Theme.DARK : Theme.LIGHT);
        builder.customView(mParent, false);
        builder.canceledOnTouchOutside(true);
        builder.onShow(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Registering on show and unregistering on dismiss limits onSavePathChanged to the
                // time the dialog is open.
                AppBus.getInstance().register(VideoDownloadDialog.this);
            }
        });
        builder.onDismiss(new DialogInterface.OnDismissListener(){

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs on every dismissal, including the close button, an outside touch and after
                // download or play, and shows the storage dialog whenever checkStoragePermission
                // returns true.
                if (PermissionsChecker.checkStoragePermission(activity)) {
                    PermissionsChecker.showStorageDialog(activity, PermissionsChecker.PERMISSION_REQUEST_CODE_STORAGE, mIsNightMode);
                }
                AppBus.getInstance().unregister(VideoDownloadDialog.this);
            }
        });

        mVideoDownloadDialog = builder.build();
        mVideoDownloadDialog.show();
    }

    /**
     * Finds the clicked row by view identity; the matched row becomes the current stream and
     * refreshes size, title, duration and thumbnail, so any edited title is overwritten.
     */
    public final void selectQuality(View view) {
        for (int i = 0; i < mQualityItems.length; i++) {
            QualityItem qualityItem = mQualityItems[i];
            // 选中
            if(qualityItem.container == view){
                // Skips a match whose index has no video, leaving the previous selection in place.
                if(mVideos == null || i >= mVideos.size()){
                    continue;
                }
                mCurrentSelectVideoInfo = mVideos.get(i);
                mIsAudioType = false;
                qualityItem.selected = true;
                qualityItem.container.setBackgroundResource(mIsNightMode ? com.braranor.browser.northamerica.R.drawable.bg_quality_item_selected_night : com.braranor.browser.northamerica.R.drawable.bg_quality_item_selected);
                qualityItem.sizeText.setTextColor(ContextCompat.getColor(mContext, com.braranor.commontools.R.color.half_white));
                qualityItem.qualityText.setTextColor(ContextCompat.getColor(mContext, mIsNightMode ? com.braranor.commontools.R.color.black_131415 : com.braranor.commontools.R.color.white));


                mSize.setText(mCurrentSelectVideoInfo.getSize());
                mTitle.setText(mCurrentSelectVideoInfo.getTitle());
                mTitle.setSelection(mTitle.getText().length());
                mDuration.setText(MediaInfoUtils.formatDuration(mCurrentSelectVideoInfo.getDuration()));

                ImageLoader.loadRoundImage(mContext, mCurrentSelectVideoInfo.getImageUrl(), mThumbnail, mRoundPixelSize);
            // UnSelect
            }else{
                // Every non-matching row is restyled as unselected, which makes exactly one row
                // selected when the view is a quality container.
                qualityItem.selected = false;
                qualityItem.container.setBackgroundResource(mIsNightMode ? com.braranor.browser.northamerica.R.drawable.bg_quality_item_night : com.braranor.browser.northamerica.R.drawable.bg_quality_item);

                final int blackColor =  ContextCompat.getColor(mContext, mIsNightMode ? com.braranor.browser.dataprovider.R.color.gray_dedede : com.braranor.browser.dataprovider.R.color.dark_333333);
                final int whiteColor =  ContextCompat.getColor(mContext, mIsNightMode ? com.braranor.commontools.R.color.gray_8A8A8A : com.braranor.commontools.R.color.gray_999999);
                qualityItem.sizeText.setTextColor(whiteColor);
                qualityItem.qualityText.setTextColor(blackColor);
            }
        }
    }

    /**
     * Colors the views by mIsNightMode once, from show6; it resets the audio item to its
     * unselected look and styles the play text, right button and tag editor buttons.
     */
    public final void applyTheme() {
        // Network
        mNetworkInfo.setTextColor(ContextCompat.getColor(activity, mIsNightMode ? com.braranor.browser.dataprovider.R.color.gray_dedede : com.braranor.browser.dataprovider.R.color.dark_333333));
        mThumbnail.setAlpha(mIsNightMode ? 0.4f : 1f);
        // Title
        mTitleRoot.setBackgroundResource(mIsNightMode ? com.braranor.browser.northamerica.R.drawable.bg_video_download_title_night : com.braranor.browser.northamerica.R.drawable.bg_video_download_title);
        mTitle.setTextColor(ContextCompat.getColor(activity, mIsNightMode ? com.braranor.browser.dataprovider.R.color.gray_dedede : com.braranor.commontools.R.color.dark_414141));
        // Add Tag
        mAddTagContainer.setBackgroundResource(mIsNightMode ? com.braranor.browser.northamerica.R.drawable.add_tag_edit_bg_night : com.braranor.browser.northamerica.R.drawable.add_tag_edit_bg);
        // Path
        mSavePath.setTextColor(ContextCompat.getColor(activity, mIsNightMode ? com.braranor.browser.dataprovider.R.color.gray_dedede : com.braranor.browser.dataprovider.R.color.dark_333333));
        mDownPath.setBackgroundResource(mIsNightMode ? com.braranor.browser.northamerica.R.drawable.save_path_bg_night : com.braranor.browser.northamerica.R.drawable.save_path_bg);
        // Devider
        mDownloadPathDivider.setBackgroundColor(ContextCompat.getColor(activity, mIsNightMode ? com.braranor.commontools.R.color.gray_323433 : com.braranor.commontools.R.color.gray_d6d6d6));
        // EditText
        mAddTagEdit.setTextColor(ContextCompat.getColor(activity, mIsNightMode ? com.braranor.commontools.R.color.gray_888888 : com.braranor.commontools.R.color.dark_414141));
        // FlowLayoutView
        mFlowLayoutView.setNightMode(mIsNightMode);
        // select Text Color
        mAudioItem.setBackgroundResource(mIsNightMode ? com.braranor.browser.northamerica.R.drawable.bg_quality_item_night : com.braranor.browser.northamerica.R.drawable.bg_quality_item);
        final int blackColor =  ContextCompat.getColor(mContext, !mIsNightMode ? com.braranor.commontools.R.color.dark_414141 : com.braranor.browser.dataprovider.R.color.gray_dedede);
        mAudioText.setTextColor(blackColor);

        final int blueColor = ContextCompat.getColor(mContext, mIsNightMode ? com.braranor.browser.dataprovider.R.color.blue_99ACD9 : com.braranor.browser.dataprovider.R.color.blue_4C72BF);
        mFlowAddDone.setTextColor(blueColor);
        mFlowAddCancel.setTextColor(blueColor);
        mPlayText.setTextColor(blueColor);
        mBtnRight.setTextColor(blueColor);
    }

    /**
     * Bus subscriber; only events with code 1795 refresh the shown path from the download
     * settings, and others are ignored.
     */
    @Subscribe
    public void onSavePathChanged(BusEvent event) {
        // 下载路径变更
        if (event.getCode() == 1795) {
            mSavePath.setText(DownloadSettings.getInstance().getDownloadPath());
        }
    }

    /**
     * Queries the database on each call and returns the tag strings in the order the query yields
     * them.
     */
    public final ArrayList<String> getTags() {
        ArrayList<String> tags = new ArrayList<>();

        List<EDownloadTag> dbTags = DownloadManager.getInstance().listTagsByPrivacyId(mPrivacyId);
        for (EDownloadTag tag : dbTags) {
            String value = tag.getTag();
            tags.add(value);
        }

        return tags;
    }

    /**
     * The trim is used only for the blank check, so the tag is stored untrimmed with the current
     * time; the chip list is then reloaded from the database.
     */
    public void addTag(String tag) {
        if (tag != null && !TextUtils.isEmpty(tag.trim())) {
            DownloadManager.getInstance().addTag(tag, mPrivacyId, System.currentTimeMillis());
            if (mFlowLayoutView != null) {
                mFlowLayoutView.setItems(getTags());
            }
        }
    }

    /**
     * Found in show6 and colored in applyTheme along with the other blue text.
     */
    public TextView mPlayText;
}
