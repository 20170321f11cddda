package com.braranor.browser.downloadprovider.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.browser.downloadprovider.DownloadManager;
import com.braranor.browser.downloadprovider.dao.EDownloadInfo;
import com.braranor.browser.downloadprovider.ui.FlikerProgressBar;
import com.braranor.browser.downloadprovider.ui.RotateImageView;
import com.braranor.commontools.glide.ImageLoader;
import com.braranor.commontools.glide.apk.ApkCover;
import com.braranor.commontools.utils.DateUtils;
import com.braranor.commontools.utils.DensityUtils;

import app.download.ColorRes;
import app.resource.drawable.DrawableIds;
import app.download.IdRes;
import app.download.LayoutRes;
import app.resource.drawable.DrawableIds2;
import app.resource.drawable.StringIds;
import download.util.DownloadNotifier;

import java.io.File;
import java.util.List;

/**
 * 下载适配器
 */
public class DownloadAdapter extends BaseQuickAdapter<EDownloadInfo, DownloadAdapter.DownloadViewHolder> {

    /**
     * Zero hides the selection mark on every row; any other value shows it.
     */
    public int editMode = 0;
    public Context context;
    public boolean nightMode;
    /**
     * Alpha applied to each row's icon: 0.4 at night, 1.0 by day.
     */
    public float itemAlpha;
    /**
     * bindStatus calls this each time a row in the SUCCESSFUL state is bound, so it can fire many
     * times for one download as rows scroll or refresh.
     */
    public CompleteListener listener;
    /**
     * Shared DownloadManager instance, used here only to turn a raw status code into one of the
     * switch cases in bindStatus.
     */
    public DownloadManager downloadManager;
    /**
     * Drawable ids fixed by the constructor's night flag; pauseAudioIcon is the same in both
     * themes, and nothing reassigns them later, so a theme change needs a new adapter.
     */
    @DrawableRes
    public int tagBackground, editIcon, deleteIcon, startIcon, pauseIcon, selectedIcon, unselectedIcon, pauseAudioIcon;
    @ColorInt
    public int titleColor, infoColor;
    /**
     * Thumbnail size handed to ImageLoader: 10 dp converted to pixels for the given context.
     */
    public int thumbSize;

    public DownloadAdapter(Context context, @Nullable List<EDownloadInfo> data, boolean night) {
        super(LayoutRes.layout_download_list_item, data);
        this.context = context;
        nightMode = night;
        itemAlpha = night ? 0.4f : 1.0f;
        downloadManager = DownloadManager.getInstance();
        thumbSize = DensityUtils.dip2px(this.context, 10);
        pauseAudioIcon = DrawableIds2.ic_download_pause_audio;
        tagBackground = night ? DrawableIds.tag_night_bg : DrawableIds.tag_bg;
        editIcon = night ? DrawableIds2.download_item_edit_night : DrawableIds2.download_item_edit;
        deleteIcon = night ? DrawableIds2.ic_download_delete_night : DrawableIds2.ic_download_delete;
        startIcon = night ? DrawableIds2.ic_download_start_night : DrawableIds2.ic_download_start;
        pauseIcon = night ? DrawableIds2.ic_download_pause_night : DrawableIds2.ic_download_pause;
        selectedIcon = night ? DrawableIds2.icon_edit_selected_night : DrawableIds2.icon_edit_selected;
        unselectedIcon = night ? DrawableIds2.icon_edit_unselected_night : DrawableIds2.icon_edit_unselected;
        titleColor = ContextCompat.getColor(this.context, night ? ColorRes.gray_888888 : ColorRes.dark_333333);
        infoColor = ContextCompat.getColor(this.context, night ? ColorRes.gray_5d5f5e : ColorRes.gray_999999);
    }

