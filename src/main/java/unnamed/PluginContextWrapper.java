/*
 * ContextThemeWrapper over the host context, with theme 0, that swaps in the plugin's resources
 * (wrapped in FallbackResources) and the plugin's class loader. Each request for the layout
 * inflater service gets a new PrefixedLayoutInflater bound to this wrapper; every other service
 * comes from the host.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

class PluginContextWrapper extends ContextThemeWrapper {
	private Resources pluginResources;
	private ClassLoader pluginClassLoader;

	protected PluginContextWrapper(Context context, Resources resources, ClassLoader classLoader) {
		super(context, 0);
		this.pluginResources = new FallbackResources(resources);
		this.pluginClassLoader = classLoader;
	}

	@Override
	public ClassLoader getClassLoader() {
		return this.pluginClassLoader;
	}

	@Override
	public Resources getResources() {
		return this.pluginResources;
	}

	@Override
	public Object getSystemService(String name) {
		return name.equals("layout_inflater") ? new PrefixedLayoutInflater(this) : super.getSystemService(name);
	}
}
