/*
 * Forwards activity pause and resume to every registered plugin as the properties onActivityPause
 * and onActivityResume, with the activity as the argument.
 */
package unnamed;

import android.app.Activity;

public final class PluginActivityListener implements ActivityStatusListener {
  final PluginHost host;

  public PluginActivityListener(PluginHost p) { host = p; }

  @Override public final void onPause(Activity a) {
    host.registry.broadcast("onActivityPause", a);
  }

  @Override public final void onResume(Activity a) {
    host.registry.broadcast("onActivityResume", a);
  }
}