    /**
     * Resets the views common to all states before bindStatus runs, so a recycled holder does not
     * keep another record's tag, selection mark or video overlay; the overlay stays hidden unless
     * loadThumbnail's video branch shows it again.
     */
    @Override
    public void convert(DownloadViewHolder helper, EDownloadInfo item) {
        if (helper == null || item == null)
            return;
        DownloadViewHolder.getTitle(helper).setTextColor(titleColor);
        DownloadViewHolder.getTitle(helper).setText(item.getFile_name());
        DownloadViewHolder.getSelected(helper).setVisibility(editMode != 0 ? View.VISIBLE : View.GONE);
        DownloadViewHolder.getSelected(helper).setImageResource(item.isActionSelected() ? selectedIcon : unselectedIcon);
        DownloadViewHolder.getVideoPlayer(helper).setVisibility(View.GONE);
        if (TextUtils.isEmpty(item.getTag())) {
            DownloadViewHolder.getTag(helper).setVisibility(View.GONE);
        } else {
            DownloadViewHolder.getTag(helper).setVisibility(View.VISIBLE);
            DownloadViewHolder.getTag(helper).setText(item.getTag());
            DownloadViewHolder.getTag(helper).setBackgroundResource(tagBackground);
        }
        bindStatus(helper, item);
        // Edit-button taps go through BaseQuickAdapter's child-click listener, whichever icon
        // bindStatus put on the button.
        helper.addOnClickListener(IdRes.item_edit);
    }

