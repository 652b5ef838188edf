package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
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
     * The transition's animator (set on the FragmentSwitch), loaded here so that subclasses can
     * listen to it; without one, the default.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return nextAnim != 0 ? AnimatorInflater.loadAnimator(getActivity(), nextAnim)
                : super.onCreateAnimator(transit, enter, nextAnim);
    }

    /**
     * Leaves this fragment by popping the back stack at once.
     */
    public void close() {
        getFragmentManager().popBackStackImmediate();
    }
}
