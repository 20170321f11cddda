/*
 * Draws a font size seek bar's row of ticks and a percentage label that follows the thumb. The
 * tick drawable comes from the bar's attributes through loadAttributes or from setTickDrawable,
 * and updateDrawableState keeps it in step with the bar's drawable state. drawTicksAndLabel reuses
 * that one drawable for every mark, resizing it per mark, and then draws the label.
 */
package settings.font;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.braranor.browser.mini.settings.font.FontSizeSeekBar;
import com.braranor.browser.northamerica.R;

import app.intent.StyleableAttrs;

/**
 * Draws the tick marks and the percentage label of a {@link FontSizeSeekBar}.
 */
public class SeekBarThumbHelper {
    @Nullable
    private Drawable tickDrawable;
    private FontSizeSeekBar seekBar;
    private TextView thumbLabel;

    public SeekBarThumbHelper(FontSizeSeekBar seekBar) {
        this.seekBar = seekBar;

        // The label is drawn straight onto the seek bar's canvas rather than added to a parent, so
        // it is measured at its natural size and laid out by hand to give it a width and height.
        thumbLabel = (TextView) LayoutInflater.from(seekBar.getContext())
                .inflate(R.layout.font_size_seekbar_thumb, null, false);
        thumbLabel.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(thumbLabel.getMeasuredWidth(),
                thumbLabel.getMeasuredHeight());
        thumbLabel.setLayoutParams(lp);
        thumbLabel.layout(0,0,thumbLabel.getMeasuredWidth(), thumbLabel.getMeasuredHeight());
    }

    public void loadAttributes(AttributeSet attrs, int defStyleAttr) {
        final TypedArray ta = seekBar.getContext().obtainStyledAttributes(attrs,
                StyleableAttrs.AppCompatSeekBar);
        // index 1 of AppCompatSeekBar is the tick mark drawable
        setTickDrawable(ta.getDrawable(1));
        ta.recycle();
    }

    public void setTickDrawable(@Nullable Drawable tick) {
        // Detaching the old drawable's callback stops it from invalidating the seek bar after it
        // is replaced.
        if (tickDrawable != null) {
            tickDrawable.setCallback(null);
        }
        tickDrawable = tick;
        if (tick != null) {
            tick.setCallback(seekBar);
            DrawableCompat.setLayoutDirection(tick, ViewCompat.getLayoutDirection(seekBar));
            if (tick.isStateful()) {
                tick.setState(seekBar.getDrawableState());
            }
        }
        seekBar.invalidate();
    }

    public void updateDrawableState() {
        Drawable tick = tickDrawable;
        // Redraws only when setState reports that the drawable's appearance changed.
        if (tick != null && tick.isStateful() && tick.setState(seekBar.getDrawableState())) {
            seekBar.invalidateDrawable(tick);
        }
    }

    public void setTrackingTouch(boolean isTracking) {
    }

    public void drawTicksAndLabel(Canvas canvas) {
        int width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();

        if (tickDrawable != null) {
            final int count = seekBar.getMax();
            // Only draw the ticks if there is more than one step.
            if (count > 1) {
                final int w = tickDrawable.getIntrinsicWidth();
                final int h = tickDrawable.getIntrinsicHeight();
                // A negative intrinsic size means the drawable has none, so a half size of 1 is
                // used instead.
                final int halfW = w >= 0 ? w / 2 : 1;
                final int halfH = h >= 0 ? h / 2 : 1;
                tickDrawable.setBounds(-halfW, -halfH, halfW, halfH);

                // Ticks span the content width. With width 300 and max 10 the spacing is 30, and i
                // from 0 to 10 draws 11 marks at 0, 30, ..., 300 past the left padding, centred
                // vertically.
                final float spacing = width / (float) count;
                final int saveCount = canvas.save();
                canvas.translate(seekBar.getPaddingLeft(), seekBar.getHeight() / 2.0f);
                for (int i = 0; i <= count; i++) {
                    // Indices 2, 5, 8 and so on are drawn at full height; the rest are two thirds
                    // as tall.
                    if (i % 3 == 2) {
                        tickDrawable.setBounds(-halfW, -halfH, halfW, halfH);
                    } else {
                        tickDrawable.setBounds(-halfW, -halfH*2/3, halfW, halfH*2/3);
                    }
                    tickDrawable.draw(canvas);
                    canvas.translate(spacing, 0);
                }
                canvas.restoreToCount(saveCount);
            }
        }


        // Progress maps to 50% plus 5% per step, so progress 10 reads 100%.
        int fontSize = 50+seekBar.getProgress()*5;
        thumbLabel.setText(fontSize+"%");
        // The label starts at the thumb's share of the content width minus half the bar height,
        // then is clamped to stay inside the bar. For example, width 300, max 10, progress 4 and
        // height 40 give 120 - 20 = 100.
        float x = (width * seekBar.getProgress()*1.0f/seekBar.getMax() - seekBar.getHeight()/2.0f);
        x = (x < 0 ? 0 : (x + thumbLabel.getWidth() > seekBar.getWidth() ? seekBar.getWidth() - thumbLabel.getWidth() : x));
        int saveCount = canvas.save();
        canvas.translate(x, (seekBar.getHeight() - thumbLabel.getHeight())/2.0f );
        thumbLabel.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
