/*
 * Application object that plugins receive as their application context. The constructor sets up a
 * PluginContextWrapper, which answers resource, class loader and system service lookups. It then
 * attaches the host context as this object's base context through reflection. Lifecycle, component
 * and assist-data listener registrations are forwarded to the host's Application or base context,
 * so plugin callbacks end up registered with the host.
 */
package unnamed;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Resources;

final class PluginApplication extends Application {
	private PluginContextWrapper wrapper;

	PluginApplication(Context context, Resources resources, ClassLoader loader) throws PluginException {
		this.wrapper = new PluginContextWrapper(context, resources, loader);
		try {
			// attach is not public API, so it is called by reflection; it sets the base context
			// checked just below, and a failure here only writes a log line.
			ReflectionUtils.invokeMethod(this, "attach", new Class[] { Context.class }, context);
		} catch (Exception e) {
			Logger.log("OpPluginApplicationContext", "This function has to exist, I have check from 4.0-5.0If you are working on new android version, find an equivalent to call.");
		}
		// Every registration method below needs a base context, so construction stops here with a
		// PluginException when attach did not set one.
		if (getBaseContext() == null) {
			throw new PluginException("Your android doesn't have attach function.");
		}
	}

	/**
	 * Returns this object, so plugin code that asks for the application context keeps the plugin's
	 * resources and class loader.
	 */
	@Override
	public final Context getApplicationContext() {
		return this;
	}

	@Override
	public final ClassLoader getClassLoader() {
		return this.wrapper.getClassLoader();
	}

	@Override
	public final Resources getResources() {
		return this.wrapper.getResources();
	}

	@Override
	public final Object getSystemService(String name) {
		return this.wrapper.getSystemService(name);
	}

	/**
	 * Forwarded to the host's Application, reached through the base context, so the listener is
	 * registered there rather than on this object.
	 */
	@Override
	public final void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
		((Application) getBaseContext().getApplicationContext()).registerActivityLifecycleCallbacks(callback);
	}

	/**
	 * Component callbacks are registered directly on the base context.
	 */
	@Override
	public final void registerComponentCallbacks(ComponentCallbacks callback) {
		getBaseContext().registerComponentCallbacks(callback);
	}

	@Override
	public final void registerOnProvideAssistDataListener(OnProvideAssistDataListener callback) {
		((Application) getBaseContext().getApplicationContext()).registerOnProvideAssistDataListener(callback);
	}

	@Override
	public final void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
		((Application) getBaseContext().getApplicationContext()).unregisterActivityLifecycleCallbacks(callback);
	}

	@Override
	public final void unregisterComponentCallbacks(ComponentCallbacks callback) {
		getBaseContext().unregisterComponentCallbacks(callback);
	}

	@Override
	public final void unregisterOnProvideAssistDataListener(OnProvideAssistDataListener callback) {
		((Application) getBaseContext().getApplicationContext()).unregisterOnProvideAssistDataListener(callback);
	}
}
