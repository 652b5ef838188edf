package unnamed;

import com.opera.android.Dimmer;

/**
 * Told when the user taps a dimmer while this listener's dimming is on top.
 */
public interface DimmerListener {
    void onDimmerClicked(Dimmer dimmer);
}
