/*
 * Bottom-aligned dialog that collects a new folder name and shows its parent folder path. The
 * constructor reads the night-mode setting, then inflates and themes the layout once; show wraps
 * that view in a MaterialDialog, setParentFolder fills the target folder, and the OK button passes
 * the typed name and parent id to the FolderCreateCallback before closing. Tapping the path row
 * opens FolderActivity and leaves the dialog open.
 */
package app.bookmark.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.braranor.bookmark.FolderActivity;
import com.braranor.dialog.MaterialDialog;

import app.bookmark.prefs.FolderCreateCallback;
import app.drawable.ColorRes;
import app.resource.drawable.DrawableIds;
import app.drawable.IdRes;
import app.drawable.LayoutRes;
import app.resource.drawable.StringIds;
import app.drawable.StyleRes;
import app.resources.strings.BrowserCore;

/**
 * 功能：新增文件夹
 */

public class AddFolderDialog implements View.OnClickListener {

    /**
     * 上下文
     */
    public Context context;
    /**
     * 对话框
     */
    public MaterialDialog dialog;
    /**
     * dialog的标题
     */
    public TextView titleView;
    /**
     * 文件夹的名称
     */
    public TextView nameTitleView;
    /**
     * 文件夹取名
     */
    public EditText nameInput;
    /**
     * 文件夹地址
     */
    public TextView pathTitleView;
    public TextView pathValueView;
    public LinearLayout pathContainer;
    public LinearLayout rootLayout;
    public LinearLayout pathForwardLayout;
    public TextView okButton;
    public TextView cancelButton;
    /**
     * 文件夹父id
     */
    public long parentId;
    /**
     * 父目录
     */
    public String parentPath;

    /**
     * 是否是夜间模式
     */
    public boolean nightMode;

    /**
     * Optional; when null, OK just closes the dialog without reporting the name.
     */
    public FolderCreateCallback callback;
    /**
     * 对话框的内容视图
     */
    public View contentView;

    /**
     * loadNightMode must run before initViews, because initViews ends in applyTheme, which reads
     * nightMode.
     */
    public AddFolderDialog(@NonNull Context context) {
        super();
        this.context = context;
        loadNightMode();
        initViews(context);
    }

    /**
     * 初始化控件
     */
    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the view is held here and attached only when show hands it
        // to the dialog builder.
        contentView = inflater.inflate(LayoutRes.layout_add_folder, null);
        rootLayout = (LinearLayout) contentView.findViewById(IdRes.folder_add_root);
        titleView = (TextView) contentView.findViewById(IdRes.file_title);
        nameTitleView = (TextView) contentView.findViewById(IdRes.file_name_title);
        nameInput = (EditText) contentView.findViewById(IdRes.file_name_value);
        pathTitleView = (TextView) contentView.findViewById(IdRes.file_path_title);
        pathValueView = (TextView) contentView.findViewById(IdRes.file_path_value);
        pathContainer = (LinearLayout) contentView.findViewById(IdRes.file_path_container);
        pathForwardLayout = (LinearLayout) contentView.findViewById(IdRes.file_path_forward);
        okButton = (TextView) contentView.findViewById(IdRes.dialog_ok);
        cancelButton = (TextView) contentView.findViewById(IdRes.dialog_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // All three clickable views share this object as listener; onClick tells them apart by
        // identity.
        pathContainer.setOnClickListener(this);
        // 设置一些基础控件的文案
        titleView.setText(context.getResources().getString(StringIds.add_folder));
        nameTitleView.setText(context.getResources().getString(StringIds.folder_name));
        nameInput.setHint(context.getResources().getString(StringIds.create_new_folder));
        pathTitleView.setText(context.getResources().getString(StringIds.folder_path));
        applyTheme();
    }

    /**
     * 检测是否是夜间模式
     */
    public final void loadNightMode() {
        BrowserCore instance = BrowserCore.getInstance();
        nightMode = instance.getWebSettings().isNightMode();
    }

    /**
     * Each view picks its night or day color and background from nightMode; the theme is fixed at
     * construction and is not re-read later.
     */
    public final void applyTheme() {
        // 夜间模式下字体颜色
        int textColor = ContextCompat.getColor(context, nightMode ? ColorRes.gray_888888 : ColorRes.dark_333333);
        // 初始化一些控件的背景（夜间模式）
        rootLayout.setBackgroundColor(ContextCompat.getColor(context, nightMode ? ColorRes.black_202020 : ColorRes.white));
        nameInput.setBackgroundResource(nightMode ? DrawableIds.bookmark_dialog_file_name_night_bg : DrawableIds.bookmark_dialog_file_name_bg);
        pathValueView.setBackgroundResource(nightMode ? DrawableIds.bookmark_dialog_file_path_night_bg : DrawableIds.bookmark_dialog_file_path_bg);
        pathForwardLayout.setBackgroundResource(nightMode ? DrawableIds.bookmark_dialog_file_forward_night_bg : DrawableIds.bookmark_dialog_file_forward_bg);
        // 初期化一些字体的颜色
        titleView.setTextColor(textColor);
        nameTitleView.setTextColor(textColor);
        nameInput.setTextColor(textColor);
        pathTitleView.setTextColor(textColor);
        pathValueView.setTextColor(textColor);
        cancelButton.setTextColor(textColor);
    }

    /**
     * 展示对话框
     */
    public void show() {
        // A new dialog is built on every call around the same contentView, and the field is
        // replaced, so dismiss acts on the latest one.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.customView(contentView, false);
        builder.gravity(Gravity.BOTTOM);
        dialog = builder.build();
        Window window = dialog.getWindow();
        if (window != null) {
            // The window may be null, in which case the dialog shows without the custom animation.
            window.setWindowAnimations(StyleRes.dialog_style);
        }
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (okButton == v) {
            if (callback != null) {
                // The name is passed as typed, with no trimming or empty check, and parentId is 0
                // unless setParentFolder was called first.
                callback.onFolderCreated(nameInput.getText().toString(), parentId);
            }
            dismiss();
        } else if (v == cancelButton) {
            dismiss();
        } else if (v == pathContainer) {
            // Only starts the folder picker with the current night flag; this dialog stays open
            // and its parent is unchanged until setParentFolder is called again.
            FolderActivity.start(context, nightMode);
        }
    }

    public void setParentFolder(long parentId, String parentPath) {
        this.parentId = parentId;
        this.parentPath = parentPath;
        // The shown text is the folder-path label, a colon, then parentPath; for example label
        // "Path" and parentPath "/Work" give "Path:/Work".
        String path = context.getString(StringIds.folder_path) + ":" + parentPath;
        pathValueView.setText(path);
    }

    public void setCallback(FolderCreateCallback callback) {
        this.callback = callback;
    }

    public final void dismiss() {
        // Does nothing if show was never called or the dialog is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
