/*
 * Holds the proxy configuration in static fields, which applyConfig parses from a JSON object and
 * static getters read. For some keys, a change of value is reported to the single listener by
 * ConfigKey; other keys are stored without notice. Minute values become milliseconds, and missing
 * or non-positive intervals fall back to one day. URL request timeouts per network type can be
 * loaded once from a separate JSON string, after which applyConfig no longer overrides them.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TurboConfig {
  private static TurboConfig instance;
  private static long interval = -1;
  private static boolean disableTurbo = false;
  private static String directedHosts = "";
  private static String adblockConfig = null;
  private static long adblockInterval = -1;
  private static int tcpUserTimeout = -1;
  /**
   * Timeouts in milliseconds, indexed 2G, 3G, 4G. Each defaults to 30000.
   */
  private static int[] urlRequestTimeouts = new int[]{ 30000, 30000, 30000 };
  /**
   * While this is false, applyConfig takes the TCP user timeout from each config.
   */
  private static boolean tcpTimeoutFixed = false;
  /**
   * loadUrlTimeouts sets this flag. Once it is true, applyConfig leaves the URL timeouts alone.
   */
  private static boolean urlTimeoutsLoaded = false;
  private static int adblockPauseDur = 60;
  private static String adblockPauseUrl = "";
  private static String adblockPauseRef = "";
  private static String adblockPassUrl = "";
  private static String adblockPassRef = "";
  ConfigListener2 listener = null;

  private TurboConfig() {
  }

  public static int timeoutFor(NetworkType type) {
    switch(type) {
      case TYPE_2G:
        return urlRequestTimeouts[0];
      case TYPE_3G:
        return urlRequestTimeouts[1];
      case TYPE_4G:
        return urlRequestTimeouts[2];
      default:
        // Other network types use 30000 ms whatever values were loaded.
        return 30000;
    }
  }

  private static long toMillis(long minutes) {
    // Positive minutes become milliseconds, for example 5 gives 300000. Zero and negative values
    // pass through unchanged, so the getters treat them as unset.
    return minutes > 0L ? 1000L * 60L * minutes : minutes;
  }

  /**
   * The instance only carries the listener; all settings are static.
   */
  public static TurboConfig getInstance() {
    if (instance == null) {
      instance = new TurboConfig();
    }

    return instance;
  }

  /**
   * Joins the non-empty strings with single spaces, so ["a","","b"] gives "a b". A null array
   * gives an empty string.
   */
  private static String joinHosts(JSONArray array) {
    String hosts = "";
    if (array != null) {
      for(int i = 0; i < array.length(); ++i) {
        String host = array.optString(i);
        if (!TextUtils.isEmpty(host)) {
          if (!hosts.isEmpty()) {
            hosts = hosts + " ";
          }

          hosts = hosts + host;
        }
      }
    }

    return hosts;
  }

  private void notifyListener(ConfigKey key) {
    if (this.listener != null) {
      this.listener.onConfigChanged(key);
    }

  }

  public final void applyConfig(String json) {
    JSONObject object;
    try {
      object = new JSONObject(json);
    } catch (JSONException ex) {
      // Input that cannot be parsed leaves every setting untouched.
      return;
    }
    // The interval is overwritten even when the key is missing, which resets it to -1 and so to
    // the one-day default.
    interval = toMillis(object.optLong(ConfigKey.INTERVAL.toString(), -1L));
    boolean disable = object.optBoolean(ConfigKey.DISABLE_TURBO.toString(), false);
    if (disableTurbo != disable) {
      disableTurbo = disable;
      notifyListener(ConfigKey.DISABLE_TURBO);
    }

    if (!tcpTimeoutFixed) {
      int timeout = object.optInt(ConfigKey.TCP_USER_TIMEOUT.toString(), -1);
      if (tcpUserTimeout != timeout) {
        tcpUserTimeout = timeout;
        notifyListener(ConfigKey.TCP_USER_TIMEOUT);
      }
    }

    if (!urlTimeoutsLoaded) {
      // A missing URL timeout object leaves the previous timeouts in place.
      parseUrlTimeouts(object.optJSONObject(ConfigKey.URL_REQUEST_TIEMOUT.toString()));
    }

    String value = joinHosts(object.optJSONArray(ConfigKey.DIRECTED_HOSTS.toString()));
    if (!directedHosts.equals(value)) {
      directedHosts = value;
      notifyListener(ConfigKey.DIRECTED_HOSTS);
    }

    // The ad-block rules are kept when the key is absent, and they are replaced without notifying
    // the listener.
    value = object.optString(ConfigKey.ADBLOCK_CONFIG.toString(), (String)null);
    if (value != null && adblockConfig != value) {
      adblockConfig = value;
    }

    // The ad-block interval and pause duration also reset when missing, to -1 and 60 seconds, and
    // they change without notice.
    adblockInterval = toMillis(object.optLong(ConfigKey.ADBLOCK_INTERVAL.toString(), -1L));
    adblockPauseDur = object.optInt(ConfigKey.ADBLOCK_PAUSE_DUR.toString(), 60);
    // Each pause and pass string defaults to empty. A missing key therefore clears it and notifies
    // the listener if it held text.
    value = object.optString(ConfigKey.ADBLOCK_PAUSE_URL.toString(), "");
    if (!adblockPauseUrl.equals(value)) {
      adblockPauseUrl = value;
      notifyListener(ConfigKey.ADBLOCK_PAUSE_URL);
    }

    value = object.optString(ConfigKey.ADBLOCK_PAUSE_REF.toString(), "");
    if (!adblockPauseRef.equals(value)) {
      adblockPauseRef = value;
      notifyListener(ConfigKey.ADBLOCK_PAUSE_REF);
    }

    value = object.optString(ConfigKey.ADBLOCK_PASS_URL.toString(), "");
    if (!adblockPassUrl.equals(value)) {
      adblockPassUrl = value;
      notifyListener(ConfigKey.ADBLOCK_PASS_URL);
    }

    value = object.optString(ConfigKey.ADBLOCK_PASS_REF.toString(), "");
    if (!adblockPassRef.equals(value)) {
      adblockPassRef = value;
      notifyListener(ConfigKey.ADBLOCK_PASS_REF);
    }

  }

  private static void parseUrlTimeouts(JSONObject object) {
    if (object != null) {
      urlRequestTimeouts[0] = object.optInt(NetworkType.TYPE_2G.getName(), 30000);
      urlRequestTimeouts[1] = object.optInt(NetworkType.TYPE_3G.getName(), 30000);
      urlRequestTimeouts[2] = object.optInt(NetworkType.TYPE_4G.getName(), 30000);
    }
  }

  public static long getInterval() {
    // 86400000 ms is one day.
    return interval > 0L ? interval : 86400000L;
  }

  /**
   * Empty input or bad JSON changes nothing and leaves the flag false. Valid JSON sets the flag
   * even when it has no URL timeout object.
   */
  public static void loadUrlTimeouts(String json) {
    if (!TextUtils.isEmpty(json)) {
      JSONObject object;
      try {
        object = new JSONObject(json);
      } catch (JSONException err) {
        return;
      }

      parseUrlTimeouts(object.optJSONObject(ConfigKey.URL_REQUEST_TIEMOUT.toString()));
      urlTimeoutsLoaded = true;
    }

  }

  public static long getAdblockInterval() {
    return adblockInterval > 0L ? adblockInterval : 86400000L;
  }

  public static int getAdblockPauseDur() {
    return adblockPauseDur;
  }

  public static String getAdblockPauseUrl() {
    return adblockPauseUrl;
  }

  public static String getAdblockPauseRef() {
    return adblockPauseRef;
  }

  public static String getAdblockPassUrl() {
    return adblockPassUrl;
  }

  public static String getAdblockPassRef() {
    return adblockPassRef;
  }

  public static String getDirectedHosts() {
    return directedHosts;
  }

  public static int getTcpUserTimeout() {
    return tcpUserTimeout;
  }

  public static boolean isDisableTurbo() {
    return disableTurbo;
  }

  public static String getAdblockConfig() {
    return adblockConfig;
  }

}
