/*
 * Shows the screen for choosing the home cover. It builds a themed toolbar and stacks a
 * local-cover panel above a server-cover panel in one container, then passes selection changes
 * between the two panels and logs the chosen mode. Adding a local cover runs as a chain of steps:
 * a permission check with request 4096, an image pick with request 256, then a system crop with
 * request 257 that writes to outputUri. On API 29+ the crop writes into a MediaStore entry, which
 * is then copied into the cover directory and deleted. Below 29 the crop writes straight into that
 * directory as tempFileName.
 */
package com.braranor.browser.homeview.home.cover;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.braranor.browser.dataprovider.DataProvider;
import com.braranor.browser.homeview.R;
import com.braranor.browser.homeview.cover.adapter.CoverServerListener;
import com.braranor.browser.homeview.cover.adapter.SwipeBackListener;
import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.permisssion.PermissionsChecker;
import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.SdCardUtils;
import com.braranor.commontools.utils.StatusBarUtils;
import com.braranor.commonview.base.BaseStatusBarActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ChangerCoverActivity extends BaseStatusBarActivity implements CoverServerListener, CoverLocalView.CoverAddListener, SwipeBackListener {
    public CoverLocalView localView;
    public View rootLayout;
    public LinearLayout wrapperContainer;
    public CoverServerView serverView;
    public View toolbar;
    public TextView titleView;
    public ImageView backView;
    public View toolbarLine;
    public boolean nightMode;
    @DrawableRes
    public int backIconRes;
    @ColorInt
    public int contentColor;
    @ColorInt
    public int textColor;
    /**
     * Where the crop writes its output, set by prepareOutputUri. It is a MediaStore content Uri on
     * API 29+ and a file Uri below that, and it is null if the MediaStore insert failed.
     */
    public Uri outputUri;
    /**
     * Set only below API 29: a timestamp name such as millis + ".jpg" inside the cover directory,
     * read again by onActivityResult and deleteOutputFile.
     */
    public String tempFileName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_changer_cover;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because the status bar, toolbar and root layout all read nightMode and
        // the colors it sets.
        initColors();
        initStatusBar();
        initToolbar();
        // initRootLayout has to come before the two panel inits because they add into
        // wrapperContainer; the local panel goes in at index 0 before the server panel is inserted
        // at index 1.
        initRootLayout();
        initLocalView();
        initServerView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the picker: the chosen image's Uri is handed to the crop, and a cancelled pick
        // does nothing.
        if (requestCode == 256) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                cropImage(data.getData());
            }
        } else if (requestCode == 257) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                // On API 29+ the crop output sits in MediaStore, so its bytes are copied into the
                // cover directory under a new millis-based ".jpg" name.
                if (Build.VERSION.SDK_INT >= 29) {
                    try {
                        if (outputUri == null) {
                            return;
                        }

                        InputStream in = getContentResolver().openInputStream(outputUri);

                        String coverPath = SdCardUtils.getHomeCoverLocalPath(this);
                        String coverFileName = System.currentTimeMillis() + ".jpg";

                        byte[] buffer = new byte[1024];
                        int read;
                        FileOutputStream fos = new FileOutputStream(coverPath + coverFileName);
                        // Copies in chunks of up to 1024 bytes until read returns -1 at end of
                        // stream.
                        while ((read = in.read(buffer)) != -1) {
                            fos.write(buffer, 0, read);
                            fos.flush();
                        }
                        in.close();
                        fos.close();

                        // Only the bare file name is passed because addCoverPath prepends the
                        // cover directory. The MediaStore entry is deleted afterwards; if an
                        // IOException is thrown first, neither step runs.
                        addLocalCover(coverFileName);
                        deleteOutputFile();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Below API 29 the crop already wrote into the cover directory, so only its
                    // name needs recording.
                    addLocalCover(tempFileName);
                }
            } else {
                // A cancelled crop removes the output that prepareOutputUri reserved.
                deleteOutputFile();
            }
        }
    }

    /**
     * Takes a file name relative to the cover directory and is ignored until localView exists.
     */
    public final void addLocalCover(String coverPath) {
        if (localView != null) {
            localView.addCoverPath(coverPath);
        }
    }

    public void onBackClick(View v) {
        finish();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 4096 matches the code passed to showStorageDialog in onAddCoverClick; the picker opens
        // only when every requested permission was granted.
        if (requestCode == 4096) {
            if (PermissionsChecker.hasAllPermissionsGranted(grantResults)) {
                pickImage();
            }
        }
    }

    public final void pickImage() {
        try {
            Intent intentPick = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            // The picker is started only if some activity can handle ACTION_PICK; otherwise
            // nothing happens and no result arrives.
            if (getPackageManager().resolveActivity(intentPick, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                startActivityForResult(intentPick, 256);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts an image row under Pictures/translate with a millis-based name and returns its Uri,
     * or null if the insert throws, in which case the crop gets a null output.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public final Uri createMediaUri() {
        try {
            ContentValues values = new ContentValues();
            String displayName = System.currentTimeMillis() + ".jpg";
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "translate");
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
            values.put(MediaStore.MediaColumns.TITLE, displayName);


            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {

        }

        return null;
    }

    /**
     * Must run before cropImage builds its intent, since the intent carries outputUri and later
     * steps read outputUri and tempFileName.
     */
    public final void prepareOutputUri() {
        if (Build.VERSION.SDK_INT >= 29) {
            outputUri = createMediaUri();
        } else {
            String coverPath = SdCardUtils.getHomeCoverLocalPath(this);
            tempFileName = System.currentTimeMillis() + ".jpg";
            File outputFile = new File(coverPath + tempFileName);

            outputUri = Uri.fromFile(outputFile);
        }
    }

    /**
     * Below API 29 the path is rebuilt from the cover directory and tempFileName; any failure is
     * swallowed.
     */
    public final void deleteOutputFile() {
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                if (outputUri != null) {
                    getContentResolver().delete(outputUri, null, null);
                }
            } else {
                String coverPath = SdCardUtils.getHomeCoverLocalPath(this);
                File tempFile = new File(coverPath + tempFileName);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * A null source is ignored. The aspect 540:464 is the 1080x928 output size halved, so the crop
     * box matches the saved size.
     */
    public final void cropImage(Uri source) {
        if (source == null) {
            return;
        }
        try {
            prepareOutputUri();
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(source, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 540);
            intent.putExtra("aspectY", 464);
            intent.putExtra("outputX", 1080);
            intent.putExtra("outputY", 928);
            intent.putExtra("scale", true);
            intent.putExtra("rotate", "true");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", true);

            // From API 24 the crop app needs explicit read and write grants to reach the source
            // and output Uris.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            startActivityForResult(intent, 257);
        } catch (Exception e) {

        }
    }

    /**
     * Night mode is read once at creation, so later theme changes do not recolor this screen.
     */
    public final void initColors() {
        DataProvider provider = DataProvider.getInstance();
        nightMode = provider.getAppSettings().isNightMode();
        contentColor = ContextCompat.getColor(this, nightMode ? R.color.public_night_mode_content : R.color.white_ffffff);
        textColor = ContextCompat.getColor(this, nightMode ? R.color.public_night_mode_text : R.color.dark_333333);
        backIconRes = nightMode ? R.drawable.toolbar_back_black_selector_night : R.drawable.toolbar_back_black_selector;
    }

    public final void initStatusBar() {
        // In night mode the status bar takes the content color; otherwise it uses the toolbar
        // status color.
        StatusBarUtils.setStatusBarColor(this, nightMode ? contentColor : ContextCompat.getColor(this, R.color.statusbar_toolbar_color));
    }

    public final void initLocalView() {
        localView = new CoverLocalView(this, nightMode);
        localView.setCoverAddListener(this);
        localView.setSwipeBackListener(this);
        wrapperContainer.addView(localView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final void initServerView() {
        serverView = new CoverServerView(this, nightMode);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 20dp gap below the server panel, converted to pixels.
        params.bottomMargin = DensityUtils.dip2px(this, 20.0F);
        wrapperContainer.addView(serverView, 1, params);
        serverView.setCoverServerListener(this);
    }

    public final void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.title);
        toolbarLine = findViewById(R.id.toolbar_line);
        backView = findViewById(R.id.back);
        titleView.setText(R.string.cover_change);
        titleView.setTextColor(textColor);
        backView.setImageResource(backIconRes);
    }

    public final void initRootLayout() {
        rootLayout = findViewById(R.id.root_layout);
        rootLayout.setBackgroundColor(contentColor);
        wrapperContainer = findViewById(R.id.wrapperContainer);
    }

    @Override
    public void onAddCoverClick() {
        // A true result leads to the storage dialog with request 4096, whose outcome comes back in
        // onRequestPermissionsResult; otherwise the picker opens at once.
        if (PermissionsChecker.checkStoragePermission(this)) {
            PermissionsChecker.showStorageDialog(this, 4096, nightMode);
        } else {
            pickImage();
        }
    }

    @Override
    public void onLocalSelectionChanged(boolean localEmpty) {
        if (serverView != null) {
            serverView.applySelection(localEmpty);
        }
        logCoverMode("LocalOwner");
    }

    @Override
    public void onServerCoverSelected(String mode) {
        if (localView != null) {
            localView.clearSelection();
        }
        logCoverMode(mode);
    }

    @Override
    public void onSwipeChanged(boolean lock) {
        if (lock) {
            setSwipeBackEnabled(true);
        } else {
            setSwipeBackEnabled(false);
        }
    }

    /**
     * The mode is stored under the same key as the event name.
     */
    public final void logCoverMode(String mode) {
        Bundle bundle = new Bundle();
        bundle.putString("home_cover_mode", mode);
        UmeAnalytics.logEvent(this, "home_cover_mode", bundle);
    }
}
