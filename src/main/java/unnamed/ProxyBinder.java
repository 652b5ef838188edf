/*
 * Receives calls from the proxy service as Binder transactions and dispatches them by code, mostly
 * by posting tasks to the controller's main-thread handler. Code 3 carries progress data, 8 URL
 * timing, 7 a command string and 14 a new ad-block database flag. Codes 6 and 15 end with the
 * server state, which is stored and then announced through notifyTask. Unknown codes return false.
 */
package unnamed;

import android.os.Binder;
import android.os.Parcel;

final class ProxyBinder extends Binder {
  final TurboProxyController owner;

  ProxyBinder(TurboProxyController controller) {
    this.owner = controller;
  }

  protected final boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
    switch(code) {
      case 3:
        long position = data.readLong();
        long total = data.readLong();
        long duration = data.readLong();
        this.owner.handler.post(new DataEventTask(this.owner, position, total, duration));
        return true;
      case 6:
        break;
      case 7:
        synchronized(this.owner) {
          String cmd = data.readString();
          if(cmd == null) {
            return true;
          } else if(cmd.startsWith("UI_CMD ")) {
            this.owner.handler.post(new UiCommandTask(this, cmd));
            return true;
          } else {
            this.owner.uiHandler.handleUiCommand();
            return true;
          }
        }
      case 8:
        // Java evaluates the arguments left to right, so they are read as URL, start, end,
        // matching the parcel layout.
        this.owner.handler.post(new UrlEventTask(this.owner, data.readString(), data.readLong(), data.readLong()));
        return true;
      case 14:
        // A flag of 1 asks the proxy to load the new database; any other value clears the stored
        // local database path.
        if(data.readInt() == 1) {
          this.owner.enqueueCommand("ADB_NEWDB");
        } else {
          AdbConfigManager.setLocalDbPath("");
        }

        return true;
      case 15:
        TurboManager manager = this.owner.listener;
        TurboConfig.getInstance();
        int pauseDur = TurboConfig.getAdblockPauseDur();
        if(manager.foreground) {
          synchronized(manager.lock) {
            if(!manager.loadPending) {
              // The delay is the pause duration in seconds converted to milliseconds, so the
              // default of 60 fires after 60000 ms.
              manager.handler.sendEmptyMessageDelayed(2, (long)(pauseDur * 1000));
            }
          }
        }

        break;
      default:
        return false;
    }

    // codes 6 and 15 also carry the proxy server state
    int state = data.readInt();
    synchronized(this.owner) {
      this.owner.serverState = state;
    }
    this.owner.handler.post(this.owner.notifyTask);
    return true;
  }
}
