/*
 * Shows the saved downloads location as plain text in a white view; nothing on this screen changes
 * the setting.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.opera.android.settings.SettingsManager;

/**
 * The download settings screen: where downloads are saved ("downloads_location").
 */
public class DownloadSettingsFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText(SettingsManager.getInstance().getStringValue("downloads_location"));
        view.setBackgroundColor(0xffffffff);
        // Being clickable, the view takes the taps itself, so they do not reach views underneath
        // this screen.
        view.setClickable(true);
        return view;
    }
}
