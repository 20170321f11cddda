/*
 * Lets the user draw on a cached screenshot bitmap and then save or share the result. onCreate
 * leaves at once if ScreenshotCache holds no bitmap. Otherwise it hands that bitmap to ScrawlView,
 * wires the tool buttons, and builds four palette rows whose button tags carry color, size, shape
 * and effect values. Palette clicks only record choices in penColor, penWidth, shapeType and
 * effectType. confirmPenChoice, enablePenMode and applyPenSettings later push them onto the
 * current Drawer that ScrawlView draws with. Saving and sharing check storage permission from M up
 * to below Q, then run SaveScreenshotTask, which finishes the activity once the image is saved.
 */
package com.braranor.browser.scrawl;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.BlurMaskFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.braranor.commontools.analytics.UmeAnalytics;
import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEvent;
import com.braranor.commontools.permisssion.PermissionsChecker;
import com.braranor.commontools.utils.QuicheUtils;
import com.braranor.commontools.utils.SPUtils;
import com.braranor.dialog.DialogAction;
import com.braranor.dialog.MaterialDialog;
import com.braranor.dialog.Theme;

import app.browser.screenshot.ScreenshotCache;
import com.braranor.commontools.utils.StorageUtils;
import app.paint.tools.Drawer;
import app.paint.tools.DrawerFactory;
import app.paint.tools.BrushPaint;
import app.res.ColorRes;
import app.resource.drawable.DrawableIds;
import app.res.IdRes;
import app.res.LayoutRes;
import app.resource.drawable.StringIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Image annotation editor window.
 */
public class ScrawlActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ScrawlView.OnDrawedListener {
    public ScrawlView scrawlView;
    /**
     * When true, touches scroll picScrollView instead of drawing on scrawlView; setEditLocked
     * keeps this flag and both views in step, so change it only through that method.
     */
    public boolean inputLocked = false;
    public Button saveButton;
    public Button shareButton;
    public Button okButton;
    public Button discardButton;
    public ImageButton penHandButton;
    public ImageButton penSelectButton;
    public ImageButton penUndoButton;
    public ImageButton penEraserButton;
    public ImageButton penTextButton;
    public CheckBox paletteCheckBox;
    public LinearLayout paletteLayout;
    public LinearLayout colorLayout;
    public LinearLayout sizeLayout;
    public LinearLayout shapeLayout;
    public LinearLayout effectLayout;
    public PicScrollView picScrollView;
    /**
     * Set to this activity in onCreate; used for receiver registration and string lookups.
     */
    public Context context;
    /**
     * Read from the "nightMode" intent extra; picks the dark or light theme for the exit dialog
     * and the storage permission dialog.
     */
    public boolean nightMode;
    /**
     * Both filters are built once in onCreate and shared by every Drawer that applyMaskFilter
     * gives effect 1 (emboss) or effect 2 (blur).
     */
    public MaskFilter embossFilter;
    public MaskFilter blurFilter;

    public EditText fileNameEdit;
    public TextView filePathView;
    /**
     * Set by showSaveDialog: on Android Q the path part of the MediaStore images URI, otherwise
     * the screenshots folder from StorageUtils.
     */
    public String filePath;
    /**
     * The Drawer that ScrawlView draws with; switchDrawer and enablePenMode replace it, so any
     * other reference to the old Drawer no longer reaches the view.
     */
    public Drawer currentDrawer = null;
    /**
     * Copy of currentDrawer taken when the pen or eraser button is clicked; enablePenMode restores
     * it, so the pen survives a trip to the eraser and back.
     */
    public Drawer savedDrawer = null;
    public int orientation;
    /**
     * Created in selectDefaultPen; switchDrawer and the pen and eraser clicks use it, so
     * selectDefaultPen must run before any of them.
     */
    public DrawerFactory drawerFactory = null;
    public List<ImageButton> colorButtons = null;
    public List<ImageButton> sizeButtons = null;
    public List<ImageButton> shapeButtons = null;
    public List<ImageButton> effectButtons = null;
    /**
     * Array sizes match the button rows: 6 colors, 5 shapes and 6 sizes. The init methods index
     * them by button position, so adding a button means growing the array too.
     */
    public int[] colorValues = new int[6];
    public int[] shapeValues = new int[5];
    public int[] sizeValues = new int[6];
    /**
     * True while the pen owns the palette and false for the eraser; it decides which rows
     * togglePalette and onCheckedChanged show.
     */
    public boolean selectMode = true;
    /**
     * Mirrors the last flag ScrawlView passed to onDrawed; onBackPressed asks before leaving only
     * when it is true.
     */
    public boolean hasUnsavedChanges = false;
    /**
     * Lets the first click on the file name field select all of its text; resetFileName turns it
     * back on.
     */
    public boolean selectAllOnNextClick = true;
    /**
     * Pending palette choices. applyPenSettings treats 0 in penColor, penWidth or shapeType, and
     * -1 in effectType, as "nothing chosen" and skips them. selectDefaultPen fills all four at
     * startup.
     */
    public int penColor = 0;
    public int penWidth = 0;
    public int shapeType = 0;
    public int effectType = 0;
    /**
     * Non-null only while registered by showSaveDialog, which lets resetFileName unregister it
     * exactly once.
     */
    public DownloadPathReceiver downloadReceiver = null;

