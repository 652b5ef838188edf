/*
 * Builds its whole view in code as one checkbox whose state is read from the gesture_navigation
 * boolean in SettingsManager and written straight back to it, with no separate save step.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.opera.android.settings.SettingsManager;

/**
 * The experimental features screen: a switch for the swipe gesture that goes back and forward
 * ("gesture_navigation").
 */
public class LabsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CheckBox view = new CheckBox(inflater.getContext());
        view.setText("gesture_navigation");
        // Checking the box before the listener is attached keeps this first setChecked from
        // writing the value back.
        view.setChecked(SettingsManager.getInstance().getBooleanValue("gesture_navigation"));
        view.setOnCheckedChangeListener(this);
        view.setBackgroundColor(0xffffffff);
        return view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        SettingsManager.getInstance().setBooleanValue("gesture_navigation", checked);
    }
}
