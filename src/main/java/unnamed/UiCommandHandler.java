package unnamed;

public final class UiCommandHandler {
  /**
   * Has no effect. ProxyBinder calls it for code-7 strings that lack the "UI_CMD " prefix.
   */
  public final synchronized void handleUiCommand() {
  }

  /**
   * Drops pending UI work when the service goes away. handleUiCommand queues nothing, so there is
   * nothing to drop.
   */
  public final synchronized void cancelAll() {
  }
}
