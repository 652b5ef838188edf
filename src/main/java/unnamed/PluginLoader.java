/*
 * Drives one plugin APK from download to a running instance. init points the loader at a file in
 * PluginHost.pluginDir and sets the state from whether that file exists. load then installs a
 * LOCAL file or starts a download for a REMOTE one, with this object as the DownloadCallback.
 * onSuccess turns REMOTE into LOCAL and installs when the download was started deferred. install
 * swaps in a verified ".stash" copy, builds plugin resources and a DexClassLoader, creates the
 * class named after the file, and calls its init to learn title, display mode and names. Later
 * plugin calls go by reflection through setProperty and getProperty, which work only in LOADED
 * state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

import com.opera.android.plugin.OpPluginHost;
import com.opera.android.statistics.OupengStatsReporter;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class PluginLoader implements DownloadCallback {
	private File pluginFile;
	private Context hostContext;
	BootOverlayController tab;
	private String location;
	/**
	 * Parsed from init's fifth argument; init fails when that argument is not a number.
	 */
	long lastUpdated;
	private Activity activity;
	private AssetManager assetManager;
	private Resources pluginResources;
	private ClassLoader pluginClassLoader;
	public Object pluginInstance;
	private PluginContext pluginContext;
	PluginState state;
	PluginListener listener;
	private String className;
	private Class<?> pluginClass;
	private String title;
	/**
	 * Plugin names from init's comma list, replaced by the names the plugin itself reports once
	 * installed.
	 */
	ArrayList<String> pluginNames;
	/**
	 * Set by startDownload; when true, onSuccess installs the downloaded file right away.
	 */
	private boolean deferred;
	public String pluginName;
	/**
	 * True only for an automatic download started by init on Wi-Fi; selects the silent event
	 * names.
	 */
	private boolean silent;
	public Bundle extras;
	DownloadTask3 downloader;
	DisplayMode displayMode;

	public PluginLoader() {
		this.pluginNames = new ArrayList<>();
		this.displayMode = DisplayMode.TAB;
	}

	/**
	 * Loads the plugin dex with the host class loader as parent, so plugin code can resolve host
	 * classes. It creates one instance through the no-argument constructor, and optimized output
	 * goes to the host's private "outdex" directory. Returns false when the class is missing or
	 * cannot be instantiated.
	 */
	private Boolean loadDex(String input) {
		Boolean localBoolean = Boolean.valueOf(false);
		File localFile1 = this.hostContext.getDir("outdex", 0);
		this.pluginClassLoader = new DexClassLoader(input, localFile1.getAbsolutePath(), null, this.hostContext.getClassLoader());
		try {
			this.pluginClass = Class.forName(this.className, true, this.pluginClassLoader);
			this.pluginInstance = this.pluginClass.newInstance();
			localBoolean = Boolean.valueOf(true);
			return localBoolean;
		} catch (InstantiationException localInstantiationException) {
			return localBoolean;
		} catch (ClassNotFoundException localClassNotFoundException) {
			return localBoolean;
		} catch (IllegalAccessException localIllegalAccessException) {
		}
		return localBoolean;
	}

	/**
	 * Builds Resources for the plugin APK. AssetManager's constructor and addAssetPath are hidden,
	 * so both are reached through reflection, and a null result from the call counts as failure.
	 * Host display metrics and configuration are reused, so plugin resources resolve for the same
	 * screen and locale.
	 */
	private boolean addAssetPath(String paramString) {
		try {
			this.assetManager = ((AssetManager) AssetManager.class.newInstance());
			if (ReflectionUtils.invokeMethod(this.assetManager, "addAssetPath", new Class[] { String.class }, paramString) == null) {
				return false;
			}
		} catch (InstantiationException localInstantiationException) {
			return false;
		} catch (IllegalAccessException localIllegalAccessException) {
			return false;
		}
		Resources localResources = this.hostContext.getResources();
		this.pluginResources = new Resources(this.assetManager, localResources.getDisplayMetrics(), localResources.getConfiguration());
		return true;
	}

	/**
	 * Returns true if already LOADED or once the plugin initialises; any failure after the .apk
	 * check sets INVALID, which updateState keeps and load answers with false.
	 */
	private boolean install() {
		boolean bool = false;
		if (this.state == PluginState.LOADED) {
			bool = true;
		} else {
			File stashFile = this.pluginFile;
			// Example: plugins/Foo.apk is replaced by plugins/Foo.apk.stash if that file passes
			// signature verification and renames into place; otherwise the stash is deleted and
			// the current file kept.
			File localFile = new File(stashFile.getPath() + ".stash");
			if (localFile.exists()) {
				// A stashed download only replaces the plugin when its signature checks out
				ApkSignatureVerifier verifer = new ApkSignatureVerifier(this.activity, localFile.getPath());
				if (!(verifer.loadEntries() && verifer.verifySignature()) || !localFile.renameTo(this.pluginFile)) {
					localFile.delete();
				}
				// The verifier leaves its zip open after its checks, so it is closed here.
				IoUtils2.closeZipQuietly(verifer.zip);
			}
			if (!this.pluginFile.getName().toLowerCase(Locale.ENGLISH).endsWith(".apk")) {
				this.state = PluginState.INVALID;
			} else {
				this.className = FileUtils2.getFileName(this.pluginFile.getPath());
				// Drops the four characters of the ".apk" suffix checked above; the rest of the
				// file name is the class to load.
				this.className = this.className.substring(0, this.className.length() - 4);
				if (addAssetPath(this.pluginFile.getPath()) && loadDex(this.pluginFile.getPath()).booleanValue()) {
					try {
						this.pluginContext = new PluginContext(this.activity, this.pluginResources, this.pluginClassLoader);
						// The plugin's init(Context, Activity) must return the title, the display
						// mode, and then its plugin names.
						String[] arrayOfString = (String[]) ReflectionUtils.invokeMethod(this.pluginInstance, "init", new Class[] { Context.class, Activity.class }, this.pluginContext, this.activity);
						if (arrayOfString == null) {
							this.state = PluginState.INVALID;
						} else {
							// Example: reply {"News", "tab", "news", "weather"} gives title News,
							// TAB mode and names [news, weather]; a mode other than "fullscreen"
							// or "tab" keeps the current one.
							if (arrayOfString[1].equals("fullscreen")) {
								this.displayMode = DisplayMode.FULLSCREEN;
							} else if (arrayOfString[1].equals("tab")) {
								this.displayMode = DisplayMode.TAB;
							}
							this.title = arrayOfString[0];
							ArrayList<String> localArrayList = new ArrayList<>();
							for (int i = 2; i < arrayOfString.length; i++) {
								localArrayList.add(arrayOfString[i]);
							}
							this.pluginNames = localArrayList;
							this.state = PluginState.LOADED;
							// Must follow the LOADED assignment, because setProperty does nothing
							// in any other state.
							setProperty("hostInterface", new Object[] { OpPluginHost.class.getName() });
							if (this.listener != null) {
								this.listener.onLoaded(this);
							}
							bool = true;
						}
						return bool;
					} catch (PluginException localPluginException) {
					}
				}
				this.state = PluginState.INVALID;
				return bool;
			}
		}
		return bool;
	}

	/**
	 * Returns the SHA1-Digest-Manifest value of the current plugin file, or null; a file that
	 * fails to load has no .SF entry recorded, so it also yields null.
	 */
	final String readChecksum() {
		String str = null;
		ApkSignatureVerifier verifier = new ApkSignatureVerifier(this.activity, this.pluginFile.getPath());
		verifier.loadEntries();
		str = verifier.readDigestManifest();
		IoUtils2.closeZipQuietly(verifier.zip);
		return str;
	}

	@Override
	public final void onProgress(double progress) {
		if (this.listener != null) {
			this.listener.onProgress(this, progress);
		}
	}

	/**
	 * The controller reaches the plugin as "hostTab" only when the plugin is already LOADED;
	 * otherwise only the field keeps it.
	 */
	public final void setTab(BootOverlayController controller) {
		this.tab = controller;
		setProperty("hostTab", controller);
	}

	/**
	 * The flag is kept so onSuccess knows whether to install. A silent download, or one with no
	 * pluginName, logs one request event per listed name; otherwise one event is logged for
	 * pluginName. Known plugin types also get a stats report.
	 */
	final void startDownload(boolean paramBoolean) {
		this.deferred = paramBoolean;
		if (this.downloader == null) {
			this.downloader = new DownloadTask3();
		}
		if (this.silent) {
			Iterator localIterator = this.pluginNames.iterator();
			while (localIterator.hasNext()) {
				String str2 = (String) localIterator.next();
				EventScope localEventScope2 = EventScope.UI;
				EventType localEventType2 = EventType.PLUGIN_DOWNLOAD_REQUEST;
				PluginEventNames.getInstance();
				EventLogger.logEventByTypeWithValue(localEventScope2, localEventType2, (Object) (PluginEventNames.prefix(str2) + PluginEventSuffix.DW_REQUEST_SILENT.getName()));
				PluginType localPluginType2 = PluginStatsEvent.typeOf(str2);
				if (localPluginType2 != PluginType.TYPE_UNKNOWN) {
					OupengStatsReporter.report(new PluginStatsEvent(localPluginType2, PluginAction.ACTION_DOWNLOAD_REQUEST));
				}
			}
		} else if (this.pluginName == null) {
			Iterator localIterator = this.pluginNames.iterator();
			while (localIterator.hasNext()) {
				String str3 = (String) localIterator.next();
				EventScope localEventScope1 = EventScope.UI;
				EventType localEventType1 = EventType.PLUGIN_DOWNLOAD_REQUEST;
				PluginEventNames.getInstance();
				EventLogger.logEventByTypeWithValue(localEventScope1, localEventType1, (Object) PluginEventNames.requestName(str3));
				PluginType localPluginType1 = PluginStatsEvent.typeOf(str3);
				if (localPluginType1 != PluginType.TYPE_UNKNOWN) {
					OupengStatsReporter.report(new PluginStatsEvent(localPluginType1, PluginAction.ACTION_DOWNLOAD_REQUEST));
				}
			}
		} else {
			EventScope localEventScope3 = EventScope.UI;
			EventType localEventType3 = EventType.PLUGIN_DOWNLOAD_REQUEST;
			PluginEventNames.getInstance();
			EventLogger.logEventByTypeWithValue(localEventScope3, localEventType3, (Object) PluginEventNames.requestName(this.pluginName));
			PluginType localPluginType3 = PluginStatsEvent.typeOf(this.pluginName);
			if (localPluginType3 != PluginType.TYPE_UNKNOWN) {
				OupengStatsReporter.report(new PluginStatsEvent(localPluginType3, PluginAction.ACTION_DOWNLOAD_REQUEST));
			}
		}
		// The downloader reports progress and the result back through this object's
		// DownloadCallback methods.
		this.downloader.start(this.pluginFile, this.location, this);
	}

	@Override
	public final boolean verifyFile(File file) {
		boolean bool = false;
		ApkSignatureVerifier localApkSignatureVerifier = new ApkSignatureVerifier(this.activity, file.getPath());
		if ((localApkSignatureVerifier.loadEntries()) && (localApkSignatureVerifier.verifySignature())) {
			bool = true;
		}
		IoUtils2.closeZipQuietly(localApkSignatureVerifier.zip);
		return bool;
	}

	/**
	 * Arguments in order: file name under PluginHost.pluginDir, host activity, comma-separated
	 * plugin names, download location, last-update time as a decimal string, and whether to load
	 * at once. Returns false only when the time does not parse, before names or state are set.
	 */
	protected final boolean init(String paramString1, Activity paramActivity, String paramString2, boolean paramBoolean, String paramString3, String paramString4) {
		boolean bool = true;
		this.pluginFile = new File(new StringBuilder(String.valueOf(PluginHost.pluginDir.getPath())).append(File.separator).append(paramString1).toString());
		this.hostContext = paramActivity;
		this.location = paramString3;
		this.activity = paramActivity;
		try {
			this.lastUpdated = Long.parseLong(paramString4);
		} catch (NumberFormatException localNumberFormatException) {
			return false;
		}
		if (paramString2 != null) {
			// Example: "news,weather" appends news and weather to whatever names the list already
			// holds.
			for (String str : paramString2.split(",")) {
				this.pluginNames.add(str);
			}
		}
		updateState();
		// Automatic loading downloads a REMOTE plugin only on Wi-Fi, marked silent, and installs a
		// LOCAL one; a REMOTE plugin off Wi-Fi is left alone.
		if (paramBoolean) {
			if ((this.state == PluginState.REMOTE) && (DeviceInfoUtils.isWifiConnected(AppEnvironment2.getMainActivity()))) {
				this.silent = true;
				load();
			} else if (this.state == PluginState.LOCAL) {
				load();
			}
		}
		return bool;
	}

	/**
	 * Calls the plugin's set(String, Object[]) and returns its answer; a null answer fails the
	 * Boolean unboxing and is caught as false.
	 */
	public final boolean setProperty(String property, Object... values) {
		if (this.state != PluginState.LOADED) {
			return false;
		}
		try {
			return ((Boolean) ReflectionUtils.invokeMethod(this.pluginInstance, "set", new Class[] { String.class, Object[].class }, new Object[] { property, values })).booleanValue();
		} catch (NullPointerException localNullPointerException) {
			return false;
		}
	}

	/**
	 * Calls the plugin's get(String); gives null when the plugin is not LOADED.
	 */
	public final Object[] getProperty(String property) {
		if (this.state != PluginState.LOADED) {
			return null;
		}
		try {
			return (Object[]) ReflectionUtils.invokeMethod(this.pluginInstance, "get", new Class[] { String.class }, new Object[] { property });
		} catch (NullPointerException localNullPointerException) {
		}
		return null;
	}

	/**
	 * LOADED and INVALID are kept; otherwise the state follows whether the plugin file exists.
	 */
	final void updateState() {
		if ((this.state != PluginState.LOADED) && (this.state != PluginState.INVALID)) {
			if (this.pluginFile.exists()) {
				this.state = PluginState.LOCAL;
			} else {
				this.state = PluginState.REMOTE;
			}
		}
	}

	/**
	 * For REMOTE this returns true as soon as the download is started; the download is deferred,
	 * so onSuccess installs it.
	 */
	public final boolean load() {
		boolean bool = true;
		switch (this.state) {
		case LOCAL:
			bool = install();
			break;
		case REMOTE:
			startDownload(true);
			break;
		case LOADED:
			break;
		case INVALID:
			bool = false;
			break;
		default:
			bool = false;
		}
		return bool;
	}

	@Override
	public final boolean isStashEnabled() {
		return this.state == PluginState.LOADED;
	}

	/**
	 * A failed download notifies the listener through onInstalled and logs a failure event marked
	 * silent or entrance. It reports a server error only while the device is connected, so offline
	 * failures are not counted as server errors.
	 */
	@Override
	public final void onFailure() {
		if (this.listener != null) {
			this.listener.onInstalled(this);
		}
		EventScope scope = EventScope.UI;
		EventType eventType = EventType.PLUGIN_DOWNLOAD_FAILED;
		String value;
		if (this.silent) {
			PluginEventNames.getInstance();
			value = PluginEventNames.prefix(this.pluginName) + PluginEventSuffix.DOWNLOAD_FAILED_SILENT.getName();
		} else {
			PluginEventNames.getInstance();
			value = PluginEventNames.prefix(this.pluginName) + PluginEventSuffix.DOWNLOAD_FAILED_ENTRANCE.getName();
		}
		EventLogger.logEventByTypeWithValue(scope, eventType, (Object) value);
		if (DeviceInfoUtils.isConnected(AppEnvironment2.getAppContext())) {
			PluginType pluginType = PluginStatsEvent.typeOf(this.pluginName);
			if (pluginType != PluginType.TYPE_UNKNOWN) {
				OupengStatsReporter.report(new PluginStatsEvent(pluginType, PluginAction.ACTION_DOWNLOAD_SERVER_ERROR));
			}
		}
	}

	/**
	 * Moves REMOTE to LOCAL to match the file now on disk and installs only when the download was
	 * deferred. It then notifies the listener whatever install returned.
	 */
	@Override
	public final void onSuccess() {
		if (this.state == PluginState.REMOTE) {
			this.state = PluginState.LOCAL;
		}
		if (this.deferred) {
			install();
		}
		if (this.listener != null) {
			this.listener.onDownloaded(this);
		}
		PluginType pluginType = PluginStatsEvent.typeOf(pluginName);
		if (pluginType != PluginType.TYPE_UNKNOWN) {
			OupengStatsReporter.report(new PluginStatsEvent(pluginType, PluginAction.ACTION_DOWNLOAD_SUCCESS));
		}
	}
}
