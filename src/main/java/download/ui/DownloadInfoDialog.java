/*
 * Builds and shows a dialog where the user confirms a download: edits its name, picks or adds a
 * tag, sees the size and network, then enqueues it. The constructor inflates the layout and wires
 * the clicks. updateInfo must then fill the fields and theme the views, and only after that should
 * show build a dialog around the same root view. While the dialog is visible the object is
 * registered on the app bus, so a save-path event refreshes the shown path; dismissing it
 * unregisters the object. The download button passes the edited title, the chosen tag and the
 * stored request details to the launcher.
 */
package download.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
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
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.glide.ImageLoader;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.NetUtils;
import com.braranor.dialog.MaterialDialog;
import com.braranor.dialog.Theme;

import com.squareup.otto.Subscribe;

import app.download.ColorRes;
import app.resource.drawable.DrawableIds;
import app.download.IdRes;
import app.download.LayoutRes;
import app.resource.drawable.DrawableIds2;
import app.resource.drawable.StringIds;
import app.download.DownloadLauncher;
import download.settings.DownloadSettings;
import download.util.ImageUrlUtils;
import download.util.DownloadNotifier;
import com.braranor.commontools.utils.URLUtils;

import java.util.ArrayList;
import java.util.List;

public class DownloadInfoDialog implements View.OnClickListener, FlowLayoutView.FlowEventListener {

    public Activity activity;

    public String fileName;
    public String sourceUrl;
    public long fileSize;
    public String savePath;
    public String refererUrl;
    public String cookies;
    public String userAgent;
    public String mimeType;
    public String extraInfo;

    /**
     * Read once at construction. In updateInfo, the value "0" selects the normal download folder
     * and any other value selects the privacy folder.
     */
    public String privacySpaceId;

    public LayoutInflater inflater;
    /**
     * Null until show first builds it; show builds no new one while this one is showing.
     */
    public MaterialDialog dialog;

    /**
     * Read once at construction, so a theme switch made after that does not change this instance.
     */
    public boolean nightMode;

    public ImageView closeButton;

    public ImageView networkSign;
    public TextView networkInfo;

    public ImageView thumbnail;
    public LinearLayout titleRoot;

    public EditText titleEdit;
    public ImageView titleDelete;

    public TextView sizeText;
    public TextView durationText;

    public View downloadPathView;
    public TextView savePathText;
    public View pathDivider;

    public FlowLayoutView flowLayout;

    public FrameLayout downloadButton;
    public FrameLayout cancelLayout;

    public TextView leftButton;
    public ImageView pathIcon;
    public TextView rightButton;

    public LinearLayout addTagContainer;
    public EditText addTagEdit;
    public TextView addTagDone;
    public TextView addTagCancel;
    public View shadowView;

    public View rootView;
    public LinearLayout infoPart1;
    public LinearLayout contentRoot;

    /**
     * Tag chosen in the flow layout. It is null until the first tag-check event and becomes empty
     * when that event reports no tag.
     */
    public String customTag;

    /**
     * bindActivity must run first, because bindViews uses the inflater it creates.
     */
    public DownloadInfoDialog(Activity activity) {
        this.bindActivity(activity);
        this.bindViews();
    }

    public final void bindActivity(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        nightMode = DownloadNotifier.isNightMode(activity);
        privacySpaceId = DataProvider.getInstance().getPrivacySpaceProvider().getCurrentPrivacySpaceId();
    }

    /**
     * Turns the stored tags of the current privacy space into their text in the order the manager
     * returns them; duplicates are not removed.
     */
    public final ArrayList<String> collectTags() {
        List<EDownloadTag> originTagList = DownloadManager.getInstance().listTagsByPrivacyId(privacySpaceId);
        ArrayList<String> tagArray = new ArrayList<>();
        for (EDownloadTag tag : originTagList) {
            tagArray.add(tag.getTag());
        }
        return tagArray;
    }

