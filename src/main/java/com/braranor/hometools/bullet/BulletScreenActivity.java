/*
 * Runs the bullet-text screen, where the user types a message, picks one of seven colors and sees
 * the text scroll in a preview marquee. The color choice lives in the selectedColor int. Each
 * swatch click stores a code, redraws all swatches through updateColorSelection and recolors the
 * preview through getColorRes. Tapping the fullscreen view hides the status bar and requests
 * landscape, and when that orientation change reaches onConfigurationChanged, the editor is hidden
 * and a second marquee shows the current text and color. The exit button reverses this by
 * requesting portrait.
 */
package com.braranor.hometools.bullet;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.braranor.commontools.utils.DensityUtils;
import com.braranor.commontools.utils.StatusBarUtils;
import com.braranor.hometools.CommonToolsBar;

import app.resources.Colors;
import app.resource.drawable.DrawableIds;
import app.resources.Layouts;
import app.resources.ViewIds;

public class BulletScreenActivity extends AppCompatActivity implements View.OnClickListener {

    public CommonToolsBar toolsBar;

    public View bulletContainer;

    public View fullscreenView;
    public View marqueeContainer;
    public MarqueeView fullscreenMarquee;
    public ImageView exitButton;

    public MarqueeView previewMarquee;
    public EditText editText;
    public TextView editNum;

    public BulletColorView redColorView, orangeColorView, yellowColorView, greenColorView,
            blueColorView, purpleColorView, pickColorView;

