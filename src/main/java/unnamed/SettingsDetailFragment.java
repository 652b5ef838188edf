/*
 * Settings detail screen that inflates a header layout, puts a content layout with two bound
 * checkboxes into it, and sets the title. It registers with the host activity for hardware button
 * presses while attached. Both the header back button and the back key pop this screen off the
 * fragment back stack.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.opera.android.OperaMainActivity;

public final class SettingsDetailFragment extends BaseSettingsFragment implements ButtonPressReceiver, View.OnClickListener {
    private View detailView;
    private View bindView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.detailView = layoutInflater.inflate(2130968653, viewGroup, false);
        this.detailView.findViewById(R.id.header_back_button).setOnClickListener(this);
        ViewGroup viewGroup2 = (ViewGroup) this.detailView.findViewById(R.id.checkable_content);
        ((TextView) this.detailView.findViewById(R.id.title_label)).setText(getResources().getString(2131427603));
        this.bindView = layoutInflater.inflate(2130968589, viewGroup, false);
        // The content is added to the checkable_content container inside the header layout, and
        // the two bindToggle calls act on this content view.
        viewGroup2.addView(this.bindView);
        View view = this.bindView;
        bindToggle(R.id.settings_checkbox_no_image, view);
        bindToggle(R.id.settings_checkbox_fixed_orientation, view);
        return this.detailView;
    }

    @Override
    public final void onAttach(Activity activity) {
        // Registration follows super.onAttach, and onDetach removes it before calling super, so
        // the receiver is held only while the fragment is attached.
        super.onAttach(activity);
        ((OperaMainActivity) getActivity()).registerButtonPressReceiver(this);
    }

    @Override
    public final void onDetach() {
        ((OperaMainActivity) getActivity()).unregisterButtonPressReceiver(this);
        super.onDetach();
    }

    @Override
    public final void onClick(View view) {
        // Clicks are ignored while the fragment is detached, not yet added, or being removed,
        // which avoids popping or logging for a screen that is going away.
        if (!isDetached() && isAdded() && !isRemoving()) {
            int id = view.getId();
            if (id == R.id.header_back_button) {
                popBackStack();
            } else {
                // Any other view id reaching this listener is logged under the UI scope.
                EventLogger.logEventById(EventScope.UI, id);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        popBackStack();
    }

    @Override
    public final void onMenuPressed() {
    }

    private void popBackStack() {
        // Pops synchronously, so the screen is gone when the click or back press returns.
        getActivity().getFragmentManager().popBackStackImmediate();
    }
}
