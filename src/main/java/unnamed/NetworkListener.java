package unnamed;

import android.net.NetworkInfo;

/**
 * This interface allows to register a listener for the connectivity status
 * (state) of the Android wireless devices.
 * <p>
 * In case of a change of connectivity status, this listener receives the
 * current network info.
 */

public interface NetworkListener {

    /**
     * Receives the monitor's info as of when the task runs, not when the change happened.
     */
    void networkChanged(NetworkInfo networkInfo);

}
