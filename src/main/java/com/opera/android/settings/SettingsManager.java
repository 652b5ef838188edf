/*
 * A process-wide singleton that reads and writes app settings across three preference stores.
 * Every getter and setter routes a key the same way: keys in multiProcessBundle go to the
 * multi-process store, keys in userDefinedBundle go to the user-defined store, and all others go
 * to the default store, with the matching bundle supplying the default value. init must run before
 * any other instance method, because defaultPrefs and the bundles stay null until then. Int
 * setters post a NamedEvent on change and mirror keys found in settingHandlers into
 * PersistentSettings. Int reads report a NotificationSettingEvent when that mirror disagrees with
 * the store. Typed wrappers, version tracking, migration and encrypted strings are built on these
 * primitives.
 */
package com.opera.android.settings;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.opera.android.R;
import com.opera.android.statistics.OupengStatsReporter;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import unnamed.AesCipher;
import unnamed.AppEnvironment;
import unnamed.AppEnvironment2;
import unnamed.DataUtils;
import unnamed.DeviceInfoUtils;
import unnamed.DeviceType;
import unnamed.DeviceUtils;
import unnamed.EntryMethod;
import unnamed.EventDispatcher;
import unnamed.ImageLoadPolicy;
import unnamed.ImageQuality;
import unnamed.Logger;
import unnamed.NamedEvent;
import unnamed.NetworkType;
import unnamed.NotificationKeyMap;
import unnamed.NotificationMode;
import unnamed.NotificationSetting;
import unnamed.NotificationSettingEvent;
import unnamed.PersistentSettings;
import unnamed.PrefsWrapper;
import unnamed.PreferenceFlusher;
import unnamed.SavedPageManager2;
import unnamed.ScreenRotation;
import unnamed.SdCardUtils;
import unnamed.SharedValue;

public class SettingsManager {
    /**
     * AES key derived once from the installation id by ensureCipherKey and guarded by s_keyLock.
     * It stays null until the first encrypted write or non-empty encrypted read.
     */
    private static byte[] s_key = null;
    private static final Object s_keyLock = new Object();
    private static SettingsManager s_instance = null;
    private static String LOGTAG = "SettingsManager";

    public PrefsWrapper defaultPrefs;
    public Bundle defaultBundle;
    public Bundle multiProcessBundle;
    public Bundle userDefinedBundle;

    /**
     * Keys in this map are mirrored into PersistentSettings. getIntValue, setIntValue and
     * syncIntSetting each check membership by key.
     */
    Map<String, NotificationSetting> settingHandlers = new NotificationKeyMap(this);

    /**
     * Version code and name stored by the previous run. init reads them before writing the current
     * ones. They are -1 and null before init runs.
     */
    public int savedVersionCode = -1;
    public String savedVersionName = null;
    public NotificationMode startupState = NotificationMode.NONE;

    /**
     * Sets are stored as a string serialized by DataUtils. An empty string, or a failure to
     * deserialize (which is logged), yields null so getStringSet falls back to the bundle default.
     */
    private static Set<String> readStringSet(final PrefsWrapper prefs, final String key) {
        Set<String> res = null;
        try {
            final String strValue = prefs.getString(key, "");
            res = strValue.length() > 0 ? (Set<String>) DataUtils.deserialize(strValue) : null;
        } catch (IOException e) {
            Logger.log(LOGTAG, e.getMessage());
        } catch (ClassNotFoundException e) {
            Logger.log(LOGTAG, e.getMessage());
        }
        return res;
    }

    /**
     * Removes every key except first_launch_time, then commits all the removals at once.
     */
    public static void resetPrefs(PrefsWrapper p) {
        Map<String, ?> all = p.getAll();
        for (String key : all.keySet()) {
            if (! "first_launch_time".equals(key))
                p.remove(key, false);
        }
        p.commit();
    }

    /**
     * Stores empty serialized sets for both lists rather than removing the keys, so each change
     * goes through setStringValue and can post a NamedEvent.
     */
    private void clearListSettings(String whiteList, String blackList) {
        setStringSet(whiteList, new HashSet<String>());
        setStringSet(blackList, new HashSet<String>());
    }

