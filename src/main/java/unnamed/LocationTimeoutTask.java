package unnamed;

import android.location.LocationManager;

/**
 * Runs ten seconds after a DeviceInfoUtils location lookup: stops the single updates still
 * outstanding so the providers do not keep searching, and clears the pending timeout.
 */
final class LocationTimeoutTask implements Runnable {
    private final LocationManager locationManager;

    LocationTimeoutTask(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    @Override
    public final void run() {
        this.locationManager.removeUpdates(DeviceInfoUtils.locationListener);
        DeviceInfoUtils.access$3500();
        DeviceInfoUtils.access$5300();
    }
}
