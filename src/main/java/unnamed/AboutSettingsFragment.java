package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The "about" screen: the app's name and version, and the upgrade panel, whose buttons act on an
 * offered or downloaded upgrade, with the switch of automatic downloads on Wi-Fi.
 */
public class AboutSettingsFragment extends BaseSettingsFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View screen = inflater.inflate(R.layout.about_settings, container, false);
        TextView view = (TextView) screen.findViewById(R.id.about_version);
        String version;
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        view.setText(AppEnvironment.getLabel() + " " + version);
        for (int button : new int[] { R.id.upgrade_app_ready_button, R.id.upgrade_core_ready_button,
                R.id.upgrade_relaunch_button }) {
            screen.findViewById(button).setOnClickListener(UpgradePanel.getInstance());
        }
        bindToggle(R.id.upgrade_auto_download_wifi, screen);
        screen.setBackgroundColor(0xffffffff);
        screen.setClickable(true);
        return screen;
    }

    /**
     * The panel's views are in the activity now: they show the state the upgrade reached while
     * they were not.
     */
    @Override
    public void onResume() {
        super.onResume();
        UpgradePanel.getInstance().appCondition.onChanged();
        UpgradePanel.getInstance().coreCondition.onChanged();
    }
}
