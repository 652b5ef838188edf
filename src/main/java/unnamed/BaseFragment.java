package unnamed;

import android.app.Fragment;

/**
 * Base of the app's full-screen fragments, which are shown through a FragmentSwitch and leave by
 * popping the back stack.
 */
public class BaseFragment extends Fragment {

    /**
     * Called when the fragment has become the one on screen. Does nothing by default.
     */
    public void onShown() {
    }

    /**
     * Leaves this fragment by popping the back stack at once.
     */
    public void close() {
        getFragmentManager().popBackStackImmediate();
    }
}
