package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * The feedback screen: a field for the user's message. Opening it marks the replies seen
 * (FeedbackEventListener hears the FeedbackSyncEvent).
 */
public class FeedbackFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText view = new EditText(inflater.getContext());
        view.setGravity(android.view.Gravity.TOP);
        view.setBackgroundColor(0xffffffff);
        return view;
    }
}
