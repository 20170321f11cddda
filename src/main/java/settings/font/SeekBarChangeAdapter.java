package settings.font;

import android.widget.SeekBar;

/**
 * Empty start and stop tracking callbacks let subclasses implement only onProgressChanged.
 */
public abstract class SeekBarChangeAdapter implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
