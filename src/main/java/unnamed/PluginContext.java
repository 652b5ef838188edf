/*
 * Context handed to a plugin: PluginContextWrapper supplies the plugin's resources and class
 * loader. A PluginApplication built over the host's application context serves as the application
 * context. Construction throws PluginException when that application cannot be attached.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

public final class PluginContext extends PluginContextWrapper {
	private PluginApplication appContext;

	protected PluginContext(Context context, Resources pluginResources, ClassLoader classLoader) throws PluginException {
		super(context, pluginResources, classLoader);
		this.appContext = new PluginApplication(context.getApplicationContext(), pluginResources, classLoader);
	}

	@Override
	public final Context getApplicationContext() {
		return this.appContext;
	}

	/**
	 * Assets are taken from the resources this context exposes, which are the plugin's, rather
	 * than from the host context.
	 */
	@Override
	public final AssetManager getAssets() {
		return super.getResources().getAssets();
	}
}