    /**
     * Holds one of the codes 1 to 7 declared at the bottom of the class. The initial value 5 is
     * blue, which matches the swatch marked in initViews.
     */
    public int selectedColor = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the init methods run, because each of them looks up views
        // in it.
        setContentView(Layouts.activity_bullet_screen);
        initStatusBar();
        initToolsBar();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks skip any marquee field that was never assigned.
        if (previewMarquee != null) previewMarquee.release();
        if (fullscreenMarquee != null) fullscreenMarquee.release();
    }

    public final void initStatusBar() {
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, Colors.white_F5F6F7));
    }

    public final void initToolsBar() {
        toolsBar = (CommonToolsBar) findViewById(ViewIds.toolsBar);
        // The bar's exit icon closes this activity.
        toolsBar.setToolsBarListener(this::finish);
    }

    public final void initViews() {
        bulletContainer = findViewById(ViewIds.ll_bulletContainer);

        previewMarquee = (MarqueeView) findViewById(ViewIds.bullet_text01);
        previewMarquee.setContent("Hello, world!");
        // Applies the color for the default selectedColor, so the preview starts in blue.
        updateMarqueeColor();

        editText = (EditText) findViewById(ViewIds.bullet_editText);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit is mirrored to the preview, and the counter shows the length over 30,
                // e.g. "12/30". editNum is assigned further down, which works because this
                // callback runs only when the text changes after registration.
                previewMarquee.setContent(s.toString());
                editNum.setText(s.length() + "/30");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editNum = (TextView) findViewById(ViewIds.bullet_editNum);
        // Sets the counter from any text already in the field, because the watcher has not fired
        // yet.
        editNum.setText(editText.getText().length() + "/30");


        fullscreenView = findViewById(ViewIds.fl_bullet);
        fullscreenView.setOnClickListener(this);
        marqueeContainer =  findViewById(ViewIds.fl_marqueeContainer);
        fullscreenMarquee = (MarqueeView) findViewById(ViewIds.bulletMarqueeView);

        exitButton = (ImageView) findViewById(ViewIds.bulletExit);
        exitButton.setOnClickListener(this);

        redColorView = (BulletColorView) findViewById(ViewIds.redColorView);
        orangeColorView = (BulletColorView) findViewById(ViewIds.orangeColorView);
        yellowColorView = (BulletColorView) findViewById(ViewIds.yellowColorView);
        greenColorView = (BulletColorView) findViewById(ViewIds.greenColorView);
        blueColorView = (BulletColorView) findViewById(ViewIds.blueColorView);
        purpleColorView = (BulletColorView) findViewById(ViewIds.purpleColorView);
        pickColorView = (BulletColorView) findViewById(ViewIds.pickColorView);
        // Marks the blue swatch, consistent with the initial selectedColor.
        updateColorSelection(blue);
        // Must run after all seven swatches are looked up, because it edits the layout params of
        // each one.
        updateMargins();

        redColorView.setOnClickListener(this);
        orangeColorView.setOnClickListener(this);
        yellowColorView.setOnClickListener(this);
        greenColorView.setOnClickListener(this);
        blueColorView.setOnClickListener(this);
        purpleColorView.setOnClickListener(this);
        pickColorView.setOnClickListener(this);
    }

    public final void updateMargins(){
        // Spreads the swatches over the screen width left after 180 dp. For example, on a 1080 px
        // screen where 180 dp converts to 540 px, 540 px remain, and each swatch gets 540 / 8 = 67
        // px as its left margin after integer division.
        int totalWidth = DensityUtils.screenWidth(this) - DensityUtils.dip2px(this,180.0F);
        int leftMargin = totalWidth / 8;

        LinearLayout.LayoutParams redParams = (LinearLayout.LayoutParams) redColorView.getLayoutParams();
        LinearLayout.LayoutParams orangeParams = (LinearLayout.LayoutParams) orangeColorView.getLayoutParams();
        LinearLayout.LayoutParams yellowParams = (LinearLayout.LayoutParams) yellowColorView.getLayoutParams();
        LinearLayout.LayoutParams greenParams = (LinearLayout.LayoutParams) greenColorView.getLayoutParams();
        LinearLayout.LayoutParams blueParams = (LinearLayout.LayoutParams) blueColorView.getLayoutParams();
        LinearLayout.LayoutParams purpleParams = (LinearLayout.LayoutParams) purpleColorView.getLayoutParams();
        LinearLayout.LayoutParams pickParams = (LinearLayout.LayoutParams) pickColorView.getLayoutParams();

        redParams.leftMargin = leftMargin;
        orangeParams.leftMargin = leftMargin;
        yellowParams.leftMargin = leftMargin;
        greenParams.leftMargin = leftMargin;
        blueParams.leftMargin = leftMargin;
        purpleParams.leftMargin = leftMargin;
        pickParams.leftMargin = leftMargin;

        // setLayoutParams is needed for the changed margins to take effect in the next layout
        // pass.
        redColorView.setLayoutParams(redParams);
        orangeColorView.setLayoutParams(orangeParams);
        yellowColorView.setLayoutParams(yellowParams);
        greenColorView.setLayoutParams(greenParams);
        blueColorView.setLayoutParams(blueParams);
        purpleColorView.setLayoutParams(purpleParams);
        pickColorView.setLayoutParams(pickParams);
    }

    /**
     * Every swatch gets its shape and a selected flag. For a code from 1 to 7, exactly one swatch
     * shows the check icon; for any other value, none does.
     */
    public final void updateColorSelection(int selectedColor) {
        redColorView.updateState(selectedColor == red, DrawableIds.bullet_red_color_shape);
        orangeColorView.updateState(selectedColor == orange, DrawableIds.bullet_orange_color_shape);
        yellowColorView.updateState(selectedColor == yellow, DrawableIds.bullet_yellow_color_shape);
        greenColorView.updateState(selectedColor == green, DrawableIds.bullet_green_color_shape);
        blueColorView.updateState(selectedColor == blue, DrawableIds.bullet_blue_color_shape);
        purpleColorView.updateState(selectedColor == purple, DrawableIds.bullet_purple_color_shape);
        pickColorView.updateState(selectedColor == pick, DrawableIds.bullet_pick_color_shape);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity. Each swatch branch stores its code, then redraws the
        // swatches, then recolors the preview; the recolor must come after the store, because
        // updateMarqueeColor reads selectedColor.
        if (v == redColorView) {
            selectedColor = red;
            updateColorSelection(red);
            updateMarqueeColor();
        } else if (v == orangeColorView) {
            selectedColor = orange;
            updateColorSelection(orange);
            updateMarqueeColor();
        } else if (v == yellowColorView) {
            selectedColor = yellow;
            updateColorSelection(yellow);
            updateMarqueeColor();
        } else if (v == greenColorView) {
            selectedColor = green;
            updateColorSelection(green);
            updateMarqueeColor();
        } else if (v == blueColorView) {
            selectedColor = blue;
            updateColorSelection(blue);
            updateMarqueeColor();
        } else if (v == purpleColorView) {
            selectedColor = purple;
            updateColorSelection(purple);
            updateMarqueeColor();
        } else if (v == pickColorView) {
            selectedColor = pick;
            updateColorSelection(pick);
            updateMarqueeColor();
        } else if (v == fullscreenView) {
            // Hides the status bar and asks for landscape. The visible switch to the fullscreen
            // marquee happens in onConfigurationChanged once the orientation actually changes.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (v == exitButton) {
            // Clears the fullscreen flag and asks for portrait, which in turn brings the editor
            // back in onConfigurationChanged.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public final void updateMarqueeColor(){
        // Only the preview is recolored here; the fullscreen marquee gets its color when the
        // screen enters landscape.
        previewMarquee.setTextColor(getColorRes());
    }

    /**
     * Maps the stored code to a color resource. Any value outside 1 to 7 falls back to blue, the
     * same as the initial choice.
     */
    public final @ColorRes int getColorRes() {
        switch (selectedColor) {
            case red:
                return Colors.bullet_red;
            case orange:
                return Colors.bullet_orange;
            case yellow:
                return Colors.bullet_yellow;
            case green:
                return Colors.bullet_green;
            case blue:
                return Colors.bullet_blue;
            case purple:
                return Colors.bullet_purple;
            case pick:
                return Colors.bullet_pick;
            default:
                return Colors.bullet_blue;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bulletContainer.setVisibility(View.GONE);
            marqueeContainer.setVisibility(View.VISIBLE);
            fullscreenMarquee.setContent(editText.getText().toString());
            fullscreenMarquee.setTextColor(getColorRes());
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            bulletContainer.setVisibility(View.VISIBLE);
            marqueeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * These color codes are shared by selectedColor, updateColorSelection, onClick and
     * getColorRes. They must stay distinct, because each one is both a switch case label and the
     * value a swatch is matched against.
     */
    private static final int red = 1;
    private static final int orange = 2;
    private static final int yellow = 3;
    private static final int green = 4;
    private static final int blue = 5;
    private static final int purple = 6;
    private static final int pick = 7;
}
