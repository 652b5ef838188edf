package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * A {@link BroadcastReceiver} for listening to network connectivity changes.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
    ConnectivityReceiver(TurboNetworkController tnc) {
        controller = tnc;
    }
    final TurboNetworkController controller;

    @Override
    public final void onReceive(final Context context, Intent intent) {
        final TurboNetworkController tnc = controller;
        // The initial sticky broadcast arrives on registration. For it, the network is recorded,
        // but turbo is not disabled and the state is not re-evaluated.
        final boolean isSticky = isInitialStickyBroadcast();

        // The proxy state is unknown after a connectivity change
        TurboManager.controller.state = TurboState.UNKNOWN;

        if (DeviceInfoUtils.isConnected(context)) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) tnc.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            // Get the connectivity info from the system connectivity manager
            final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            final String name;
            // Only an available mobile network supplies a name. Anything else, including a null
            // extra info, is treated as "WIFI".
            if (info != null && info.isAvailable()
                    && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                name = info.getExtraInfo();
            } else {
                name = null;
            }

            // If there is no mobile network information then use
            // a default string
            final String networkName = name == null ?
                    "WIFI" : name;
            final int networkType = ProxyHelper.getTelephonyManager(tnc.context).
                    getNetworkType();

            // Check whether the network has changed since the previous broadcast
            if (networkType != tnc.networkType || !networkName.equals(tnc.networkName)) {
                // Update the network identity and flag the controller
                tnc.networkType = networkType;
                tnc.networkName = networkName;
                // Only a real change sets turboDisabled; the sticky broadcast just records the
                // network.
                if (!isSticky) {
                    TurboManager.controller.turboDisabled = true;
                }
            }

            AdbConfigManager.getInstance().fetchPushedConfig(context);
        } else {
            // Not connected. Clear the device network info
            tnc.networkType = -1;
            // Type -1 and an empty name make the next connection count as a change.
            tnc.networkName = "";
        }

        // Re-evaluate the service state on a real connectivity change
        if (!isInitialStickyBroadcast() && DeviceInfoUtils.isConnected(context)) {
            tnc.scheduleRetry();

            // Sending is held back only while updateState runs, and allowed again before trySend.
            UserActionStats.getInstance().setSendingAllowed(false);
            tnc.updateState(tnc.enabledOnWifi, tnc.enabledOnMobile);
            UserActionStats.getInstance().setSendingAllowed(true);
            UserActionStats.getInstance().trySend();

            ConfigChecker.getInstance().checkIfDue();
        }
    }
}
