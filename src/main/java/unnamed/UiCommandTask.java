/*
 * Handles a UI_CMD string from the service on the main thread. A socket failure triggers the
 * controller's failure handling with a 15-second retry, and a server address line passes the text
 * after its prefix to the manager as the client ID.
 */
package unnamed;

final class UiCommandTask implements Runnable {
  final ProxyBinder binder;
  final String command;

  UiCommandTask(ProxyBinder binder, String command) {
    this.binder = binder;
    this.command = command;
  }

  public final void run() {
    String cmd = this.command.substring("UI_CMD ".length());
    if(cmd.equals("TURBO_SOCKET_FAIL")) {
      this.binder.owner.handleFailure(2, 15000, false);
    } else if(cmd.startsWith("TURBO_SERVER_ADDR")) {
      this.binder.owner.listener.setClientId(cmd.substring("TURBO_SERVER_ADDR ".length()));
    }

  }
}
