/*
 * Shows a dialog that lets the user re-tag an existing download. The constructor reads the current
 * privacy space id, inflates the views and wires them up. bindInfo then fills them from an
 * EDownloadInfo, loads that space's tags into the FlowLayoutView and applies the theme, and show
 * builds the MaterialDialog around the same content view. FlowLayoutView callbacks record the
 * chosen tag, open an inline add-tag panel over a shadow, or delete a tag on long press. The
 * download button hands the download to TagChangeListener only when a tag other than the original
 * was picked, then closes the dialog.
 */
package download.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.downloadprovider.DownloadManager;
import com.braranor.browser.downloadprovider.dao.EDownloadInfo;
import com.braranor.browser.downloadprovider.dao.EDownloadTag;
import com.braranor.browser.downloadprovider.ui.FlowLayoutView;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.glide.ImageLoader;
import com.braranor.commontools.glide.apk.ApkCover;
import com.braranor.commontools.utils.DateUtils;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.dialog.MaterialDialog;
import com.braranor.dialog.Theme;

import app.download.ColorRes;
import app.resource.drawable.DrawableIds;
import app.download.IdRes;
import app.download.LayoutRes;
import app.resource.drawable.DrawableIds2;
import app.resource.drawable.StringIds;
import download.util.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadInfoDialog2 implements View.OnClickListener, FlowLayoutView.FlowEventListener {
    public Activity activity;
    public MaterialDialog dialog;
    public View contentView;
    public boolean nightMode;
    /**
     * Read once in the constructor; every tag query, addition and removal in this class is scoped
     * to it.
     */
    public String privacySpaceId;
    public ImageView closeButton;
    public EDownloadInfo downloadInfo;
    public ImageView networkSign;
    public TextView networkInfo;
    public ImageView thumbnail;
    public LinearLayout titleRoot;
    public EditText titleEdit;
    public ImageView titleDelete;
    public TextView sizeText;
    public TextView durationText;
    public View savePathRoot;
    public FlowLayoutView flowLayout;
    public LinearLayout tagContainer;
    /**
     * Set only by onTagCheck; null or empty means no new tag was chosen, so the download button
     * changes nothing.
     */
    public String selectedTag;
    /**
     * Tag the download had when bindInfo ran, compared with selectedTag before a change is
     * reported.
     */
    public String originalTag;
    public LinearLayout downloadButton;
    public TextView rightButton;
    public TextView leftButton;
    public EditText tagEdit;
    public TextView tagDone;
    public TextView tagCancel;
    public View shadowView;
    public LinearLayout infoSection;
    public LinearLayout contentRoot;
    public TagChangeListener listener;

    public DownloadInfoDialog2(Activity activity, boolean nightMode) {
        this.activity = activity;
        // Fixed for the dialog's lifetime; applyTheme and show both read it.
        this.nightMode = nightMode;
        loadPrivacySpaceId();
        initViews();
    }

    public final void loadPrivacySpaceId() {
        this.privacySpaceId = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
    }

    public void initViews() {
        // Inflated without a parent, so the root's own layout attributes are not applied; show
        // supplies the container.
        contentView = LayoutInflater.from(activity).inflate(LayoutRes.layout_download_dialog_two, null);
        closeButton = contentView.findViewById(IdRes.close);
        networkSign = contentView.findViewById(IdRes.network_sign);
        networkInfo = contentView.findViewById(IdRes.network_info);
        thumbnail = contentView.findViewById(IdRes.thumbnail);
        titleRoot = contentView.findViewById(IdRes.title_root);
        titleEdit = contentView.findViewById(IdRes.title_edit);
        titleDelete = contentView.findViewById(IdRes.title_delete);
        sizeText = contentView.findViewById(IdRes.size);
        durationText = contentView.findViewById(IdRes.duration);
        savePathRoot = contentView.findViewById(IdRes.save_path_root);
        flowLayout = contentView.findViewById(IdRes.flow_layout_view);
        downloadButton = contentView.findViewById(IdRes.download_btn);
        rightButton = contentView.findViewById(IdRes.btn_right);
        leftButton = contentView.findViewById(IdRes.btn_left);
        tagContainer = contentView.findViewById(IdRes.flow_add_tag_container);
        tagEdit = contentView.findViewById(IdRes.flow_add_edit);
        tagDone = contentView.findViewById(IdRes.flow_add_done);
        tagCancel = contentView.findViewById(IdRes.flow_add_cancel);
        shadowView = contentView.findViewById(IdRes.view_shadow);
        infoSection = contentView.findViewById(IdRes.download_info_part_1);
        contentRoot = contentView.findViewById(IdRes.download_content_root);
        // Every clickable view below routes to this object's onClick, which tells them apart by
        // identity.
        titleDelete.setVisibility(View.GONE);
        closeButton.setOnClickListener(this);
        savePathRoot.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        tagDone.setOnClickListener(this);
        tagCancel.setOnClickListener(this);
        shadowView.setOnClickListener(this);
    }

    /**
     * Runs at the end of bindInfo. The add-panel actions and footer buttons share one accent
     * colour, lighter at night, and the thumbnail is dimmed to 40% opacity in night mode.
     */
    public final void applyTheme() {
        networkInfo.setTextColor(ContextCompat.getColor(activity,
                nightMode ? ColorRes.gray_dedede : ColorRes.dark_333333));
        thumbnail.setAlpha(nightMode ? 0.4f : 1f);
        titleRoot.setBackgroundResource(nightMode ?
                DrawableIds.bg_video_download_title_night : DrawableIds.bg_video_download_title);
        titleEdit.setTextColor(ContextCompat.getColor(activity,
                nightMode ? ColorRes.gray_888888 : ColorRes.dark_414141));
        tagContainer.setBackgroundResource(nightMode ?
                DrawableIds.add_tag_edit_bg_night : DrawableIds.add_tag_edit_bg);
        tagEdit.setTextColor(ContextCompat.getColor(activity,
                nightMode ? ColorRes.gray_888888 : ColorRes.dark_414141));
        flowLayout.setNightMode(nightMode);
        int color = ContextCompat.getColor(activity,
                nightMode ? ColorRes.blue_99ACD9 : ColorRes.blue_4C72BF);
        tagCancel.setTextColor(color);
        tagDone.setTextColor(color);
        leftButton.setTextColor(color);
        rightButton.setTextColor(color);
    }

    public void show() {
        // Each call builds a new dialog and replaces the dialog field, so dismiss only closes the
        // most recent one. Cancelable lets the back key close it without committing a tag.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
        builder.customView(contentView, false);
        builder.cancelable(true);
        dialog = builder.build();
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        if (view == tagDone) {
            // The text is read before onAddClick(false), because that call clears the edit field
            // and hides the panel.
            addTag(tagEdit.getText().toString());
            onAddClick(false);
        } else if (view == tagCancel) {
            onAddClick(false);
        } else if (view == shadowView) {
            onAddClick(false);
        } else if (closeButton == view) {
            dismiss();
        } else if (downloadButton == view) {
            // Commits only a non-empty tag that differs from originalTag; for example, original
            // "Work" and selected "Work" just closes. The tag is set on the info object and passed
            // to the listener, and this class does not save it itself.
            if (!TextUtils.isEmpty(selectedTag) && !selectedTag.equals(originalTag)) {
                if (downloadInfo != null && listener != null) {
                    downloadInfo.setTag(selectedTag);
                    listener.onInfoChanged(downloadInfo);
                }
            }
            dismiss();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void bindInfo(EDownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        // A null download is stored and the method returns before touching any view, so the
        // download button later reports nothing.
        if (downloadInfo == null) return;
        networkSign.setVisibility(View.GONE);
        networkInfo.setText(activity.getResources().getString(StringIds.download_retag));
        String name = downloadInfo.getFile_name();
        long size = downloadInfo.getTotal_bytes();
        long time = downloadInfo.getCreation_time();
        originalTag = downloadInfo.getTag();
        titleEdit.setText(name);
        // The path is the save path and the file name joined without adding a separator.
        loadFileThumbnail(downloadInfo.getSave_path() + downloadInfo.getFile_name(), name);
        // Size text is hidden for zero or negative totals, but it is still set.
        sizeText.setVisibility(size <= 0 ? View.GONE : View.VISIBLE);
        sizeText.setText(Formatter.formatFileSize(activity, size));
        durationText.setText(DateUtils.formatDownloadTime(time));
        rightButton.setText(StringIds.done);
        // The save-path row is hidden, so its click handler is not reached in this dialog.
        savePathRoot.setVisibility(View.GONE);
        flowLayout.setOnFlowLayoutEvent(this);
        flowLayout.setSource(4);
        flowLayout.setAddButtonVisible(true);
        flowLayout.setItems(loadTags());
        rightButton.setCompoundDrawables(null, null, null, null);
        // The title becomes read-only: it can neither take focus by touch nor keep it.
        titleEdit.setFocusable(false);
        titleEdit.setFocusableInTouchMode(false);
        titleEdit.clearFocus();
        applyTheme();
    }

    /**
     * Picks the loader by the category ImageUrlUtils parses from the name. App packages load an
     * ApkCover with 6 dp corners. Other parsed categories use the drawable id from toImageUrl, and
     * an unparsed name falls back to the generic other-file thumbnail; both of these go through
     * loadThumbnailRes with 8 dp corners.
     */
    public final void loadFileThumbnail(String path, String name) {
        ImageUrlUtils.FileInfo mimeResult = ImageUrlUtils.parse(name);
        if (mimeResult != null) {
            if (ImageUrlUtils.isApps(mimeResult.category)) {
                ApkCover cover = new ApkCover(path);
                int r = DensityUtils.dip2px(activity, 6);
                ImageLoader.loadImage(activity, thumbnail, cover, DrawableIds2.ic_thumbnail_app, r);
            } else {
                int i = ImageUrlUtils.toImageUrl(name);
                loadThumbnailRes(path, i);
            }
        } else {
            loadThumbnailRes(path, DrawableIds2.ic_thumbnail_other);
        }
    }

    public final void loadThumbnailRes(String path, int resId) {
        int radius = DensityUtils.dip2px(activity, 8);
        ImageLoader.loadImage(activity, thumbnail, path, resId, radius);
    }

    /**
     * Returns the tag names of the current privacy space in the order DownloadManager lists them.
     */
    public final ArrayList<String> loadTags() {
        ArrayList<String> result = new ArrayList<>();
        List<EDownloadTag> items = DownloadManager.getInstance().listTagsByPrivacyId(privacySpaceId);
        for (EDownloadTag tag : items) result.add(tag.getTag());
        return result;
    }

    @Override
    public boolean onTagCheck(String tag, String tag2) {
        if (tag == null) tag = "";
        selectedTag = tag;
        return true;
    }

    @Override
    public void onAddClick(boolean isAdd) {
        tagContainer.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        if (isAdd) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tagContainer.getLayoutParams();
            if (layoutParams != null) {
                // Places the add panel so it overlaps the bottom of the info section by 10 dp.
                // getTop and getHeight read 0 before layout, so the placement relies on the views
                // already being laid out.
                layoutParams.topMargin = infoSection.getTop() + infoSection.getHeight() - DensityUtils.dip2px(activity, 10);
            }
            tagContainer.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams shadowParam = (RelativeLayout.LayoutParams) shadowView.getLayoutParams();
            if (shadowParam != null) {
                // The shadow is stretched over the whole content root, so a tap anywhere outside
                // the panel lands on shadowView and onClick closes the panel.
                shadowParam.topMargin = contentRoot.getTop();
                shadowParam.height = contentRoot.getHeight();
            }
            shadowView.setLayoutParams(shadowParam);
        }
        shadowView.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        // Cleared on both open and close, so a reopened panel always starts empty.
        tagEdit.setText("");
        if (isAdd) {
            tagEdit.requestFocus();
            showKeyboard();
        } else {
            tagEdit.clearFocus();
            hideKeyboard();
        }
    }

    // Removes the tag and clears it from every download that carried it
    @Override
    public void onTagLongClick(String tag) {
        // The tag row is removed before the lookup, so finding downloads by tag relies on the
        // download records still holding the old tag text.
        DownloadManager downloadManager = DownloadManager.getInstance();
        downloadManager.removeTag(tag, privacySpaceId);
        List<EDownloadInfo> list = downloadManager.listByPrivacyAndTag(privacySpaceId, tag);
        for (EDownloadInfo downloadInfo : list) {
            downloadInfo.setTag("");
            downloadManager.saveInfo(downloadInfo);
        }
        // Reloads the chips, then posts bus event 1796 so subscribers elsewhere can react to the
        // removal.
        if (flowLayout != null) flowLayout.setItems(loadTags());
        AppBus.getInstance().post(new BusEvent(1796));
    }

    public void setListener(TagChangeListener listener) {
        this.listener = listener;
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        // Flag 0 requests the keyboard with no extra behaviour; it targets tagEdit, which
        // onAddClick has just focused.
        if (imm != null) imm.showSoftInput(tagEdit, 0);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        if (imm != null && tagEdit != null) {
            // Hiding uses tagEdit's window token, so it works whichever view inside the dialog
            // currently holds focus.
            imm.hideSoftInputFromWindow(tagEdit.getWindowToken(), 0);
        }
    }

    public void addTag(String tag) {
        // Blank input such as "   " is ignored; otherwise the untrimmed text is stored with the
        // current time in milliseconds and the chip list is reloaded.
        if (tag == null || TextUtils.isEmpty(tag.trim())) return;
        DownloadManager.getInstance().addTag(tag, privacySpaceId, System.currentTimeMillis());
        if (flowLayout != null) flowLayout.setItems(loadTags());
    }

    /**
     * Receives the download after the download button has changed its tag field.
     */
    public interface TagChangeListener {
        void onInfoChanged(EDownloadInfo downloadInfo);
    }

}
