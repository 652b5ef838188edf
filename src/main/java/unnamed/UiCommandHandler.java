package unnamed;

public final class UiCommandHandler {
  /**
   * Has no effect. ProxyBinder calls it for code-7 strings that lack the "UI_CMD " prefix.
   */
  public final synchronized void handleUiCommand() {
  }
}