    public final void bindStatus(DownloadViewHolder helper, EDownloadInfo item) {
        if (item == null)
            return;
        DownloadViewHolder.getIcon(helper).setAlpha(itemAlpha);
        DownloadViewHolder.getProgressText(helper).setTextColor(infoColor);
        DownloadViewHolder.getSpeed(helper).setTextColor(infoColor);
        DownloadViewHolder.getTag(helper).setTextColor(infoColor);
        final int status = item.getCurrent_status();
        final long total = item.getTotal_bytes();
        final long current = item.getCurrentProgress();
        final boolean videoToAudio = item.getIsVideoToAudio();
        String mime = item.getMime_type();
        // The save path and file name are joined with no separator added, so the save path has to
        // end with its own separator for the existence check in loadThumbnail to find the file.
        String path = item.getSave_path() + item.getFile_name();
        // Passed to loadThumbnail as the path to use when no file exists at the saved path.
        String expand = item.getExpand();
        DownloadViewHolder.getProgressText(helper).setText(DownloadNotifier.formatProgress(context, current, total));
        DownloadViewHolder.getProgressBar(helper).setNightMode(nightMode);
        DownloadViewHolder.getProgressBar(helper).setVisibility(videoToAudio ? View.GONE : View.VISIBLE);
        DownloadViewHolder.getProgressText(helper).setVisibility(videoToAudio ? View.GONE : View.VISIBLE);
        switch (downloadManager.toDownloadStatus(status)) {
            case RUNNING:
                loadThumbnail(DownloadViewHolder.getIcon(helper), DownloadViewHolder.getVideoPlayer(helper), false, mime, path, expand);
                // 130 means actively downloading; other running states are still queued
                if (status == 130) {
                    // Video-to-audio records show their creation time instead of a speed, even
                    // while running.
                    DownloadViewHolder.getSpeed(helper).setText(videoToAudio ? DateUtils.formatDownloadTime(item.getCreation_time()) : DownloadNotifier.formatSpeed(item.getSpeed_bytes(), context));
                } else {
                    DownloadViewHolder.getSpeed(helper).setText(StringIds.download_queued);
                }
                DownloadViewHolder.getEdit(helper).setImageResource(deleteIcon);
                DownloadViewHolder.getStatus(helper).setVisibility(View.VISIBLE);
                DownloadViewHolder.getStatus(helper).setImageResource(videoToAudio ? pauseAudioIcon : pauseIcon);
                // toggleRotation is called only when the icon is not already rotating, so binding
                // a running row again keeps the spin going instead of flipping it off.
                if (!DownloadViewHolder.getStatusTurn(helper).isRotating())
                    DownloadViewHolder.getStatusTurn(helper).toggleRotation();
                // The rotating icon is started for every running row but shown only for
                // video-to-audio records.
                DownloadViewHolder.getStatusTurn(helper).setVisibility(!videoToAudio ? View.GONE : View.VISIBLE);
                // progressPercent returns 0 for an unknown or zero total, which leaves the bar
                // empty.
                DownloadViewHolder.getProgressBar(helper).setProgress(progressPercent(current, total));
                DownloadViewHolder.getProgressBar(helper).setStop(false);
                break;
            case PAUSED:
                loadThumbnail(DownloadViewHolder.getIcon(helper), DownloadViewHolder.getVideoPlayer(helper), false, mime, path, expand);
                DownloadViewHolder.getEdit(helper).setImageResource(deleteIcon);
                DownloadViewHolder.getProgressBar(helper).setProgress(progressPercent(current, total));
                // Passes true to setStop where RUNNING passes false, while keeping the same
                // percentage.
                DownloadViewHolder.getProgressBar(helper).setStop(true);
                DownloadViewHolder.getStatus(helper).setVisibility(View.VISIBLE);
                DownloadViewHolder.getStatus(helper).setImageResource(startIcon);
                DownloadViewHolder.getStatusTurn(helper).stopRotation();
                DownloadViewHolder.getStatusTurn(helper).setVisibility(View.GONE);
                DownloadViewHolder.getSpeed(helper).setVisibility(View.VISIBLE);
                // Status codes 121, 122 and 123 each put their own notice string in the speed
                // field. Any other paused code shows the creation time for video-to-audio records,
                // or a zero speed otherwise.
                if (status - 121 == 0) {
                    DownloadViewHolder.getSpeed(helper).setText(StringIds.storage_insufficient_notice);
                } else if (status - 122 == 0) {
                    DownloadViewHolder.getSpeed(helper).setText(StringIds.device_not_found_notice);
                } else if (status - 123 == 0) {
                    DownloadViewHolder.getSpeed(helper).setText(StringIds.file_copy_error_notice);
                } else if (videoToAudio) {
                    DownloadViewHolder.getSpeed(helper).setText(DateUtils.formatDownloadTime(item.getCreation_time()));
                } else {
                    DownloadViewHolder.getSpeed(helper).setText(DownloadNotifier.formatSpeed(0, context));
                }
                break;
            // A failed row loads the retry drawable into the icon instead of a thumbnail and keeps
            // the progress text set above.
            case FAILURE:
                DownloadViewHolder.getSpeed(helper).setVisibility(View.VISIBLE);
                DownloadViewHolder.getSpeed(helper).setText(StringIds.notification_download_failure);
                DownloadViewHolder.getStatus(helper).setVisibility(View.GONE);
                DownloadViewHolder.getStatusTurn(helper).stopRotation();
                DownloadViewHolder.getStatusTurn(helper).setVisibility(View.GONE);
                DownloadViewHolder.getEdit(helper).setImageResource(deleteIcon);
                ImageLoader.loadImage(context, DownloadViewHolder.getIcon(helper), DrawableIds2.ic_file_retry);
                // Failed and finished rows both end the bar with onProgressComplete rather than a
                // percentage.
                DownloadViewHolder.getProgressBar(helper).onProgressComplete();
                break;
            case SUCCESSFUL:
                loadThumbnail(DownloadViewHolder.getIcon(helper), DownloadViewHolder.getVideoPlayer(helper), true, mime, path, expand);
                DownloadViewHolder.getEdit(helper).setImageResource(editIcon);
                // Forced visible because it was hidden above for video-to-audio records; here it
                // shows the total size from Formatter.formatFileSize instead of the progress
                // fraction.
                DownloadViewHolder.getProgressText(helper).setVisibility(View.VISIBLE);
                DownloadViewHolder.getProgressText(helper).setText(Formatter.formatFileSize(context, total));
                DownloadViewHolder.getSpeed(helper).setText(DateUtils.formatDownloadTime(item.getCreation_time()));
                DownloadViewHolder.getStatus(helper).setVisibility(View.GONE);
                DownloadViewHolder.getStatusTurn(helper).stopRotation();
                DownloadViewHolder.getStatusTurn(helper).setVisibility(View.GONE);
                DownloadViewHolder.getProgressBar(helper).onProgressComplete();
                if (listener != null)
                    listener.onComplete();
                break;
        }
    }