    /**
     * Uses the tag field's window token and does nothing if the input service or the field is
     * absent.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null && addTagEdit != null) {
            imm.hideSoftInputFromWindow(addTagEdit.getWindowToken(), 0);
        }
    }

    public final void bindViews() {
        // Inflated without a parent; the dialog built in show attaches it as its custom view.
        this.rootView = inflater.inflate(LayoutRes.layout_download_info_view, null);

        this.closeButton = this.rootView.findViewById(IdRes.close);

        this.networkSign = this.rootView.findViewById(IdRes.network_sign);
        this.networkInfo = this.rootView.findViewById(IdRes.network_info);

        this.thumbnail = this.rootView.findViewById(IdRes.thumbnail);
        this.titleRoot = this.rootView.findViewById(IdRes.title_root);
        this.titleEdit = this.rootView.findViewById(IdRes.title_edit);
        this.titleDelete = this.rootView.findViewById(IdRes.title_delete);

        this.sizeText = this.rootView.findViewById(IdRes.size);
        this.durationText = this.rootView.findViewById(IdRes.duration);
        this.downloadPathView = this.rootView.findViewById(IdRes.download_path);
        this.savePathText = this.rootView.findViewById(IdRes.save_path);
        this.pathDivider = this.rootView.findViewById(IdRes.path_divider);
        this.flowLayout = this.rootView.findViewById(IdRes.flow_layout_view);

        this.downloadButton = this.rootView.findViewById(IdRes.download_btn);
        this.cancelLayout = this.rootView.findViewById(IdRes.cancel_layout);
        this.leftButton = this.rootView.findViewById(IdRes.btn_left);
        this.pathIcon = this.rootView.findViewById(IdRes.path_icon);
        this.rightButton = this.rootView.findViewById(IdRes.btn_right);

        this.addTagContainer = this.rootView.findViewById(IdRes.flow_add_tag_container);
        this.addTagEdit = this.rootView.findViewById(IdRes.flow_add_edit);
        this.addTagDone = this.rootView.findViewById(IdRes.flow_add_done);
        this.addTagCancel = this.rootView.findViewById(IdRes.flow_add_cancel);
        this.shadowView = this.rootView.findViewById(IdRes.view_shadow);

        this.infoPart1 = this.rootView.findViewById(IdRes.download_info_part_1);
        this.contentRoot = this.rootView.findViewById(IdRes.download_content_root);

        // Every clickable view shares this object as its listener, and onClick tells the views
        // apart by identity.
        this.addTagDone.setOnClickListener(this);
        this.addTagCancel.setOnClickListener(this);

        this.closeButton.setOnClickListener(this);
        this.downloadPathView.setOnClickListener(this);
        this.downloadButton.setOnClickListener(this);
        this.cancelLayout.setOnClickListener(this);

        this.shadowView.setOnClickListener(this);
        this.titleDelete.setOnClickListener(this);
    }

    /**
     * Colors each view for night or day mode, using the flag read at construction; updateInfo
     * calls this as its last step.
     */
    public final void applyTheme() {
        this.networkInfo.setTextColor(ContextCompat.getColor(activity, this.nightMode ? ColorRes.gray_888888 : ColorRes.dark_333333));

        this.thumbnail.setAlpha(this.nightMode ? 0.4f : 1f);
        this.titleRoot.setBackgroundResource(this.nightMode ? DrawableIds.bg_video_download_title_night : DrawableIds.bg_video_download_title);
        this.titleEdit.setTextColor(ContextCompat.getColor(activity, this.nightMode ? ColorRes.gray_888888 : ColorRes.dark_414141));

        this.addTagContainer.setBackgroundResource(this.nightMode ? DrawableIds.add_tag_edit_bg_night : DrawableIds.add_tag_edit_bg);
        this.savePathText.setTextColor(ContextCompat.getColor(activity, this.nightMode ? ColorRes.gray_888888 : ColorRes.dark_333333));
        this.downloadPathView.setBackgroundResource(this.nightMode ? DrawableIds.save_path_bg_night : DrawableIds.save_path_bg);
        this.pathDivider.setBackgroundColor(ContextCompat.getColor(activity, this.nightMode ? ColorRes.gray_323433 : ColorRes.gray_d6d6d6));

        this.addTagEdit.setTextColor(ContextCompat.getColor(activity, this.nightMode ? ColorRes.gray_888888 : ColorRes.dark_414141));

        flowLayout.setNightMode(this.nightMode);

        int colorBlue = ContextCompat.getColor(activity, this.nightMode ? ColorRes.blue_99ACD9 : ColorRes.blue_4C72BF);
        this.addTagCancel.setTextColor(colorBlue);
        this.addTagDone.setTextColor(colorBlue);
        this.leftButton.setTextColor(colorBlue);
        this.rightButton.setTextColor(colorBlue);
    }

