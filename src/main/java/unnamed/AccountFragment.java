/*
 * Builds the account screen in code as one TextView that shows the display name, with no layout
 * file.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The signed-in user's account screen: the account's display name.
 */
public class AccountFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText(LoginManager.getInstance().getDisplayName());
        // The opaque background and the clickable flag stop the screen from showing, or passing
        // touches to, whatever lies beneath it.
        view.setBackgroundColor(0xffffffff);
        view.setClickable(true);
        return view;
    }
}
