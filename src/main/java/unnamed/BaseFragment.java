package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Fragment;

import com.opera.android.Dimmer;

/**
 * Base of the app's full-screen fragments, which are shown through a FragmentSwitch and leave by
 * popping the back stack.
 */
public class BaseFragment extends Fragment implements DimmableFragment {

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

    /**
     * For a screen shown over a dimmer: a tap on the dimmer removes the dimming and closes the
     * screen.
     */
    public DimmerListener createDimmerListener(Dimmer dimmer) {
        return new DimmerListener() {
            @Override
            public void onDimmerClicked(Dimmer clicked) {
                clicked.undim(this, true);
                if (isAdded()) {
                    close();
                }
            }
        };
    }
}
