package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Receives the single location updates DeviceInfoUtils requests. The first fix that arrives
 * cancels the pending ten-second timeout; the fix itself is not kept, because later lookups read
 * the providers' last known location.
 */
final class LocationUpdateListener implements LocationListener {
    @Override
    public final void onLocationChanged(Location location) {
        if (DeviceInfoUtils.timeoutHandler != null && DeviceInfoUtils.timeoutRunnable != null) {
            DeviceInfoUtils.timeoutHandler.removeCallbacks(DeviceInfoUtils.timeoutRunnable);
        }
        DeviceInfoUtils.access$3500();
        DeviceInfoUtils.access$5300();
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }
}