    /**
     * Copies a value from an older store to wherever setIntValue now routes the key. The default
     * comes from userDefinedBundle, and only a stored value that differs from it is written.
     * Example: the default is 1 and the old store holds 0, so 0 is written, and a NamedEvent is
     * posted if the routed store read 1. The PersistentSettings mirror is refreshed even when
     * nothing is written.
     */
    private void syncIntSetting(String key, PrefsWrapper target) {
        int default_value = userDefinedBundle.getInt(key, 0);
        int old_value = target.getInt(key, default_value);
        if (old_value != default_value) {
            setIntValue(key, old_value);
        }
        if (settingHandlers.keySet().contains(key)) {
            PersistentSettings.setInt(key, old_value);
        }
    }

    public static boolean isFeatureEnabled() {
        return true;
    }

    /**
     * Lazily creates the singleton under the class lock. The instance cannot be used until
     * init(Context) runs.
     */
    @EntryMethod
    public static synchronized SettingsManager getInstance() {
        if (s_instance == null)
            s_instance = new SettingsManager();

        return s_instance;
    }

    /**
     * Runs once at app start, before any setting is read. Sets the default store and the bundles
     * that route each key to its store and hold its default, reads the version seen on the last
     * run, migrates, then records the current version (and the first launch time) for the next
     * run.
     */
    public final void init(Context context) {
        defaultPrefs = new PrefsWrapper(context.getPackageName() + "_preferences", context);
        defaultBundle = createDefaultBundle();
        multiProcessBundle = createMultiProcessBundle();
        userDefinedBundle = createUserDefinedBundle();

        // Read before migrateSettings, which compares them with the installed version. No bundle
        // defines these keys, so a first launch reads 0 and "".
        savedVersionCode = getIntValue("version_code");
        savedVersionName = getStringValue("version_name");
        migrateSettings(context);

        // Written straight to the default store, so no NamedEvent is posted.
        defaultPrefs.putInt("version_code", AppEnvironment2.getPackageInfo2(context).versionCode, false);
        defaultPrefs.putString("version_name", AppEnvironment2.getPackageInfo2(context).versionName, false);
        // Written only once, and resetPrefs keeps this key, so the first launch time survives a
        // reset.
        if (!hasSetting("first_launch_time")) {
            defaultPrefs.putString("first_launch_time", String.valueOf(System.currentTimeMillis()), false);
        }
        defaultPrefs.commit();
    }

