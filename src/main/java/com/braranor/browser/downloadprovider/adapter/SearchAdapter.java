/*
 * Binds download records to search-result rows, reusing the download list's row layout with a
 * simpler look that does not depend on state: no selection mark, no status icon, a visible edit
 * button, the creation time and the progress fraction. loadThumbnail chooses the icon from the
 * MIME type and file suffix. The theme starts as day and changes only through setNightMode, which
 * recolours the title, switches the tag background and rebinds every row. SearchHolder finds each
 * view once and exposes it through static getters.
 */
package com.braranor.browser.downloadprovider.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.browser.downloadprovider.dao.EDownloadInfo;
import com.braranor.browser.downloadprovider.ui.FlikerProgressBar;
import com.braranor.commontools.glide.ImageLoader;
import com.braranor.commontools.glide.apk.ApkCover;
import com.braranor.commontools.utils.DateUtils;
import com.braranor.commontools.utils.DensityUtils;

import app.download.ColorRes;
import app.resource.drawable.DrawableIds;
import app.download.IdRes;
import app.download.LayoutRes;
import app.resource.drawable.DrawableIds2;
import download.util.DownloadNotifier;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<EDownloadInfo, SearchAdapter.SearchHolder> {

    /**
     * Stays false until setNightMode is called, because the constructor always starts in the day
     * theme.
     */
    public boolean nightMode = false;
    @ColorInt
    public int titleColor;
    /**
     * 10 dp in pixels, passed to ImageLoader as the thumbnail size.
     */
    public int thumbSize;

    public SearchAdapter(Context context, @Nullable List<EDownloadInfo> data) {
        super(LayoutRes.layout_download_list_item, data);
        // mContext is the field inherited from BaseQuickAdapter; it is set here so the constructor
        // and later binds can use it.
        mContext = context;
        thumbSize = DensityUtils.dip2px(mContext, 10);
        titleColor = ContextCompat.getColor(mContext, ColorRes.dark_333333);
    }

    /**
     * Resets each part a recycled row might carry: the selection mark and status icon are hidden,
     * the edit button is shown, and the video overlay is hidden unless loadThumbnail's video
     * branch shows it again.
     */
    @Override
    public void convert(SearchHolder helper, EDownloadInfo item) {
        if (helper == null || item == null)
            return;

        SearchHolder.getSelected(helper).setVisibility(View.GONE);
        SearchHolder.getSelected(helper).setImageResource(item.isActionSelected() ? DrawableIds2.icon_edit_selected : DrawableIds2.icon_edit_unselected);
        SearchHolder.getEdit(helper).setVisibility(View.VISIBLE);
        SearchHolder.getStatus(helper).setVisibility(View.GONE);
        SearchHolder.getTitle(helper).setText(item.getFile_name());
        SearchHolder.getTitle(helper).setTextColor(titleColor);
        SearchHolder.getVideoPlayer(helper).setVisibility(View.GONE);
        // Through the holder's crossed getters, the creation time goes to the item_speed view and
        // the progress fraction to item_progress.
        SearchHolder.getSpeed(helper).setText(DateUtils.formatDownloadTime(item.getCreation_time()));
        SearchHolder.getProgress(helper).setText(DownloadNotifier.formatProgress(mContext, item.getCurrentProgress(), item.getTotal_bytes()));
        // The save path and file name are joined with no separator added.
        loadThumbnail(SearchHolder.getIcon(helper), SearchHolder.getVideoPlayer(helper), item.getMime_type(), item.getSave_path() + item.getFile_name());
        if (TextUtils.isEmpty(item.getTag())) {
            SearchHolder.getTag(helper).setVisibility(View.GONE);
        } else {
            SearchHolder.getTag(helper).setVisibility(View.VISIBLE);
            SearchHolder.getTag(helper).setText(item.getTag());
            // The tag background follows nightMode at bind time, so the full rebind in
            // setNightMode is what updates it.
            SearchHolder.getTag(helper).setBackgroundResource(nightMode ? DrawableIds.tag_night_bg : DrawableIds.tag_bg);
        }
        helper.addOnClickListener(IdRes.item_edit);
    }

    /**
     * Sets the flag and title colour, then notifyDataSetChanged rebinds all rows so the new title
     * colour and tag background take effect.
     */
    public void setNightMode(boolean night) {
        nightMode = night;
        titleColor = ContextCompat.getColor(mContext, night ? ColorRes.gray_dedede : ColorRes.dark_333333);
        notifyDataSetChanged();
    }

    /**
     * Chooses the row icon from the MIME type, with the suffix from the last dot of path as a
     * second test for video and documents. It does no file-existence check and has no fallback
     * path, and a null mime gives the generic icon. Branches are tried in order and the first
     * match wins, so an audio MIME never reaches the ".mp4" test.
     */
    public final void loadThumbnail(ImageView icon, ImageView videoPlayer, String mime, String path) {
        if (mime == null) {
            ImageLoader.loadImage(mContext, icon, DrawableIds2.ic_file_other);
            return;
        }
        String suffix = "";
        int index = -1;
        if (!TextUtils.isEmpty(path) && (index = path.lastIndexOf(".")) >= 0)
            suffix = path.substring(index);

        if (mime.startsWith("audio/")) {
            ImageLoader.loadImage(mContext, icon, DrawableIds2.ic_file_audio);
        } else if (mime.startsWith("video/") || ".mp4".equalsIgnoreCase(suffix)) {
            ImageLoader.loadImage(mContext, icon, path, DrawableIds2.ic_file_video, thumbSize);
            // The play overlay shows for every video-type row, whatever state the download is in.
            videoPlayer.setVisibility(View.VISIBLE);
        } else if (mime.startsWith("image/")) {
            ImageLoader.loadImage(mContext, icon, path, DrawableIds2.ic_file_picture, thumbSize);
        } else if (mime.startsWith("text/") || ".txt".equalsIgnoreCase(suffix) ||
                mime.startsWith("application/pdf") || ".pdf".equalsIgnoreCase(suffix) ||
                mime.startsWith("application/vnd.openxmlformats-officedocument.wordprocessingml.document") ||
                mime.startsWith("application/msword") || ".docx".equalsIgnoreCase(suffix) ||
                mime.startsWith("application/vnd.ms-excel") || ".xlsx".equalsIgnoreCase(suffix)) {
            ImageLoader.loadImage(mContext, icon, path, DrawableIds2.ic_file_document, thumbSize);
        } else if ("application/zip".equalsIgnoreCase(mime) || "application/x-gzip".equalsIgnoreCase(mime) || "application/x-compressed".equalsIgnoreCase(mime)) {
            ImageLoader.loadImage(mContext, icon, path, DrawableIds2.ic_file_zip, thumbSize);
        } else if (mime.endsWith("application/vnd.android.package-archive")) {
            // Taken when the MIME ends with the package-archive type; the icon is loaded from an
            // ApkCover on the path.
            ApkCover cover = new ApkCover(path);
            ImageLoader.loadImage(mContext, icon, cover, DrawableIds2.ic_file_apk, thumbSize);
        } else {
            ImageLoader.loadImage(mContext, icon, DrawableIds2.ic_file_other);
        }
    }

    /**
     * Like the download holder but without the rotating status view; the progress bar is looked
     * up, yet convert never sets it.
     */
    public static class SearchHolder extends BaseViewHolder {

        private static final int TITLE = IdRes.item_title;
        /**
         * Here SPEED holds item_speed, so progressText gets the item_speed view and speedText the
         * item_progress view, and getSpeed and getProgress return those fields crosswise.
         */
        private static final int SPEED = IdRes.item_speed;
        private static final int PROGRESS = IdRes.item_progress;
        private static final int ICON = IdRes.item_icon;
        private static final int VIDEO_PLAYER = IdRes.item_video_player;
        private static final int TAG = IdRes.item_tag;
        private static final int EDIT = IdRes.item_edit;
        private static final int STATUS = IdRes.item_status;
        private static final int SELECTED = IdRes.item_selected;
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

        public SearchHolder(View view) {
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
        }

        public static ImageView getIcon(SearchHolder helper) {
            return helper.icon;
        }

        public static TextView getTitle(SearchHolder helper) {
            return helper.title;
        }

        public static TextView getSpeed(SearchHolder helper) {
            return helper.progressText;
        }

        public static TextView getProgress(SearchHolder helper) {
            return helper.speedText;
        }

        public static ImageView getVideoPlayer(SearchHolder helper) {
            return helper.videoPlayer;
        }

        public static TextView getTag(SearchHolder helper) {
            return helper.tagView;
        }

        public static ImageView getEdit(SearchHolder helper) {
            return helper.editIcon;
        }

        public static ImageView getStatus(SearchHolder helper) {
            return helper.statusIcon;
        }

        public static ImageView getSelected(SearchHolder helper) {
            return helper.selectedIcon;
        }
    }
}
