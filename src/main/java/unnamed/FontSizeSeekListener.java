/*
 * Forwards each slider move to the dialog's preview update, so the preview follows the slider
 * while the stored value stays unchanged.
 */
package unnamed;

import android.widget.SeekBar;

final class FontSizeSeekListener extends SeekBarChangeAdapter
{
	final FontSizeDialog owner;
	
	FontSizeSeekListener(FontSizeDialog fontSizeDialog)
	{
		super();
		owner = fontSizeDialog;
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		owner.updateFontPreview(progress);
	}
}