    /**
     * Keys in no bundle default to 0, "" or an empty set. show_screenlock_message and
     * newsflow_auto_refresh_only_wifi are here, not in userDefinedBundle, because OnlineConfig
     * puts their server defaults into defaultBundle.
     */
    private static Bundle createDefaultBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("smart_no_image", ImageLoadPolicy.SHOW_IMAGE.getIntValue());
        bundle.putInt("show_screenlock_message", 1);
        bundle.putInt("newsflow_auto_refresh_only_wifi", 0);
        bundle.putInt("newsflow_enable", 1);
        bundle.putInt("javascript", 1);
        bundle.putInt("accept_cookies", 1);
        bundle.putInt("geolocation", 1);
        bundle.putInt("auto_sync", 1);
        return bundle;
    }

    /** Times that the daemon and the lock screen read and write. */
    private static Bundle createMultiProcessBundle() {
        Bundle bundle = new Bundle();
        bundle.putLong("lst_prln_load_time", 0L);
        bundle.putLong("lst_prlnns_time", 0L);
        bundle.putLong("lst_nmscrlcks_time", 0L);
        return bundle;
    }

    /** The user-facing settings that migrateSettings moves into the user-defined store. */
    private static Bundle createUserDefinedBundle() {
        Bundle bundle = new Bundle();
        // Text zoom in percent (50 to 200); FontSizeHelper turns it into a slider index.
        bundle.putInt("webview_font_size_index", 100);
        bundle.putInt("user_agent", DeviceType.MOBILE.ordinal());
        bundle.putInt("compression", 1);
        bundle.putInt("image_mode", ImageQuality.MEDIUM.ordinal());
        bundle.putInt("screen_rotation", ScreenRotation.SCREEN_ROTATION_FOLLOW_SYSTEM.ordinal());
        bundle.putInt("ad_filter_webpage_ads_and_block_popups", 1);
        bundle.putInt("ad_filter_notify", 1);
        bundle.putInt("preload", 1);
        bundle.putInt("gesture_navigation", 1);
        bundle.putInt("button_paging_up_down", 0);
        bundle.putInt("click_paging_up_down", 0);
        bundle.putInt("volume_paging_up_down", 0);
        bundle.putInt("wifi_auto_update", 1);
        bundle.putInt("download_tip", 1);
        bundle.putInt("add_fav_notify_enabled", 1);
        bundle.putInt("download_wifi_only", 0);
        bundle.putInt("clipboard_search", 1);
        bundle.putInt("show_system_notification_bar_message", 1);
        bundle.putString("downloads_location", SdCardUtils.getDownloadDir());
        // The SavedPages folder of the primary storage (SdCardUtils' card folder when that storage is
        // the removable card); SdCardUtils' own folder is "sdcard_not_exist" without a card.
        bundle.putString("savedpage_folder", SavedPageManager2.getDefaultFolderPath());
        return bundle;
    }

    /**
     * Indexes the enum by the stored ordinal. A stored value outside 0 to values().length-1 throws
     * ArrayIndexOutOfBoundsException; the same holds for the other enum getters here.
     */
    public final ScreenRotation getScreenRotation() {
        return (ScreenRotation.values())[getIntValue("screen_rotation")];
    }

    /**
     * Gives one resource id per choice for six enumerated settings. Any other key gets an empty
     * array, never null.
     */
    public static int[] getValueResIds(String key) {
        if (key.equals("screen_rotation")) {
            return new int[]{2131427451,
                    2131427452,
                    2131427453};
        } else if (key.equals("image_mode")) {
            return new int[]{2131427370,
                    2131427362,
                    2131427363,
                    2131427364};
        } else if (key.equals("user_agent")) {
            return new int[]{2131427369,
                    2131427590,
                    2131427591,
                    2131427589};
        } else if (key.equals("navigation_bar_placement")) {
            return new int[]{2131427505,
                    2131427504};
        } else if (key.equals("downloads_disposition")) {
            return new int[]{2131427435,
                    2131427434};
        } else if (key.equals("smart_no_image")) {
            return new int[] {
                    2131427846,
                    2131427847};
        }
        return new int[]{};
    }

    public static boolean isTestMode() {
        return false;
    }

    public static void setExtraUserAgent(String agent) {
        SharedValue.setValue(agent);
    }

    public final boolean hasSetting(String key) {
        return defaultPrefs.contains(key);
    }

    /**
     * Each call builds a new wrapper in MODE_MULTI_PROCESS, which lets Android reload the file
     * when another process has changed it.
     */
    public static PrefsWrapper getMultiProcessPrefs() {
        return new PrefsWrapper("multi_process_user_settings", AppEnvironment2.getAppContext(), Context.MODE_MULTI_PROCESS);
    }

    public static PrefsWrapper getUserDefinedPrefs() {
        return new PrefsWrapper("user_defined_settings", AppEnvironment2.getAppContext(), Context.MODE_MULTI_PROCESS);
    }

    public final void setStringSet(String key, Set<String> value) {
        try {
            String strValue = DataUtils.serialize(value);
            setStringValue(key, strValue);
        } catch (IOException e) {
            Logger.log(LOGTAG, e.getMessage());
        }
    }

    /**
     * Multi-process and user-defined stores commit synchronously; the default store is handed to
     * PreferenceFlusher.flush. Returns whether the value changed, with TextUtils.equals treating
     * two nulls as equal. An event is posted only when notify is set and the value changed.
     */
    public final boolean setStringValueOptionally(String key, String value, boolean notify) {
        // Read before the write, so the change test compares against the stored value, or the
        // bundle default when the key was never set.
        final String old_value = getStringValue(key);
        PrefsWrapper prefs;
        boolean semaphore = true;
        if (multiProcessBundle.containsKey(key)) {
            prefs = getMultiProcessPrefs();
            semaphore = false;
        } else if (userDefinedBundle.containsKey(key)) {
            prefs = getUserDefinedPrefs();
            semaphore = false;
        } else {
            prefs = defaultPrefs;
        }

        prefs.putString(key, value, false);
        if (semaphore)
            PreferenceFlusher.flush(prefs.editor);
        else
            prefs.commit();

        final boolean notFile = !TextUtils.equals(value, old_value);
        if (notify && notFile) {
            EventDispatcher.post(new NamedEvent(key));
        }
        return notFile;
    }

    // Compression
    @EntryMethod
    public boolean getCompression() {
        return getBooleanValue("compression");
    }

    @EntryMethod
    public String getExtraUserAgentString() {
        return SharedValue.getValue();
    }

    // Javascript
    @EntryMethod
    public boolean getJavaScript() {
        return getBooleanValue("javascript");
    }

    // Cookie
    @EntryMethod
    public boolean getAcceptCookies() {
        return getBooleanValue("accept_cookies");
    }

    @EntryMethod
    public int getCookiesInt() {
        return getIntValue("accept_cookies");
    }

    // Image
    @EntryMethod
    public int getImageModeInt() {
        return getIntValue("image_mode");
    }

    /**
     * && binds tighter than ||, so images always load under SHOW_IMAGE, load only on Wi-Fi under
     * NO_IMAGE_ON_MOBILE_TRAFFIC, and never load under any other policy.
     */
    @EntryMethod
    public boolean isLoadImagesOn() {
        final ImageLoadPolicy policy = getSmartNoImage();
        return policy == ImageLoadPolicy.SHOW_IMAGE ||
                policy == ImageLoadPolicy.NO_IMAGE_ON_MOBILE_TRAFFIC && DeviceInfoUtils.isWifiConnected(AppEnvironment2.getAppContext());
    }

    // Turbo
    public final boolean shouldUseTurbo() {
        boolean turbo = false;
        Context context = AppEnvironment2.getAppContext();
        if (getCompression() && (DeviceInfoUtils.isConnected(context))) {
            if (DeviceInfoUtils.isWifiConnected(context)) {
                turbo = getBooleanValue("turbo_wifi_enable");
            } else if (DeviceInfoUtils.isMobileAvailable(context)) {
                NetworkType networkType = DeviceInfoUtils.getKnownNetworkGeneration(context);
                if (networkType == NetworkType.TYPE_4G) {
                    turbo = true;
                } else {
                    turbo = true;
                }
            }
        }
        return turbo;
    }

    @EntryMethod
    public String getTurboDeviceId() {
        return Build.MODEL;
    }

    @EntryMethod
    public String getTurboClientId() {
        return getStringValue("turbo_client_id");
    }

    // Text Zoom
    @EntryMethod
    public int getTextZoomFactor() {
        return getIntValue("webview_font_size_index");
    }

    // Display
    @EntryMethod
    public boolean getTextWrap() {
        return getBooleanValue("text_wrap");
    }

    // background color
    @EntryMethod
    public int getDefaultBackgroundColor() {
        return getBooleanValue("night_mode") ?
                AppEnvironment2.getAppContext().getResources().getColor(R.color.night_mode_custom_view_background)
                : Color.WHITE;
    }

    /**
     * Compares the code stored by the previous run (savedVersionCode, unchanged for the whole
     * process) with the installed code. A first launch, or a stored code of 0, gives false.
     * Example: stored 76 and installed 80 gives true, and it stays true after init until the next
     * launch.
     */
    public final boolean isVersionChanged(final Context context) {
        return !isFirstLaunch() && savedVersionCode != 0 && savedVersionCode
                != AppEnvironment2.getPackageInfo2(context).versionCode;
    }

    /**
     * Guards on the version code rather than the name, so a first launch gives false even though
     * savedVersionName is then "".
     */
    public final boolean isVersionNameChanged(final Context context) {
        return !isFirstLaunch() && savedVersionCode != 0 &&
                !TextUtils.equals(savedVersionName, AppEnvironment2.getPackageInfo2(context).versionName);
    }

    /**
     * Reads the stored code, so it is true only until init writes the current version_code.
     */
    public final boolean isFirstLaunch() {
        return getIntValue("version_code") == 0;
    }

    /**
     * Runs under s_keyLock so concurrent callers derive the key once. AppEnvironment is
     * initialized first because the installation id comes from it.
     */
    private static void ensureCipherKey() {
        synchronized (s_keyLock) {
            if (s_key == null) {
                AppEnvironment.ensureInitialized();
                String inst = AppEnvironment.getInstallationId();
                s_key = AesCipher.deriveKey(inst);
            }
        }
    }

    /**
     * Runs only when isVersionChanged holds, so never on a first launch. The cut-offs 75 and 77
     * test the previous run's version code. For codes of 77 or below, values are copied from the
     * default or multi-process store into the store the bundles now route them to.
     */
    public final void migrateSettings(Context context) {
        if (isVersionChanged(context)) {
            // With no load_images key, an image mode of NO_IMAGES becomes load_images 0, image
            // mode MEDIUM and policy ALWAYS_NO_IMAGE. For codes up to 77, image_mode is read from,
            // and MEDIUM written back to, the default store directly, because getIntValue would
            // read the user-defined store.
            if (! hasSetting("load_images")) {
                final int oldImageMode = savedVersionCode <= 77
                        ? defaultPrefs.getInt("image_mode", userDefinedBundle.getInt("image_mode", 0))
                        : getIntValue("image_mode");
                if (oldImageMode == ImageQuality.NO_IMAGES.ordinal()) {
                    setIntValue("load_images", 0);
                    setImageMode(ImageQuality.MEDIUM);
                    if (savedVersionCode <= 77)
                        defaultPrefs.putInt("image_mode", ImageQuality.MEDIUM.ordinal(), false);
                    setSmartNoImage(ImageLoadPolicy.ALWAYS_NO_IMAGE);
                }
            } else if (! hasSetting("smart_no_image") && ! getBooleanValue("load_images")) {
                setSmartNoImage(ImageLoadPolicy.ALWAYS_NO_IMAGE);
            }

            // Codes up to 75 copy this key from the default store, and codes 76 and 77 copy it
            // from the multi-process store. The first matching branch wins, so code 70 copies only
            // from the default store.
            if (savedVersionCode <= 75) {
                syncIntSetting("show_system_notification_bar_message", defaultPrefs);
            } else if (savedVersionCode <= 77) {
                syncIntSetting("show_system_notification_bar_message", getMultiProcessPrefs());
            }

            if (savedVersionCode <= 77) {
                for (String key : new String[]{"webview_font_size_index", "user_agent",
                        "compression", "image_mode", "screen_rotation",
                        "ad_filter_webpage_ads_and_block_popups",
                        "ad_filter_notify", "preload",
                        "gesture_navigation",
                        "newsflow_auto_refresh_only_wifi",
                        "button_paging_up_down", "click_paging_up_down", "volume_paging_up_down",
                        "wifi_auto_update", "download_tip",
                        "add_fav_notify_enabled",
                        "show_screenlock_message"}) {
                    syncIntSetting(key, defaultPrefs);
                }

                for (String key : new String[]{"download_wifi_only",
                        "clipboard_search"}) {
                    syncIntSetting(key, getMultiProcessPrefs());
                }

                // A string is copied only when it differs from the bundle default, and a null
                // default counts as "". Example: a stored downloads_location equal to
                // SdCardUtils.getDownloadDir() is not copied, so the user-defined store keeps the
                // default.
                for (String key : new String[]{
                        "downloads_location",
                        "savedpage_folder"}) {
                    final PrefsWrapper prefs = defaultPrefs;
                    String old_value = userDefinedBundle.getString(key);
                    if (old_value == null)
                        old_value = "";

                    String new_value = prefs.getString(key, old_value);
                    if (!new_value.equals(old_value))
                        setStringValue(key, new_value);
                }
            }
        }
    }

    public final DeviceType getUserAgentType() {
        return DeviceType.values()[getUserAgentInt()];
    }

    @EntryMethod
    public int getUserAgentInt() {
        int agent = getIntValue("user_agent");
        if (agent == DeviceType.MOBILE.ordinal()
                && DeviceUtils.getScreenSizeInches() >= 5.8)
            agent = DeviceType.TABLET.ordinal();
        return agent;
    }

    @EntryMethod
    public boolean getFraudProtection() {
        return true;
    }

    @EntryMethod
    public int getBlockPopupsInt() {
        return getIntValue("ad_filter_webpage_ads_and_block_popups");
    }

    public final ImageLoadPolicy getSmartNoImage() {
        return ImageLoadPolicy.values()[getIntValue("smart_no_image")];
    }

    public final ImageQuality getImageMode() {
        return ImageQuality.values()[getIntValue("image_mode")];
    }

    public final void setImageMode(ImageQuality mode) {
        setIntValue("image_mode", mode.ordinal());
    }

    public final void setSmartNoImage(ImageLoadPolicy policy) {
        setIntValue("smart_no_image", policy.getIntValue());
    }

    /**
     * The parameter old_value is the value written, and the local new_value holds the value stored
     * before the write. The mirror is updated first, then an event fires if the two differ.
     * Example: stored 1, a call with 0 writes 0 and posts NamedEvent(key); a repeated call with 0
     * posts nothing.
     */
    public final void setIntValue(String key, int old_value) {
        final int new_value = getIntValue(key);
        boolean semaphore = true;
        PrefsWrapper prefs;
        if (multiProcessBundle.containsKey(key)) {
            prefs = getMultiProcessPrefs();
            semaphore = false;
        } else if (userDefinedBundle.containsKey(key)) {
            prefs = getUserDefinedPrefs();
            semaphore = false;
        } else
            prefs = defaultPrefs;
        prefs.putInt(key, old_value, false);
        if (semaphore)
            PreferenceFlusher.flush(prefs.editor);
        else
            prefs.commit();

        if (settingHandlers.keySet().contains(key)) {
            PersistentSettings.setInt(key, old_value);
        }

        if (old_value != new_value) {
            EventDispatcher.post(new NamedEvent(key));
        }
    }

    /**
     * Same routing and change test as setIntValue, but without the PersistentSettings mirror.
     */
    public final void setLongValue(String key, long old_value) {
        final long new_value = getLongValue(key);
        boolean semaphore = true;
        PrefsWrapper prefs;
        if (multiProcessBundle.containsKey(key)) {
            prefs = getMultiProcessPrefs();
            semaphore = false;
        } else if (userDefinedBundle.containsKey(key)) {
            prefs = getUserDefinedPrefs();
            semaphore = false;
        } else
            prefs = defaultPrefs;
        prefs.putLong(key, old_value, false);
        if (semaphore)
            PreferenceFlusher.flush(prefs.editor);
        else
            prefs.commit();
        if (old_value != new_value) {
            EventDispatcher.post(new NamedEvent(key));
        }
    }

    /**
     * Any nonzero stored int reads as true, while setBooleanValue stores only 1 or 0.
     */
    public final boolean getBooleanValue(String key) {
        return getIntValue(key) != 0;
    }

    public final void setBooleanValue(String key, boolean value) {
        setIntValue(key, value ? 1 : 0);
    }

    public final int getIntValue(String key) {
        PrefsWrapper prefs;
        Bundle bundle;
        if (multiProcessBundle.containsKey(key)) {
            bundle = multiProcessBundle;
            prefs = getMultiProcessPrefs();
        } else if (userDefinedBundle.containsKey(key)) {
            bundle = userDefinedBundle;
            prefs = getUserDefinedPrefs();
        } else {
            bundle = defaultBundle;
            prefs = defaultPrefs;
        }
        // Bundle.getInt returns 0 when the bundle lacks the key, so a key absent from every bundle
        // defaults to 0.
        int default_value = bundle.getInt(key, 0);
        int ret = prefs.getInt(key, default_value);
        // For mirrored keys, a PersistentSettings value that differs from the store is overwritten
        // with the store's value and a NotificationSettingEvent is reported. A plain read can
        // therefore have side effects.
        if (settingHandlers.keySet().contains(key)) {
            int migrate_value = PersistentSettings.getInt(key, default_value);
            if (migrate_value != ret) {
                PersistentSettings.setInt(key, ret);
                OupengStatsReporter.report(new NotificationSettingEvent(settingHandlers.get(key)));
            }
        }
        return ret;
    }

    public final long getLongValue(String key) {
        PrefsWrapper prefs;
        Bundle bundle;
        if (multiProcessBundle.containsKey(key)) {
            bundle = multiProcessBundle;
            prefs = getMultiProcessPrefs();
        } else if (userDefinedBundle.containsKey(key)) {
            bundle = userDefinedBundle;
            prefs = getUserDefinedPrefs();
        } else {
            bundle = defaultBundle;
            prefs = defaultPrefs;
        }
        long default_value = bundle.getLong(key, 0);
        return prefs.getLong(key, default_value);
    }

    public final String getStringValue(String key) {
        PrefsWrapper prefs;
        Bundle bundle;
        if (multiProcessBundle.containsKey(key)) {
            bundle = multiProcessBundle;
            prefs = getMultiProcessPrefs();
        } else if (userDefinedBundle.containsKey(key)) {
            bundle = userDefinedBundle;
            prefs = getUserDefinedPrefs();
        } else {
            bundle = defaultBundle;
            prefs = defaultPrefs;
        }
        // Bundle.getString gives null for a missing key, and "" replaces it, so a key absent from
        // both the store and the bundle reads as "".
        String default_value = bundle.getString(key);
        if (default_value == null)
            default_value = "";
        return prefs.getString(key, default_value);
    }

    public final void setStringValue(String key, String value) {
        setStringValueOptionally(key, value, true);
    }

    public final Set<String> getStringSet(final String key) {
        final PrefsWrapper prefs;
        final Bundle bundle;
        if (multiProcessBundle.containsKey(key)) {
            bundle = multiProcessBundle;
            prefs = getMultiProcessPrefs();
        } else if (userDefinedBundle.containsKey(key)) {
            bundle = userDefinedBundle;
            prefs = getUserDefinedPrefs();
        } else {
            bundle = defaultBundle;
            prefs = defaultPrefs;
        }
        // A stored set wins. Otherwise the bundle's string array, if any, is copied into a new
        // set, so the result is never null.
        Set<String> res = readStringSet(prefs, key);
        if (res == null) {
            final String[] strArray = bundle.getStringArray(key);
            res = new HashSet<String>();
            if (strArray != null) {
                for (String str : strArray)
                    res.add(str);
            }
        }
        return res;
    }

    public final void resetGeolocationLists() {
        clearListSettings("geolocation_allow_list", "geolocation_deny_list");
    }

    public final void resetUserMediaLists() {
        clearListSettings("user_media_allow_list", "user_media_deny_list");
    }

    public final void resetFullscreenLists() {
        clearListSettings("fullscreen_allow_list", "fullscreen_deny_list");
    }

    public final void resetHttpsLists() {
        clearListSettings("https_allow_list", "https_deny_list");
    }

    public final void resetQuotaLists() {
        clearListSettings("quota_allow_list", "quota_deny_list");
    }

    /**
     * Encrypts with the key that ensureCipherKey derives from the installation id, then stores the
     * result through setStringValue, which posts a NamedEvent when the stored text changes.
     */
    public final void setEncryptedValue(final String key, final String value) {
        ensureCipherKey();
        setStringValue(key, AesCipher.encrypt(s_key, value));
    }

    public final String getEncryptedValue(final String key) {
        String res = getStringValue(key);
        // An empty or missing value is returned as it is, without deriving the key or decrypting.
        if (!TextUtils.isEmpty(res)) {
            ensureCipherKey();
            res = AesCipher.decrypt(s_key, res);
        }
        return res;
    }
}