    /**
     * Chooses the row icon. A null mime gives the generic file icon at once. Otherwise the suffix,
     * dot included, is taken from the last dot of the saved path before any fallback, and the path
     * becomes packagePath when no file exists there. Branches are tried in order and the first
     * match wins: audio, video, image, document, archive, APK, other. Example: mime
     * "application/octet-stream" with a path ending ".mp4" fails the audio test, so its suffix
     * sends it to the video branch.
     */
    public final void loadThumbnail(ImageView icon, ImageView videoPlayer, boolean success, String mime, String path, String packagePath) {
        if (mime == null) {
            ImageLoader.loadImage(context, icon, DrawableIds2.ic_file_other);
            return;
        }
        String suffix = "";
        int index = -1;
        if (!TextUtils.isEmpty(path) && (index = path.lastIndexOf(".")) >= 0)
            suffix = path.substring(index);

        // If the File check throws, the exception is printed and the file counts as missing, so
        // the fallback path is used.
        boolean exist = false;
        try {
            exist = new File(path).exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fall back to the package path when the saved file is missing
        if (!exist)
            path = packagePath;
        // Audio gets a fixed drawable with no thumbnail load, even when the suffix is ".mp4",
        // because this test comes first.
        if (mime.startsWith("audio/")) {
            ImageLoader.loadImage(context, icon, DrawableIds2.ic_file_audio);
        } else if (mime.startsWith("video/") || ".mp4".equalsIgnoreCase(suffix)) {
            ImageLoader.loadImage(context, icon, path, DrawableIds2.ic_file_video, thumbSize);
            // Only this branch touches the play overlay, and success limits it to finished
            // downloads; convert hid it beforehand.
            videoPlayer.setVisibility(success ? View.VISIBLE : View.GONE);
        } else if (mime.startsWith("image/")) {
            ImageLoader.loadImage(context, icon, path, DrawableIds2.ic_file_picture, thumbSize);
        } else if (mime.startsWith("text/") || ".txt".equalsIgnoreCase(suffix) ||
                mime.startsWith("application/pdf") || ".pdf".equalsIgnoreCase(suffix) ||
                mime.startsWith("application/vnd.openxmlformats-officedocument.wordprocessingml.document") ||
                mime.startsWith("application/msword") || ".docx".equalsIgnoreCase(suffix) ||
                mime.startsWith("application/vnd.ms-excel") || ".xlsx".equalsIgnoreCase(suffix)) {
            // Document types match by MIME prefix or by suffix, while the archive branch below
            // matches only by exact MIME, ignoring case.
            ImageLoader.loadImage(context, icon, path, DrawableIds2.ic_file_document, thumbSize);
        } else if ("application/zip".equalsIgnoreCase(mime) || "application/x-gzip".equalsIgnoreCase(mime) || "application/x-compressed".equalsIgnoreCase(mime)) {
            ImageLoader.loadImage(context, icon, path, DrawableIds2.ic_file_zip, thumbSize);
        } else if (mime.endsWith("application/vnd.android.package-archive")) {
            // Taken when the MIME ends with the package-archive type; the icon is loaded from an
            // ApkCover built on the chosen path.
            ApkCover cover = new ApkCover(path);
            ImageLoader.loadImage(context, icon, cover, DrawableIds2.ic_file_apk, thumbSize);
        } else {
            ImageLoader.loadImage(context, icon, DrawableIds2.ic_file_other);
        }
    }

    /**
     * Whole percent of total, rounded down by integer division; a total of zero or less gives 0.
     * Example: 512 of 2048 bytes gives 51200 / 2048 = 25. The product is formed in long before the
     * cast to int.
     */
    public int progressPercent(long current, long total) {
        if (total <= 0)
            return 0;
        return (int) (current * 100 / total);
    }

    public void setListener(CompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the mode; rows change on their next bind, so the caller has to refresh the list
     * for marks to appear or vanish.
     */
    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }

    /**
     * Notified from bindStatus whenever a finished row is bound.
     */
    public interface CompleteListener {
        void onComplete();
    }

    /**
     * Finds the row's views once, when the holder is created; the static getters just return those
     * fields, so bindStatus needs no lookup per bind.
     */
    public static class DownloadViewHolder extends BaseViewHolder {

        private static final int TITLE = IdRes.item_title;
        /**
         * SPEED holds the item_progress id and PROGRESS holds item_speed; the constructor stores
         * them so that progressText gets the item_progress view and speedText the item_speed view.
         */
        private static final int SPEED = IdRes.item_progress;
        private static final int PROGRESS = IdRes.item_speed;
        private static final int ICON = IdRes.item_icon;
        private static final int VIDEO_PLAYER = IdRes.item_video_player;
        private static final int TAG = IdRes.item_tag;
        private static final int EDIT = IdRes.item_edit;
        private static final int STATUS = IdRes.item_status;
        private static final int SELECTED = IdRes.item_selected;
        private static final int STATUS_TURN = IdRes.item_status_turn;
        private static final int GRADIENT_BAR = IdRes.item_gradient;
        public TextView title;
        public TextView speedText;
        public TextView progressText;
        public FlikerProgressBar progressBar;
        public ImageView icon;
        public ImageView videoPlayer;
        public ImageView statusIcon;
        public TextView tagView;
        public ImageView editIcon;
        public ImageView selectedIcon;
        public RotateImageView statusTurn;

        /**
         * findViewById leaves a field null when its id is absent from the layout.
         */
        public DownloadViewHolder(View view) {
            super(view);
            selectedIcon = view.findViewById(SELECTED);
            progressBar = view.findViewById(GRADIENT_BAR);
            icon = view.findViewById(ICON);
            videoPlayer = view.findViewById(VIDEO_PLAYER);
            title = view.findViewById(TITLE);
            progressText = view.findViewById(SPEED);
            speedText = view.findViewById(PROGRESS);
            tagView = view.findViewById(TAG);
            statusIcon = view.findViewById(STATUS);
            editIcon = view.findViewById(EDIT);
            statusTurn = view.findViewById(STATUS_TURN);
        }

        public static TextView getTitle(DownloadViewHolder helper) {
            return helper.title;
        }

        public static TextView getProgressText(DownloadViewHolder helper) {
            return helper.progressText;
        }

        public static TextView getSpeed(DownloadViewHolder helper) {
            return helper.speedText;
        }

        public static FlikerProgressBar getProgressBar(DownloadViewHolder helper) {
            return helper.progressBar;
        }

        public static ImageView getIcon(DownloadViewHolder helper) {
            return helper.icon;
        }

        public static ImageView getVideoPlayer(DownloadViewHolder helper) {
            return helper.videoPlayer;
        }

        public static TextView getTag(DownloadViewHolder helper) {
            return helper.tagView;
        }

        public static ImageView getEdit(DownloadViewHolder helper) {
            return helper.editIcon;
        }

        public static ImageView getStatus(DownloadViewHolder helper) {
            return helper.statusIcon;
        }

        public static ImageView getSelected(DownloadViewHolder helper) {
            return helper.selectedIcon;
        }

        public static RotateImageView getStatusTurn(DownloadViewHolder helper) {
            return helper.statusTurn;
        }
    }
}
