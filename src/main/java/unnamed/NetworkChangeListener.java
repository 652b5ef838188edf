/*
 * On any network change, posts the controller's delayed auto-refresh when auto-refresh is on and
 * connected.
 */
package unnamed;

import android.net.NetworkInfo;

final class NetworkChangeListener implements NetworkListener {
  final FeedController owner;

  NetworkChangeListener(FeedController feedController) {
    this.owner = feedController;
  }

  @Override
  public final void networkChanged(NetworkInfo networkInfo) {
    if (owner.autoRefreshEnabled && DeviceInfoUtils.isConnected(owner.context)) {
      owner.scheduleRefresh();
    }
  }
}
