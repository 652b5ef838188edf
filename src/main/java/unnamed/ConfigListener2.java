/*
 * Receives the key whose stored value changed when TurboConfig applies new configuration.
 */
package unnamed;

public interface ConfigListener2 {
  void onConfigChanged(ConfigKey key);
}
