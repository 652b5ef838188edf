/*
 * Slider dialog for page font size. The slider runs over indexes 0 to 30, and each index means 5 *
 * index + 50 percent, giving 50% to 200% in 5% steps. Moving the slider only updates the preview.
 * The percent is written back under "webview_font_size_index" only when the dialog is cancelled at
 * a changed position.
 */
package unnamed;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.opera.android.settings.SettingsManager;

public final class FontSizeDialog extends DialogFragment
{
	private SeekBar seekBar;
	private TextView previewText;
	private TextView percentText;
	private TextView hintText;
	private FontSizeHelper helper;

	public FontSizeDialog()
	{
	}

	/**
	 * Uses the same mapping as the slider. A stored 120 gives index 14 and reports 120 again; a
	 * stored 103 rounds down to index 10 and reports 100.
	 */
	public static int getFontSizePercent()
	{
		new FontSizeHelper();
		return 5 * (FontSizeHelper.getFontSizeIndex()) + 50;
	}

	/**
	 * Index 10 gives 100% and a preview size of 16. Index 11 gives 105% and a size of 16.8, and it
	 * also shows the hint, which appears only above 100%. At other values the hint is made
	 * invisible but keeps its space.
	 */
	final void updateFontPreview(int fontSizeIndex)
	{
		if (previewText != null)
		{
			previewText.setTextSize(2, 16.0F * (5 * (fontSizeIndex) + 50) / 100.0F);
		}
		percentText.setText((5 * (fontSizeIndex) + 50) + "%");
		TextView textView = hintText;
		boolean visibility;
		if (5 * fontSizeIndex + 50 > 100)
			visibility = true;
		else
			visibility = false;
		textView.setVisibility(visibility == false ? 4 : 0);
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		// Nothing is written unless the slider position differs from the stored index. When it
		// does, the percent is stored rather than the index, e.g. progress 14 stores 120.
		int currentProgress = seekBar.getProgress();
		if (currentProgress != FontSizeHelper.getFontSizeIndex())
		{
			int fontSize = 5 * seekBar.getProgress() + 50;
			SettingsManager settings = SettingsManager.getInstance();
			String tag = "webview_font_size_index";
			settings.setIntValue(tag, fontSize);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SettingsManager settings = SettingsManager.getInstance();
		String tag = "night_mode";
		boolean isNightMode = settings.getBooleanValue(tag);
		int dialogMode;
		if (isNightMode)
			dialogMode = 2131689538;
		else
			dialogMode = 2131689537;
		setStyle(1, dialogMode);
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
	{
		boolean isCancellable = true;
		android.app.Dialog dialog = getDialog();
		dialog.setCanceledOnTouchOutside(isCancellable);
		View rootView = layoutInflater.inflate(2130968649, container, false);
		helper = new FontSizeHelper();
		previewText = (TextView)rootView.findViewById(2131558787);
		percentText = (TextView)rootView.findViewById(2131558788);
		hintText = (TextView)rootView.findViewById(2131558790);
		seekBar = (SeekBar)rootView.findViewById(2131558789);
		seekBar.setMax(30);
		int fontSizeIndex = FontSizeHelper.getFontSizeIndex();
		seekBar.setProgress(fontSizeIndex);
		seekBar.setOnSeekBarChangeListener(new FontSizeSeekListener(this));
		updateFontPreview(fontSizeIndex);
		return rootView;
	}
}
