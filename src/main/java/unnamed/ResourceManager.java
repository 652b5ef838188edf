/*
 * Central registry for pushed content. It maps each registered type to its validator, parser,
 * update triggers, next check time and pending stale files, and owns the on-disk layout. register
 * makes a type eligible for updates. checkForUpdates queues PushedContentFetcher tasks on a single
 * worker thread, and these write back through the package-level fields and through preference keys
 * prefixed with the type's text. Readers open configs through openContent and resources through
 * getResourcePath and loadDrawable.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.opera.android.OperaMainActivity;
import com.opera.android.settings.SettingsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ResourceManager {
    private static ResourceManager instance;

	/**
	 * A fetcher uses this for any type registered without its own parser.
	 */
	final XmlContentParser defaultParser;
	public final Map<PushedContentType, ContentValidator> validators;
	final Map<PushedContentType, ContentParser> parsers;
	/**
	 * This Hashtable, staleFiles and the synchronized activeFetches set are touched both by
	 * callers and by the worker thread running fetchers.
	 */
	public final Map<PushedContentType, Long> nextCheckTimes;
	/**
	 * Per type, the resource files the last successful parse found no longer listed; the fetcher
	 * deletes them after the config is saved.
	 */
	final Map<PushedContentType, List<String>> staleFiles;
    public final Map<PushedContentType, List<UpdateCondition>> triggers;
    public final ThreadPoolExecutor executor;

	final Set<PushedContentType> activeFetches;

	final PrefsWrapper prefs;
	final Context context;

	private final File baseDir;
	/**
	 * Up-time conditions count seconds from this moment, so they restart with each process.
	 */
	private final long createdAt = SystemClock.elapsedRealtime();
	
	private ResourceManager(final Context context) {
    	defaultParser = new XmlContentParser();
    	validators = new HashMap<PushedContentType, ContentValidator>();
    	parsers = new HashMap<PushedContentType, ContentParser>();
    	nextCheckTimes = new Hashtable<PushedContentType, Long>();
    	staleFiles = new Hashtable<PushedContentType, List<String>>();
        triggers = new HashMap<PushedContentType, List<UpdateCondition>>();
        activeFetches = Collections.synchronizedSet(new HashSet<PushedContentType>());

        this.context = context;
        this.baseDir = new File(this.context.getApplicationInfo().dataDir, "oupeng/pushedcontent");
        this.prefs = new PrefsWrapper("oupeng_pushed_content", context);

        // One thread with an unbounded queue, so fetches run one at a time in the order they were
        // queued.
        executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		executor.setThreadFactory(new BackgroundThreadFactory());

        UpdateCondition condSessionOneMinute = UpdateConditions.create(UpdateConditionType.SESSION_UP_TIME, 60L);
        UpdateCondition condTotalThreeHours = UpdateConditions.create(UpdateConditionType.TOTAL_UP_TIME, 3 * 60 * 60L);
        UpdateCondition condTotalFifteenMinutes = UpdateConditions.create(UpdateConditionType.TOTAL_UP_TIME, 15 * 60L);
        UpdateCondition condNavigated5 = UpdateConditions.create(UpdateConditionType.PAGE_NAVIGATED, 5);
        UpdateCondition condNavigated10 = UpdateConditions.create(UpdateConditionType.PAGE_NAVIGATED, 10);
        UpdateCondition condWifiOnly = UpdateConditions.of(UpdateConditionType.WIFI_ONLY);
        List<UpdateCondition> fiveMinWithFiveNavigations = Arrays.asList(condSessionOneMinute, condNavigated5);
        List<UpdateCondition> errorPageTriggers = Arrays.asList(condTotalThreeHours, condNavigated10);
        List<UpdateCondition> randomizedSectionTriggers = Arrays.asList(condTotalFifteenMinutes, condNavigated10);
        List<UpdateCondition> wifiTriggers = Arrays.asList(condWifiOnly);
        triggers.put(PushedContentType.SEARCH_ENGINES, fiveMinWithFiveNavigations);
        // Hot-word checks get triggers only if a config file already exists when the manager is
        // built.
        if (getConfigFile(PushedContentType.SEARCH_HOT_WORDS).exists()) {
            triggers.put(PushedContentType.SEARCH_HOT_WORDS, fiveMinWithFiveNavigations);
        }
        triggers.put(PushedContentType.AD_FILTER, fiveMinWithFiveNavigations);
        triggers.put(PushedContentType.ERROR_PAGE_LINKS, errorPageTriggers);
        triggers.put(PushedContentType.SECTIONS, randomizedSectionTriggers);
        triggers.put(PushedContentType.TOPSITES, randomizedSectionTriggers);
        triggers.put(PushedContentType.SEARCH_ENGINES, wifiTriggers);
    }
	
	/**
	 * Starts a fetch of each registered type whose next check time has passed (a type not yet
	 * checked in this process is due) and whose update conditions all hold: seconds since this
	 * manager was made (session and total up time), pages navigated in the main activity, Wi-Fi.
	 * The fetcher sets the next check time when it ends.
	 */
	public final void checkForUpdates() {
		long upSeconds = (SystemClock.elapsedRealtime() - createdAt) / 1000L;
		OperaMainActivity activity = AppEnvironment2.getMainActivity();
		int navigated = activity != null ? activity.mPageNavigatedCount : 0;
		for (PushedContentType type : new ArrayList<PushedContentType>(validators.keySet())) {
			Long next = nextCheckTimes.get(type);
			if (next != null && next > System.currentTimeMillis()) {
				continue;
			}
			boolean met = true;
			List<UpdateCondition> conditions = triggers.get(type);
			if (conditions != null) {
				for (UpdateCondition condition : conditions) {
					if (condition.type == UpdateConditionType.WIFI_ONLY) {
						met &= DeviceInfoUtils.getNetworkGeneration(context) == NetworkType.WIFI;
					} else if (condition.type == UpdateConditionType.PAGE_NAVIGATED) {
						met &= navigated >= condition.threshold;
					} else {
						// Every other condition compares up seconds; 90 seconds after creation, a
						// 60-second condition holds but a 900-second one does not.
						met &= upSeconds >= condition.threshold;
					}
				}
			}
			if (met) {
				// The type is marked as never due until the fetcher's scheduleNextCheck replaces
				// this value, so a queued type isn't queued twice.
				nextCheckTimes.put(type, Long.MAX_VALUE);
				executor.execute(new PushedContentFetcher(this, type));
			}
		}
	}

	/**
	 * Absolute path of a resource file inside the type's res directory.
	 */
	public final String getResourcePath(final PushedContentType type, final String name) {
		return new File(getResourceDir(type), name).getAbsolutePath();
	}

    public final void initIfMissing(PushedContentType type) {
        if (!getConfigFile(type).exists()) {
            installPreinstalled(type);
        }
    }

    /**
     * A negative interval deletes the stored value, making the fetcher fall back to one day.
     */
    final void setCheckInterval(final PushedContentType type, final long interval) {
		if (interval < 0) {
			prefs.remove(type + "check_interval", true);
		} else {
			prefs.putLong(type + "check_interval", interval, true);
		}
	}

    /**
     * Must be called before checkForUpdates can consider the type. Update state is reset in three
     * cases: a version change is detected and the saved version code is 29 to 32; the stored
     * handler version is below the type's version; or no connection type is cached and no config
     * file exists. A null parser keeps any earlier one, otherwise the XML parser is used.
     */
    public final void register(PushedContentType type, ContentValidator validator, ContentParser parser) {
        validators.put(type, validator);
        ensureDirs(type);

        boolean hasUpgraded = false;
        if (SettingsManager.getInstance().isVersionChanged(context)) {
            int version = SettingsManager.getInstance().savedVersionCode;
            hasUpgraded = version >= 29 && version <= 32;
        }
        int version = prefs.getInt(type + "_handler_version", 1);
        if (hasUpgraded || version < type.currentVersion()
                || (TextUtils.isEmpty(getConnectionType(type)) && !getConfigFile(type).isFile())) {
            resetUpdateState(type);
        }
        if (parser != null) {
            parsers.put(type, parser);
        }
    }

	final void setLastModified(final PushedContentType type, final String lastModified) {
		prefs.putString(type + "last_modified", lastModified, true);
	}

    private void ensureDirs(PushedContentType type) {
        FileUtils2.ensureDirectory(baseDir);
        FileUtils2.ensureDirectory(getContentDir(type));
    }

	/**
	 * Copies configuration and resources from asset to local cache on local storage.
	 */
	public final boolean installPreinstalled(final PushedContentType type) {
		try {
			ensureDirs(type);

			// The asset is named after the type's text, e.g. SplashScreen.zip, and is copied into
			// the content directory before unzipping.
			final String name = type + ".zip";
			final File zipFile = new File(getContentDir(type), name);
			final InputStream stream = context.getAssets().open("preinstall/" + name);
			HashUtils.copyToFile(stream, zipFile);
			HashUtils.unzip(zipFile);

			// Clears last-modified and the check interval so the next fetch downloads the full
			// config and uses the default interval.
			resetUpdateState(type);
			return true;

        } catch (final IOException e) {
            return false;

        }
    }
	
	/**
	 * Throws ContentBusyException while a fetch of the type is processing downloaded content, and
	 * FileNotFoundException when no config file exists.
	 */
	public final FileInputStream openContent(final PushedContentType type) throws FileNotFoundException, ContentBusyException {
		if (activeFetches.contains(type)) {
			throw new ContentBusyException();

		}

		return new FileInputStream(getConfigFile(type));
	}

    public final void resetUpdateState(PushedContentType type) {
        setLastModified(type, null);
        setCheckInterval(type, -1);
	}

    /**
     * Names of regular files directly in the resource directory; empty when the directory is
     * missing.
     */
    public final List<String> listResourceFiles(PushedContentType type) {
        List<String> names = new ArrayList<String>();
        File resDir = getResourceDir(type);
        if (resDir.isDirectory()) {
            for (File f : resDir.listFiles()) {
                if (f.isFile()) {
                    names.add(f.getName());
                }
            }
        }
		return names;
    }

    final String getConnectionType(PushedContentType type) {
        return prefs.getString(type + "_connection_type", null);
    }

	/**
	 * typeList is split on |; A|B matches when the device's network generation name equals A or B,
	 * ignoring case. An Unknown name never matches.
	 */
	final static boolean matchesConnectionType(String typeList) {
		String[] types = typeList.split("\\|");
		String networkType = DeviceInfoUtils.getKnownNetworkGenerationName(AppEnvironment2.getAppContext());
		if (!networkType.equalsIgnoreCase("Unknown")) {
			for (String type : types) {
				if (networkType.equalsIgnoreCase(type)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * baseDir/<type text> holds the config file and a res subdirectory for resources.
	 */
	public final File getContentDir(final PushedContentType type) {
		return new File(baseDir, type.toString());
	}
	
	public final File getConfigFile(final PushedContentType type) {
		return new File(getContentDir(type), type.getConfigFileName());
	}
	
	public final File getResourceDir(final PushedContentType type) {
		return new File(getContentDir(type), "res");
	}

	/**
	 * Lazily creates the single instance from the application context on first use.
	 */
	public static ResourceManager getInstance() {
		if (instance == null) {
            instance = new ResourceManager(AppEnvironment2.getAppContext());
        }
		return instance;
	}

	/**
	 * Looks the bitmap up by name in the shared cache first, ignoring path on a hit. Otherwise it
	 * decodes path as ARGB_8888 and caches the result under name. A null name skips the cache, and
	 * a failed decode returns null.
	 */
	public static Drawable loadDrawable(String name, Resources res, String path) {
		ResourceCacheKey key = null;

        if (name != null) {
            key = new ResourceCacheKey(name);
            final BitmapCacheValue cached = (BitmapCacheValue) BitmapCache.getInstance().get(key);
            if (cached != null) {
                return new BitmapDrawable(res, cached.bitmap);
            }
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        final Bitmap bitmap = BitmapUtils.decodeFileWithOptions(path, options);
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(res, bitmap);
            if (key != null) {
                BitmapCache.getInstance().put(key, new BitmapCacheValue(bitmap));
            }
            return drawable;
        } else {
            return null;
        }
    }

}
