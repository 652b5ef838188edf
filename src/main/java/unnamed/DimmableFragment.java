package unnamed;

import com.opera.android.Dimmer;

/**
 * A fragment shown over a dimmed screen; it gives the listener that reacts to taps on the dimmer.
 */
public interface DimmableFragment {
    DimmerListener createDimmerListener(Dimmer dimmer);
}
