/*
 * Checked exception that carries a plugin error message.
 */
package unnamed;

/**
 * Represents generic plugin error.
 */
final class PluginException extends Exception {
  private static final long serialVersionUID = 2718L;

  public PluginException(String message) { super(message); }
}