    /**
     * Tags each shape button with the Drawer style at the same index of shapeValues, so a click
     * can store the tag in shapeType for switchDrawer. Highlighting the first button matches the
     * style 8 that selectDefaultPen records.
     */
    public final void initShapeButtons() {
        shapeValues[0] = 8;
        shapeValues[1] = 1;
        shapeValues[2] = 2;
        shapeValues[3] = 4;
        shapeValues[4] = 3;

        shapeButtons = new ArrayList<>();
        shapeButtons.add((ImageButton) findViewById(IdRes.shape1));
        shapeButtons.add((ImageButton) findViewById(IdRes.shape2));
        shapeButtons.add((ImageButton) findViewById(IdRes.shape3));
        shapeButtons.add((ImageButton) findViewById(IdRes.shape4));
        shapeButtons.add((ImageButton) findViewById(IdRes.shape5));

        int i = 0;
        // The add order above fixes the mapping: button i gets shapeValues[i].
        for (int count = shapeButtons.size(); i < count; i++) {
            ImageButton button = shapeButtons.get(i);
            button.setTag(shapeValues[i]);
            button.setOnClickListener(new ShapeClickListener());
        }
        shapeButtons.get(0).setBackgroundResource(DrawableIds.pen_selected_white);
    }

    /**
     * Tags the six size buttons with sizeValues. The stroke width is twice the tag, as
     * SizeClickListener and selectDefaultPen compute it; for example, tag 7 gives width 14. No
     * button is highlighted here; selectDefaultPen highlights the third one.
     */
    public final void initSizeButtons() {
        sizeValues[0] = 2;
        sizeValues[1] = 4;
        sizeValues[2] = 6;
        sizeValues[3] = 7;
        sizeValues[4] = 9;
        sizeValues[5] = 12;

        sizeButtons = new ArrayList<>();
        sizeButtons.add((ImageButton) findViewById(IdRes.size1));
        sizeButtons.add((ImageButton) findViewById(IdRes.size2));
        sizeButtons.add((ImageButton) findViewById(IdRes.size3));
        sizeButtons.add((ImageButton) findViewById(IdRes.size4));
        sizeButtons.add((ImageButton) findViewById(IdRes.size5));
        sizeButtons.add((ImageButton) findViewById(IdRes.size6));

        int i = 0;
        for (int count = sizeButtons.size(); i < count; i++) {
            ImageButton button = sizeButtons.get(i);
            button.setTag(sizeValues[i]);
            button.setOnClickListener(new SizeClickListener());
        }
    }

    /**
     * Registers downloadReceiver, inflates the path layout, and fills the name field with a
     * timestamp and the path label with filePath. It then starts a SaveScreenshotTask with
     * postResult true, using that name plus ".png" and filePath. Finally it calls resetFileName,
     * which unregisters the receiver again. The return value is always false.
     */
    public final boolean showSaveDialog() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.DOWNLOAD_PATH");
        downloadReceiver = new DownloadPathReceiver();
        // resetFileName at the end of this method unregisters this receiver and clears the field;
        // the two calls must stay paired.
        context.registerReceiver(downloadReceiver, intentFilter);

        View view = LayoutInflater.from(this).inflate(LayoutRes.capture_path_modify, null);
        ScrollView sc = (ScrollView) view.findViewById(IdRes.capture_confirm_wrapper);
        sc.requestFocus();

