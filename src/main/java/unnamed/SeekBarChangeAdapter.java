package unnamed;

import android.widget.SeekBar;

/**
 * SeekBar.OnSeekBarChangeListener with empty callbacks, so a listener overrides only the ones it
 * needs.
 */
public abstract class SeekBarChangeAdapter implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