    public void show() {
        try {
            // Returns early when there is no activity or it is finishing, so no dialog is built on
            // an activity that is going away.
            if (this.activity == null || this.activity.isFinishing()) {
                return;
            }
            // Stops a second dialog from stacking on one already showing; after a dismiss, the
            // next call builds a new dialog around the same rootView.
            if (dialog != null && dialog.isShowing()) {
                return;
            }

            MaterialDialog.Builder builder = new MaterialDialog.Builder(this.activity);
            builder.theme(this.nightMode ? Theme.DARK : Theme.LIGHT);
            builder.customView(this.rootView, false);
            builder.canceledOnTouchOutside(true);
            // Registering on show and unregistering on dismiss tie bus delivery to the time the
            // dialog is visible, so onSavePathChanged only runs while it is up.
            builder.onShow(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    AppBus.getInstance().register(DownloadInfoDialog.this);
                }
            });
            builder.onDismiss(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AppBus.getInstance().unregister(DownloadInfoDialog.this);
                }
            });
            dialog = builder.build();
            dialog.show();
        } catch (Exception ignore) {
        }
    }

    //open keyboard
    public void showKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputManager != null) {
            inputManager.showSoftInput(addTagEdit, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Done saves the typed tag and closes the tag editor; cancel and a tap on the shadow only
        // close it.
        if (view == this.addTagDone) {
            addTag(this.addTagEdit.getText().toString());
            onAddClick(false);
        } else if (view == this.addTagCancel) {
            onAddClick(false);
        } else if (view == this.shadowView) {
            onAddClick(false);
        } else if (view == this.closeButton) {
            dismiss();
        } else if (view == this.downloadPathView) {

        } else if (view == this.downloadButton) {
            // The title as the user left it, even if emptied with the delete button, is what the
            // launcher receives.
            String useTitle = this.titleEdit.getText().toString();
            // savePath is whichever folder updateInfo or the last path event chose.
            DownloadLauncher.enqueueDownload(this.activity, this.savePath, this.sourceUrl, this.refererUrl,
                    useTitle, this.cookies, this.mimeType, this.userAgent, this.extraInfo, this.customTag, false);
            dismiss();
        } else if (view == this.titleDelete) {
            titleEdit.setText("");
        } else if (view == this.cancelLayout) {
            dismiss();
        }
    }

    @Subscribe
    public void onSavePathChanged(BusEvent busEvent) {
        // Only event code 1795 is handled. It rereads the normal download path from settings, then
        // stores it and shows it.
        if (busEvent.getCode() == 1795) {
            this.savePath = DownloadSettings.getInstance().getDownloadPath();
            this.savePathText.setText(this.savePath);
        }
    }

    /**
     * Call after construction and before show. It sets every field the download button passes to
     * the launcher and fills each view.
     */
    public void updateInfo(String sourceUrl, String referer, String cookies, long size, String userAgent, String mimetype, String extraInfo) {
        // The file name is derived from the URL, referer and cookies rather than passed in. It
        // seeds the title field and is also the name handed to the thumbnail URL helper.
        this.fileName = URLUtils.guessFileName(sourceUrl, referer, cookies);
        this.sourceUrl = sourceUrl;
        this.fileSize = size;
        // With privacy id "0", the real settings path is stored and displayed. Otherwise the
        // download goes to the privacy folder, but the view shows only a localized label in place
        // of the path.
        if ("0".equals(this.privacySpaceId)) {
            this.downloadPathView.setClickable(false);
            this.pathIcon.setImageResource(this.nightMode ? DrawableIds2.ic_folder_night : DrawableIds2.ic_folder);
            this.savePath = DownloadSettings.getInstance().getDownloadPath();
            this.savePathText.setText(this.savePath);
            this.savePathText.setTextColor(ContextCompat.getColor(activity, ColorRes.dark_414141));
        } else {
            this.downloadPathView.setClickable(false);
            this.pathIcon.setImageResource(this.nightMode ? DrawableIds2.ic_folder_privacy_night : DrawableIds2.ic_folder_privacy);
            this.savePath = DownloadSettings.getInstance().getPrivacyPath();
            this.savePathText.setText(activity.getResources().getString(StringIds.menu_private));
            this.savePathText.setTextColor(ContextCompat.getColor(activity, ColorRes.gray_999999));
        }

        this.refererUrl = referer;
        this.cookies = cookies;
        this.userAgent = userAgent;
        this.mimeType = mimetype;
        this.extraInfo = extraInfo;

        String netstr = NetUtils.getNetWorkString(activity);
        // An empty network description hides only the icon; the text view keeps whatever text the
        // layout gave it.
        if (TextUtils.isEmpty(netstr)) {
            this.networkSign.setVisibility(View.GONE);
        } else {
            this.networkInfo.setText(netstr);
        }

        ImageLoader.loadImage(activity, this.thumbnail, sourceUrl, ImageUrlUtils.toImageUrl(this.fileName), DensityUtils.dip2px(activity, 8f));

        // Focus, then the name, then the cursor placed at its end, so the user can edit the name
        // straight away.
        this.titleEdit.requestFocus();
        this.titleEdit.setText(this.fileName);
        this.titleEdit.setSelection(this.titleEdit.getText().length());

        // A size of 0 or less hides the size view; the text is formatted either way.
        this.sizeText.setVisibility(this.fileSize > 0 ? View.VISIBLE : View.GONE);
        this.sizeText.setText(Formatter.formatFileSize(activity, this.fileSize));

        this.flowLayout.setOnFlowLayoutEvent(this);
        this.flowLayout.setSource(4);
        this.flowLayout.setAddButtonVisible(true);
        this.flowLayout.setItems(collectTags());

        // Runs last, so the colors it sets replace any set earlier in this method.
        applyTheme();
    }

    public void addTag(String tag) {
        // Input that is null or only whitespace is ignored. Other input is stored untrimmed, so "
        // work " keeps its spaces.
        if (tag == null || TextUtils.isEmpty(tag.trim())) {
            return;
        }
        // Saves the tag under the current privacy space with the current time, then reloads all
        // chips from storage, not only the new one.
        DownloadManager.getInstance().addTag(tag, this.privacySpaceId, System.currentTimeMillis());
        if (this.flowLayout != null) {
            this.flowLayout.setItems(collectTags());
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden. A real dismiss triggers the bus
     * unregistration set up in show.
     */
    public final void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    @Override
    public boolean onTagCheck(String checkedTag, String textValue) {
        // A null check becomes an empty string, so after any check the launcher gets a non-null
        // tag.
        this.customTag = checkedTag == null ? "" : checkedTag;
        return true;
    }

    @Override
    public void onTagLongClick(String tag) {
    }

    @Override
    public void onAddClick(boolean selected) {
        // true opens the tag editor overlay and false closes it. The layout changes below read
        // positions already measured by the last layout pass.
        this.addTagContainer.setVisibility(selected ? View.VISIBLE : View.GONE);
        if (selected) {
            RelativeLayout.LayoutParams addLayoutParams = (RelativeLayout.LayoutParams) this.addTagContainer.getLayoutParams();
            if (addLayoutParams != null) {
                // Places the editor 10 dp above the bottom of the first info block. For example,
                // if the block spans 0 to 300 px and 10 dp is 20 px, the top margin is 280 px.
                addLayoutParams.topMargin = this.infoPart1.getTop() + this.infoPart1.getHeight() - DensityUtils.dip2px(activity, 10f);
            }
            this.addTagContainer.setLayoutParams(addLayoutParams);

            RelativeLayout.LayoutParams shadowLayoutParams = (RelativeLayout.LayoutParams) this.shadowView.getLayoutParams();
            if (shadowLayoutParams != null) {
                // Stretches the shadow over the whole content area so that a tap outside the
                // editor lands on it and closes the editor.
                shadowLayoutParams.topMargin = this.contentRoot.getTop();
                shadowLayoutParams.height = this.contentRoot.getHeight();
            }
            this.shadowView.setLayoutParams(shadowLayoutParams);
        }
        this.shadowView.setVisibility(selected ? View.VISIBLE : View.GONE);
        // Cleared on both open and close, so text from a cancelled entry does not come back.
        this.addTagEdit.setText("");
        if (selected) {
            this.titleEdit.clearFocus();
            this.addTagEdit.requestFocus();
            showKeyboard();
        } else {
            this.titleEdit.requestFocus();
            this.addTagEdit.clearFocus();
            hideKeyboard();
        }
    }
}
