package unnamed;

import com.opera.android.custom_views.CheckBox;

/**
 * Told when the user toggles one of the app's check boxes.
 */
public interface CheckBoxListener {
    void onCheckChanged(CheckBox checkBox);
}