        fileNameEdit = (EditText) view.findViewById(IdRes.capcurealert_filename);
        fileNameEdit.setText(getDefaultFileName());
        filePathView = (TextView) view.findViewById(IdRes.capcurealert_filepath);
        // Touching the field gives it focus; returning false lets the EditText still handle the
        // touch itself.
        fileNameEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                fileNameEdit.requestFocus();
                fileNameEdit.setFocusable(true);
                return false;
            }
        });
        fileNameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first click after resetFileName selects the whole name, so later clicks
                // can place the cursor.
                if (selectAllOnNextClick) {
                    fileNameEdit.selectAll();
                    selectAllOnNextClick = false;
                    fileNameEdit.setCursorVisible(true);
                }
            }
        });
        // On Android Q the shown path comes from the MediaStore images content URI rather than a
        // file-system folder.
        if(QuicheUtils.isAndroidQ()){
            filePath = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath();
        }else {
            filePath = StorageUtils.getUmeScreenshotsPath();
        }
        // The "/storage/sdcard0" prefix is swapped for a localized label in the display text only;
        // filePath itself keeps the raw path.
        String fPath = filePath.replace("/storage/sdcard0", context.getString(StringIds.capture_mobile));
        filePathView.setText(fPath);
        filePathView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Starts the folder picker by its action name; a path it broadcasts reaches
                    // DownloadPathReceiver only while that receiver is registered.
                    Intent intent = new Intent("com.braranor.sumebrowser.intent.FileVolumActivity");
                    context.startActivity(intent);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
        // The name is read from the field at this moment, which holds the timestamp set above.
        // postResult true sends the saved path onto the app bus instead of sharing it.
        new SaveScreenshotTask(true, fileNameEdit.getText().toString() + ".png", filePath).execute();
        resetFileName();
        return false;
    }

    /**
     * Unlocks drawing, highlights the eraser button and swaps in a style-6 Drawer through
     * switchDrawer, which carries over penWidth.
     */
    public final void enableEraserMode() {
        setEditLocked(false);
        clearToolBackgrounds();
        penEraserButton.setBackgroundColor(ContextCompat.getColor(this, ColorRes.pen_bg_scrawl));
        switchDrawer(6);
    }

    /**
     * Unlocks drawing and highlights the pen button. If a pen or eraser click saved a Drawer, that
     * Drawer becomes current again, receives the pending palette settings and goes to ScrawlView.
     * When savedDrawer is null, as on the first call from onCreate, the default pen from
     * selectDefaultPen stays in place.
     */
    public final void enablePenMode() {
        setEditLocked(false);
        clearToolBackgrounds();
        penSelectButton.setBackgroundColor(ContextCompat.getColor(this, ColorRes.pen_bg_scrawl));
        if (savedDrawer != null) {
            currentDrawer = savedDrawer;
            // applyPenSettings may itself replace currentDrawer through switchDrawer, so the
            // setDrawing call below always hands the view the final Drawer.
            applyPenSettings();
            scrawlView.setDrawing(currentDrawer);
        }
    }

    /**
     * Pushes pending choices onto currentDrawer in order: color and width, then a fresh Drawer for
     * shapeType, then the mask filter. switchDrawer sets only penWidth on the fresh Drawer, so the
     * filter in the last step lands on that new one.
     */
    public final void applyPenSettings() {
        if (penColor != 0) {
            currentDrawer.setColor2(penColor);
        }
        if (penWidth != 0) {
            currentDrawer.setWidth(penWidth);
        }
        if (shapeType != 0) {
            switchDrawer(shapeType);
        }
        if (effectType != -1) {
            applyMaskFilter(effectType);
        }
    }

    /**
     * Makes the fourth color button and the third size button the default and loads them into the
     * shared BrushPaint. It then creates the factory and a style-8 Drawer and records the same
     * values as pending settings. The third size tag is 6, so penWidth becomes 12. It must run
     * after initColorButtons and initSizeButtons, because it reads their tags.
     */
    public final void selectDefaultPen() {
        colorButtons.get(3).setBackgroundResource(DrawableIds.pen_selected_white);
        sizeButtons.get(2).setBackgroundResource(DrawableIds.pen_selected_white);

        // Tags are boxed Integers set by the init methods; these casts depend on that.
        BrushPaint.getInstance().applyStroke((Integer) colorButtons.get(3).getTag(), (Integer) sizeButtons.get(2).getTag() * 2);
        drawerFactory = new DrawerFactory();
        currentDrawer = drawerFactory.create(8);

        // Record this default pen.
        penColor = (Integer) colorButtons.get(3).getTag();
        penWidth = (Integer) sizeButtons.get(2).getTag() * 2;
        // effectType 0 matches the first effect button that initEffectButtons highlights, and
        // shapeType 8 matches the first shape button.
        effectType = 0;
        shapeType = 8;

        scrawlView.setDrawing(currentDrawer);
    }

    /**
     * Clears both the drawable and the color background of the four tool buttons so the caller can
     * highlight exactly one; the undo button is left as it is.
     */
    public final void clearToolBackgrounds() {
        penHandButton.setBackgroundDrawable(null);
        penSelectButton.setBackgroundDrawable(null);
        penEraserButton.setBackgroundDrawable(null);
        penTextButton.setBackgroundDrawable(null);

        penHandButton.setBackgroundColor(0);
        penSelectButton.setBackgroundColor(0);
        penEraserButton.setBackgroundColor(0);
        penTextButton.setBackgroundColor(0);
    }

    /**
     * With unsaved drawing, asks whether to save. Save runs the same permission flow as the save
     * button, and SaveScreenshotTask finishes the activity once saving completes. Discard finishes
     * at once. Without changes, the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges) {
            final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.theme(nightMode ? Theme.DARK : Theme.LIGHT);
            builder.title(StringIds.exit);
            builder.content(StringIds.scrawl_exit);
            builder.positiveText(StringIds.scrawl_exit_save);
            builder.negativeText(StringIds.scrawl_exit_nosave);
            builder.onAny(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog,
                              @NonNull DialogAction which) {
                    if (which == DialogAction.POSITIVE) {
                        saveWithPermission();
                    } else if (which == DialogAction.NEGATIVE) {
                        finish();
                    }
                }
            });
            builder.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The isChecked argument is not read: every change of the box toggles the palette. That
     * includes the setChecked(false) calls in onClick when the box had been checked. Opening also
     * applies the mode: all rows plus enablePenMode for the pen, sizes only plus enableEraserMode
     * for the eraser.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == paletteCheckBox) {
            if (selectMode) {
                if (paletteLayout.getVisibility() != View.VISIBLE) {
                    paletteLayout.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.VISIBLE);
                    sizeLayout.setVisibility(View.VISIBLE);
                    shapeLayout.setVisibility(View.VISIBLE);
                    effectLayout.setVisibility(View.VISIBLE);
                    enablePenMode();
                } else {
                    paletteLayout.setVisibility(View.GONE);
                }
            } else {
                // eraser palette: size only
                if (paletteLayout.getVisibility() != View.VISIBLE) {
                    paletteLayout.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.GONE);
                    sizeLayout.setVisibility(View.VISIBLE);
                    shapeLayout.setVisibility(View.GONE);
                    effectLayout.setVisibility(View.GONE);
                    enableEraserMode();
                } else {
                    paletteLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Handles clicks on the tool buttons and on the save, share, OK and
     * discard buttons.
     */
    @Override
    public void onClick(View v) {
        // Select hand mode.
        if (v == penHandButton) {
            // Hand mode locks editing so touches scroll the picture, and it closes and unchecks
            // the palette.
            hidePalette();
            setEditLocked(true);
            clearToolBackgrounds();
            penHandButton.setBackgroundColor(ContextCompat.getColor(this, ColorRes.pen_bg_scrawl));
            paletteCheckBox.setChecked(false);

            // In crop mode the hand button stays hidden even right after it is selected.
            if (CaptureWindow.cropMode) {
                penHandButton.setVisibility(View.INVISIBLE);
            } else {
                penHandButton.setVisibility(View.VISIBLE);
            }
        }

        // Select pen mode and toggle its palette.
        else if (v == penSelectButton) {
            // Going from eraser to pen with the eraser palette open closes it first. togglePalette
            // below then reopens it with all four rows instead of just hiding it.
            if (!selectMode && paletteLayout.getVisibility() == View.VISIBLE) {
                // already show eraser
                paletteLayout.setVisibility(View.GONE);
            }
            selectMode = true;

            setEditLocked(false);
            clearToolBackgrounds();
            penSelectButton.setBackgroundColor(ContextCompat.getColor(this, ColorRes.pen_bg_scrawl));
            // This copy is what enablePenMode restores later; drawerFactory must already exist,
            // which onCreate ensures through selectDefaultPen.
            savedDrawer = drawerFactory.copy(currentDrawer);
            togglePalette();
            paletteCheckBox.setChecked(false);
        }

        // Undo scribble.
        else if (v == penUndoButton) {
            scrawlView.finishPendingDrawings();
            hidePalette();
            paletteCheckBox.setChecked(false);
        }

        // Select eraser mode.
        else if (v == penEraserButton) {
            // Mirror of the pen case: an open pen palette is closed so togglePalette reopens it
            // with the size row only.
            if (selectMode && paletteLayout.getVisibility() == View.VISIBLE) {
                // already show pen
                paletteLayout.setVisibility(View.GONE);
            }
            selectMode = false;

            setEditLocked(false);
            clearToolBackgrounds();
            penEraserButton.setBackgroundColor(ContextCompat.getColor(this, ColorRes.pen_bg_scrawl));
            // Copies whatever Drawer is current now, so returning to the pen restores the Drawer
            // that was in use when the eraser was picked.
            savedDrawer = drawerFactory.copy(currentDrawer);
            togglePalette();
            paletteCheckBox.setChecked(false);
        }

        // Select text mode.
        else if (v == penTextButton) {
            setEditLocked(false);
            clearToolBackgrounds();
            penTextButton.setBackgroundColor(ContextCompat.getColor(this, ColorRes.pen_bg_scrawl));
            // Text mode swaps in a style-7 Drawer through switchDrawer, keeping the current
            // penWidth.
            switchDrawer(7);
            paletteCheckBox.setChecked(false);
        }

        // The save button.
        else if (v == saveButton) {
            saveWithPermission();

            // The analytics event is logged as soon as the save flow starts, whether or not
            // permission is already granted.
            UmeAnalytics.logEvent(this, "screen_shot_save_click");
        }

        // The share button.
        else if (v == shareButton) {
            shareWithPermission();

            UmeAnalytics.logEvent(this, "screen_shot_share_click");
        }

        // The "OK" button.
        else if (v == okButton) {
            // Unchecks the box first, then applies the palette choices through confirmPenChoice
            // and closes the palette.
            paletteCheckBox.setChecked(false);
            confirmPenChoice();
            hidePalette();
        }

        // The "Discard" button.
        else if (v == discardButton) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Reads the intent extras "TopHeight", "Whole", "nightMode" and "Orientation", and leaves at
     * once if ScreenshotCache has no bitmap. It sizes ScrawlView to the bitmap and wires the
     * buttons and palette rows. It then starts in pen mode or, for "Whole", in hand mode with
     * editing locked.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        AppBus.getInstance().register(this);

        // Window features must be requested before setContentView, which is why this check comes
        // first.
        if (getIntent().getIntExtra("TopHeight",0) == 0) {
            // no top bar: go full screen
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (!getIntent().getBooleanExtra("Whole", false)) {
            setContentView(LayoutRes.scrawl_window);
        } else {
            setContentView(LayoutRes.scrawl_window_whole);
        }

        if (getIntent() != null) {
            nightMode = getIntent().getBooleanExtra("nightMode", false);
        }
        orientation = getIntent().getIntExtra("Orientation",
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setRequestedOrientation(orientation);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The return matters: everything below dereferences the cached bitmap and the layout's
        // views.
        if (ScreenshotCache.getInstance().bitmap == null) {
            finish();
            return;
        }

        scrawlView = (ScrawlView) findViewById(IdRes.scrawlview);
        scrawlView.setOnDrawedListener(this);
        // The view takes the bitmap's pixel size so PicScrollView can scroll over the whole image.
        scrawlView.getLayoutParams().height = ScreenshotCache.getInstance().bitmap.getHeight();
        scrawlView.getLayoutParams().width = ScreenshotCache.getInstance().bitmap.getWidth();
        scrawlView.setBitmap(ScreenshotCache.getInstance().bitmap);
        // inputLocked starts false, so drawing is on and scrolling off until setEditLocked changes
        // it.
        scrawlView.setTouchable(!inputLocked);
        picScrollView = (PicScrollView) findViewById(IdRes.scrollview);
        picScrollView.setScrollable(inputLocked);

        saveButton = (Button) findViewById(IdRes.save);
        saveButton.setOnClickListener(this);
        shareButton = (Button) findViewById(IdRes.share);
        shareButton.setOnClickListener(this);
        okButton = (Button) findViewById(IdRes.button_ok);
        okButton.setOnClickListener(this);
        discardButton = (Button) findViewById(IdRes.discard);
        discardButton.setOnClickListener(this);

        embossFilter = new EmbossMaskFilter(new float[]{1, 1, 1}, 0.4f, 6, 3.5f);
        blurFilter = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);

        penHandButton = (ImageButton) findViewById(IdRes.pen_hand);
        penHandButton.setOnClickListener(this);
        if (CaptureWindow.cropMode) {
            penHandButton.setVisibility(View.INVISIBLE);
        } else {
            penHandButton.setVisibility(View.VISIBLE);
        }
        penSelectButton = (ImageButton) findViewById(IdRes.pen_select);
        penSelectButton.setOnClickListener(this);
        penSelectButton.setBackgroundResource(DrawableIds.scrawl_selected_black);
        penUndoButton = (ImageButton) findViewById(IdRes.pen_undo);
        penUndoButton.setOnClickListener(this);
        penEraserButton = (ImageButton) findViewById(IdRes.pen_eraser);
        penEraserButton.setOnClickListener(this);
        penTextButton = (ImageButton) findViewById(IdRes.pen_text);
        penTextButton.setOnClickListener(this);
        paletteCheckBox = (CheckBox) findViewById(IdRes.pen_palette);
        paletteCheckBox.setOnCheckedChangeListener(this);

        paletteLayout = (LinearLayout) findViewById(IdRes.palettelayout);
        colorLayout = (LinearLayout) findViewById(IdRes.scrawl_window_color);
        sizeLayout = (LinearLayout) findViewById(IdRes.scrawl_window_size);
        shapeLayout = (LinearLayout) findViewById(IdRes.scrawl_window_shape);
        effectLayout = (LinearLayout) findViewById(IdRes.scrawl_window_effect);

        // Palette rows start hidden. The init order matters, because selectDefaultPen reads the
        // color and size tags and creates the factory that enablePenMode and switchDrawer need.
        paletteLayout.setVisibility(View.GONE);
        initColorButtons();
        initSizeButtons();
        initShapeButtons();
        initEffectButtons();
        selectDefaultPen();

        // "Whole" starts locked so touches scroll. enablePenMode is skipped, so the Drawer from
        // selectDefaultPen stays current.
        if (!getIntent().getBooleanExtra("Whole", false)) {
            enablePenMode();
        } else {
            setEditLocked(true);
            clearToolBackgrounds();
            penHandButton.setBackgroundColor(ContextCompat.getColor(this, ColorRes.pen_bg_scrawl));
        }
    }

    @Override
    public void onDestroy() {
        // scrawlView is still null when onCreate finished early for a missing bitmap.
        // Unregistering from the bus mirrors the register call in onCreate.
        if (scrawlView != null) {
            scrawlView.releaseBitmaps();
        }
        AppBus.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Request code 33 comes from saveWithPermission and 34 from shareWithPermission. On a grant
     * each resumes its flow; on a denial nothing else happens. The dialog-shown flag in SPUtils is
     * reset in both cases.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SPUtils.getInstance(context).setDialogShow(false);
        switch (requestCode) {
            case 33:
                if (PermissionsChecker.hasAllPermissionsGranted(grantResults)) {
                    showSaveDialog();
                }
                break;
            case 34:
                if (PermissionsChecker.hasAllPermissionsGranted(grantResults)) {
                    new SaveScreenshotTask(false, getDefaultFileName() + ".png", StorageUtils.getUmeScreenshotsPath()).execute();
                }
                break;
            default:
                break;
        }
    }

    /**
     * For the pen, sets penColor on the current Drawer, then enablePenMode reapplies every pending
     * setting to savedDrawer if there is one. For the eraser, it simply re-enters eraser mode with
     * a fresh Drawer at penWidth.
     */
    public final void confirmPenChoice() {
        if (selectMode) {
            currentDrawer.setColor2(penColor);
            enablePenMode();
        } else {
            enableEraserMode();
        }
    }

    /**
     * Uses the same row layout as onCheckedChanged but without switching tools: the pen shows all
     * four rows and the eraser only sizes. A second call hides the palette again.
     */
    public final void togglePalette() {
        if (selectMode) {
            if (paletteLayout.getVisibility() != View.VISIBLE) {
                paletteLayout.setVisibility(View.VISIBLE);
                colorLayout.setVisibility(View.VISIBLE);
                sizeLayout.setVisibility(View.VISIBLE);
                shapeLayout.setVisibility(View.VISIBLE);
                effectLayout.setVisibility(View.VISIBLE);
            } else {
                paletteLayout.setVisibility(View.GONE);
            }
        } else {
            if (paletteLayout.getVisibility() != View.VISIBLE) {
                paletteLayout.setVisibility(View.VISIBLE);
                colorLayout.setVisibility(View.GONE);
                sizeLayout.setVisibility(View.VISIBLE);
                shapeLayout.setVisibility(View.GONE);
                effectLayout.setVisibility(View.GONE);
                picScrollView.postInvalidate();
            } else {
                paletteLayout.setVisibility(View.GONE);
            }
        }
    }

    public final void hidePalette() {
        if (paletteLayout.getVisibility() == View.VISIBLE) {
            paletteLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tags each color button with the ARGB int at its index; ColorClickListener copies the tag
     * into penColor. No button is highlighted here; selectDefaultPen highlights the fourth one.
     */
    public final void initColorButtons() {
        colorValues[0] = 0xFFD61E1C;
        colorValues[1] = 0xFFFF8F00;
        colorValues[2] = 0xFF24A3FF;
        colorValues[3] = 0xFFAA34FE;
        colorValues[4] = 0xFFFFFFFF;
        colorValues[5] = 0xFF000000;

        colorButtons = new ArrayList<>();
        colorButtons.add((ImageButton) findViewById(IdRes.pencolor1));
        colorButtons.add((ImageButton) findViewById(IdRes.pencolor2));
        colorButtons.add((ImageButton) findViewById(IdRes.pencolor3));
        colorButtons.add((ImageButton) findViewById(IdRes.pencolor4));
        colorButtons.add((ImageButton) findViewById(IdRes.pencolor5));
        colorButtons.add((ImageButton) findViewById(IdRes.pencolor6));

        int i = 0;
        for (int count = colorButtons.size(); i < count; i++) {
            ImageButton button = colorButtons.get(i);
            button.setTag(colorValues[i]);
            button.setOnClickListener(new ColorClickListener());
        }
    }

    /**
     * Effect tags are simply the button indexes 0 to 2, matching the cases in applyMaskFilter: 0
     * clears the filter, 1 embosses and 2 blurs.
     */
    public final void initEffectButtons() {
        effectButtons = new ArrayList<>();
        effectButtons.add((ImageButton) findViewById(IdRes.effect1));
        effectButtons.add((ImageButton) findViewById(IdRes.effect2));
        effectButtons.add((ImageButton) findViewById(IdRes.effect3));

        int i = 0;
        for (int count = effectButtons.size(); i < count; i++) {
            ImageButton button = effectButtons.get(i);
            button.setTag(i);
            button.setOnClickListener(new EffectClickListener());
        }
        effectButtons.get(0).setBackgroundResource(DrawableIds.pen_selected_white);
    }

    /**
     * Creates a new Drawer of the given style, gives it the pending penWidth and hands it to
     * ScrawlView. The old Drawer's color and filter are not copied here.
     */
    public final void switchDrawer(int style) {
        currentDrawer = drawerFactory.create(style);
        currentDrawer.setWidth(penWidth);
        if (currentDrawer != null) {
            scrawlView.setDrawing(currentDrawer);
        }
    }

    /**
     * Re-arms select-all for the name field and unregisters the receiver. The null check and the
     * reset make a second call harmless.
     */
    public final void resetFileName() {
        selectAllOnNextClick = true;

        if (downloadReceiver != null) {
            context.unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    /**
     * Puts the "path" extra of a download-path broadcast into the path label, ignoring empty or
     * missing paths. It changes only the label, not filePath.
     */
    public final class DownloadPathReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.action.DOWNLOAD_PATH".equals(action)) {
                String path = intent.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {
                    filePathView.setText(path);
                }
            }
        }
    }

    /**
     * hh is the 12-hour field with no AM/PM marker, so a name built at 14:05:09 ends in
     * "02.05.09", the same as one built at 02:05:09.
     */
    public String getDefaultFileName() {
        return DateFormat.format("yyyy.MM.dd.hh.mm.ss", new Date())
                .toString();
    }

    /**
     * Sets the mask filter of the current pen's paint for the given effect.
     */
    public final void applyMaskFilter(int effectType) {
        // Effect values outside 0 to 2 leave the paint's current filter as it is.
        Paint writePaint = currentDrawer.getPaint();
        switch (effectType) {
            case 0:
                writePaint.setMaskFilter(null);
                break;
            case 1:
                writePaint.setMaskFilter(embossFilter);
                break;
            case 2:
                writePaint.setMaskFilter(blurFilter);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the two views opposite: when locked, ScrawlView ignores touches and PicScrollView
     * scrolls; when unlocked, the reverse.
     */
    public final void setEditLocked(boolean inputLocked) {
        this.inputLocked = inputLocked;
        scrawlView.setTouchable(!inputLocked);
        picScrollView.setScrollable(this.inputLocked);
    }

    /**
     * The runtime check applies only from M up and below Q. There, without write permission, it
     * shows the storage dialog with request 33, and onRequestPermissionsResult resumes the flow.
     * Everywhere else it goes straight to showSaveDialog.
     */
    public final void saveWithPermission() {
        if (!QuicheUtils.isAndroidQ() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean res = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED);
            if (!res) {
                PermissionsChecker.showStorageDialog(this, 33, nightMode);
            }else{
                showSaveDialog();
            }
        } else {
            showSaveDialog();
        }
    }

    /**
     * Same check as saveWithPermission but with request 34. The image is saved under the default
     * timestamp name into the screenshots folder, then shared because postResult is false.
     */
    public final void shareWithPermission() {
        if (!QuicheUtils.isAndroidQ() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean res = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED);
            if (!res) {
                PermissionsChecker.showStorageDialog(this, 34, nightMode);
            }else {
                new SaveScreenshotTask(false, getDefaultFileName() + ".png", StorageUtils.getUmeScreenshotsPath()).execute();
            }
        } else {
            new SaveScreenshotTask(false, getDefaultFileName() + ".png", StorageUtils.getUmeScreenshotsPath()).execute();
        }
    }

    /**
     * Clears every color highlight, stores the tag in penColor and highlights the clicked button.
     * The Drawer changes only later, through confirmPenChoice or applyPenSettings.
     */
    public class ColorClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            for (ImageButton button : colorButtons) {
                button.setBackgroundDrawable(null);
            }
            penColor = (Integer) v.getTag();
            v.setBackgroundResource(DrawableIds.pen_selected_white);
            return;
        }
    }

    /**
     * The width is double the tag; for example, tag 9 gives penWidth 18. As with color, it reaches
     * the Drawer only later.
     */
    public class SizeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            for (ImageButton button : sizeButtons) {
                button.setBackgroundDrawable(null);
            }
            int size = (Integer) v.getTag();
            penWidth = size * 2;
            v.setBackgroundResource(DrawableIds.pen_selected_white);
            return;
        }
    }

    /**
     * Stores the clicked button's Drawer style; applyPenSettings later passes it to switchDrawer.
     */
    public class ShapeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            for (ImageButton button : shapeButtons) {
                button.setBackgroundDrawable(null);
            }
            shapeType = (Integer) v.getTag();
            v.setBackgroundResource(DrawableIds.pen_selected_white);
            return;
        }
    }

    /**
     * Stores the effect index 0 to 2, which applyPenSettings passes to applyMaskFilter.
     */
    public class EffectClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            for (ImageButton button : effectButtons) {
                button.setBackgroundDrawable(null);
            }
            effectType = (Integer) v.getTag();
            v.setBackgroundResource(DrawableIds.pen_selected_white);

            return;
        }
    }

    /**
     * Looks up the file's MediaStore row by absolute path in the DATA column. If a row is found,
     * it builds a content URI from its _ID; otherwise it inserts a new row, but only for an
     * existing file. It returns null when neither happens or when the query or insert throws. The
     * cursor is closed in every case.
     */
    public final Uri getMediaUri(Context context, File file){
        String path = file.getAbsolutePath();
        Uri targetUri = null;
        Cursor c = null;
        try {
            c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                    new String[]{path}, null);
            if (c != null && c.moveToFirst()) {
                int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                targetUri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), id + "");
            } else {
                if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, path);
                    targetUri = context.getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return targetUri;
    }

    /**
     * Share image to other applications.
     *
     * @param url      the image file path
     * @param activity related activity context
     */
    public final void shareImage(String url, Activity activity) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        File file = new File(url);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri contentUri = getMediaUri(activity.getBaseContext(), new File(url));
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        } else {
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        sendIntent.setType("image/png");
        // The activity's title serves as the chooser title.
        startActivity(Intent.createChooser(sendIntent, activity.getTitle()));
    }

    /**
     * Saves the current screenshot to storage.
     *
     * @param name      file name of the screenshot
     * @param directory absolute path of the output folder
     * @return the path of the saved image
     */
    public final String saveImageFile(String name, String directory) {
        // If saving throws, null is returned, so callers can report the failure.
        String result = null;
        try {
            // On Q, ScrawlView.saveScreenshot writes the image. Elsewhere, saveBitmapToFile writes
            // it and a media-scanner broadcast follows so other apps can find the new file through
            // MediaStore.
            if(QuicheUtils.isAndroidQ()){
                result = scrawlView.saveScreenshot(name, directory);
            }else {
                result = scrawlView.saveBitmapToFile(name, directory);

                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(result))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onDrawed(boolean drawed) {
        // ScrawlView reports whether anything is drawn, and the last report wins.
        hasUnsavedChanges = drawed;
    }

    /**
     * Saves on the AsyncTask worker thread through saveImageFile. Back on the main thread, it
     * posts the path as bus event 517 when postResult is true, or opens the share chooser when
     * false. A null path shows a failure toast instead.
     */
    public class SaveScreenshotTask extends AsyncTask<Void, Integer, String> {
        public boolean postResult;
        public String fileName;
        public String directory;

        public SaveScreenshotTask(boolean postResult, String fileName, String directory) {
            this.postResult = postResult;
            this.fileName = fileName;
            this.directory = directory;
        }

        @Override
        public String doInBackground(Void... voids) {
            return saveImageFile(fileName, directory);
        }

        @Override
        public void onPostExecute(String path) {
            super.onPostExecute(path);
            if (path != null) {
                if (postResult) {
                    AppBus.getInstance().post(
                            new BusEvent(517, path));
                } else {
                    shareImage(path, ScrawlActivity.this);
                }
            } else {
                Toast.makeText(ScrawlActivity.this, StringIds.screenshot_save_failed,
                        Toast.LENGTH_SHORT).show();
            }
            // The activity finishes in every outcome, including after the failure toast and after
            // starting the share chooser.
            ScrawlActivity.this.finish();
        }
    }
}
