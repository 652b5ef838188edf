/*
 * Defines the keys of the JSON configuration object. toString returns the exact key string, so
 * callers look values up with key.toString() and not name().
 */
package unnamed;

public enum ConfigKey {
  INTERVAL("interval"),
  DISABLE_TURBO("DisableTurbo"),
  DIRECTED_HOSTS("DirectedHosts"),
  URL_REQUEST_TIEMOUT("UrlRequestTimeout"),
  TCP_USER_TIMEOUT("TurboTcpUserTimeout"),
  ADBLOCK_CONFIG("ADBlockRules"),
  ADBLOCK_INTERVAL("ADBlockInterval"),
  ADBLOCK_PAUSE_DUR("ADBlockPauseDur"),
  ADBLOCK_PAUSE_URL("ADBlockPauseURL"),
  ADBLOCK_PAUSE_REF("ADBlockPauseRef"),
  ADBLOCK_PASS_URL("ADBlockPassURL"),
  ADBLOCK_PASS_REF("ADBlockPassRef");

  private final String label;

  ConfigKey(String label) {
    this.label = label;
  }
  /**
   * Returns a copy of the constants, so a caller that changes the array does not change later
   * results.
   */
  public static ConfigKey[] getAll() {
    return (ConfigKey[])values().clone();
  }

  public final String toString() {
    return this.label;
  }
}
