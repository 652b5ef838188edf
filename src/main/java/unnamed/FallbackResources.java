/*
 * Resources view that answers string lookups from the wrapped resources first and, when an id is
 * missing there, from the application context's resources.
 */
package unnamed;

import android.content.res.Resources;

final class FallbackResources extends Resources {
  private Resources pluginResources;

  public FallbackResources(Resources lookup) {
    super(lookup.getAssets(), lookup.getDisplayMetrics(), lookup.getConfiguration());
    // The fallback source is fixed when the object is built.
    pluginResources = AppEnvironment2.getAppContext().getResources();
  }

  @Override public final String getString(int resId) {
    // Only NotFoundException falls through to the fallback; any other error is passed up to the
    // caller.
    try { return super.getString(resId); } catch (NotFoundException e) {
      return pluginResources.getString(resId);
    }
  }

  @Override public final String getString(int resId, Object... formatArgs) {
    try { return super.getString(resId, formatArgs); }
    catch (NotFoundException e) { return pluginResources.getString(resId, formatArgs); }
  }
}
