/*
 * Manages a local proxy reached through a bound Binder service and a text control connection. It
 * registers with the service and learns the proxy port. Settings go out as command lines through
 * commandQueue, which enqueueCommand fills and a ControlThread drains, while binary requests go
 * straight to the service as numbered transactions under serviceLock. Callbacks from the service
 * arrive through ProxyBinder and run on the main-thread handler. Reachability is tracked in state,
 * and reconnectTask and checkTask are posted to poll it.
 */
package unnamed;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

class TurboProxyController {
  private static TurboProxyController instance;
  private String proxyHost = "127.0.0.1";
  /**
   * The port is -1 until the service reports one, and the control thread sets it back to -1 when
   * connecting fails.
   */
  int proxyPort = -1;
  final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * The queue holds at most 100 pending commands, and offer refuses a command when it is full.
   */
  final BlockingDeque commandQueue = new LinkedBlockingDeque(100);
  TurboState state = TurboState.UNKNOWN;
  /**
   * The last state value the service reported through ProxyBinder, guarded by this object's
   * monitor.
   */
  int serverState = -1;
  final Runnable reconnectTask = new StatusPollTask(this);
  IBinder service = null;
  /**
   * Held around each Binder transaction on service.
   */
  final Object serviceLock = new Object();
  /**
   * Sent with transaction 5 and cleared once that transaction succeeds.
   */
  boolean turboDisabled;
  /**
   * Passed to the service at registration so that the service can call back into this controller.
   */
  final IBinder callback = new ProxyBinder(this);
  final Runnable notifyTask = new ServiceStateTask(this);
  final ServiceConnection serviceConnection = new ServiceConnectionHandler(this);
  private final Runnable checkTask = new ServiceStatsTask(this);
  TurboManager listener;
  final String deviceId;
  final String userName;
  final String password;
  final String cachePath;
  final Context context;
  Timer retryTimer;
  /**
   * The running control thread, or null. It is read and written under this object's monitor.
   */
  ControlThread controlThread;
  UiCommandHandler uiHandler;

  private TurboProxyController(Context context, TurboManager turboManager) {
    this.listener = turboManager;
    this.deviceId = ProxyHelper.getOuid(context);
    this.userName = "opera";
    // A fresh random password for each instance, so the proxy credentials differ each time the
    // controller is created.
    this.password = UUID.randomUUID().toString();
    this.cachePath = (new File(context.getCacheDir(), "turboproxy")).toString();
    this.context = context;
    this.uiHandler = new UiCommandHandler();
    // Registers for event-bus callbacks such as onNetworkChanged.
    EventBus.register(this);
  }

  /**
   * Lazy singleton: later calls return the first instance and ignore their arguments.
   */
  public static TurboProxyController getInstance(Context context, TurboManager turboManager) {
    if (instance == null) {
      instance = new TurboProxyController(context, turboManager);
    }

    return instance;
  }

  @Subscribe
  final void onNetworkChanged(NetworkStateEvent event) {
    if (event.connected) {
      // The proxy is told the new network type only when a connection is up.
      this.enqueueCommand("CTYPE " + ProxyHelper.getActiveNetworkType(this.context).getName());
    }
  }

  final void onServiceStatus(int status) {
    // Status 0 means reachable; any other value means unreachable.
    if (status == 0) {
      this.state = TurboState.REACHABLE;
    } else {
      this.state = TurboState.UNREACHABLE;
    }
    if (this.retryTimer == null) {
      this.scheduleReconnect();
    }
  }

  // Basic credentials for the local proxy, or an empty string when none are sent
  final String getProxyAuthorization() {
    // Credentials are sent only on API 14 and above. Below that the result is empty and no
    // Proxy-Authorization header is written.
    if (this.userName != null && this.password != null && Build.VERSION.SDK_INT >= 14) {
      String user = this.userName;
      String pass = this.password;
      // The user name must not contain a colon, because the colon separates it from the password.
      assert user.indexOf(':') == -1;
      // Flag 2 is Base64.NO_WRAP, which keeps the header value on one line.
      return "Basic " + Base64.encodeToString((user + ":" + pass).getBytes(), 2);
    }
    return "";
  }

  final void scheduleReconnect() {
    // Removing before posting keeps at most one checkTask pending.
    this.handler.removeCallbacks(this.checkTask);
    this.handler.post(this.checkTask);
  }

  final void sendImages() {
    StringBuilder command = (new StringBuilder("IMAGES ")).append(this.listener.imageQuality.level);
    enqueueCommand(command.toString());
  }

  final synchronized void setProxyPort(int port) {
    this.proxyPort = port;
    this.scheduleReconnect();
    // The empty command wakes a running control thread, which notices the port change and
    // re-queues the next command for a new connection. With no thread running, enqueueCommand
    // drops it.
    this.enqueueCommand("");
  }

  public final void handleFailure(int num, int delay, boolean b) {
    // Only the first failure after the proxy was reachable lowers the data saver level and posts a
    // check. The retry below is posted on every call.
    if (this.state == TurboState.REACHABLE) {
      this.state = TurboState.UNREACHABLE;
      this.listener.setDataSaverLevel(num);
      this.scheduleReconnect();
    }
    // When b is true, the service hears of the failure through transaction 13, which carries no
    // data.
    if (b) {
      Parcel parcel = Parcel.obtain();
      try {
        synchronized(this.serviceLock) {
          if (this.service != null) {
            this.service.transact(13, parcel, (Parcel)null, 0);
          }
        }
      } catch(RemoteException ex) {
      } finally {
        parcel.recycle();
      }
    }
    // A delay of 15000 posts reconnectTask after 15 seconds; zero or a negative delay posts it at
    // once.
    if (delay > 0) {
      this.handler.postDelayed(this.reconnectTask, delay);
    } else {
      this.handler.post(this.reconnectTask);
    }
  }

  final void sendPauseAdb(boolean b) {
    StringBuilder command = (new StringBuilder("PAUSE_ADB ")).append(b?1:0);
    enqueueCommand(command.toString());
  }

  /**
   * Queues a command for the control thread, starting one if needed, and returns whether it was
   * accepted. The empty command is a wake-up: it is never queued twice and never starts a thread.
   * Non-empty commands are refused while no port is known.
   */
  final boolean enqueueCommand(String command) {
    assert command != null;

    if (command.equals("")) {
      if (this.commandQueue.contains(command)) {
        return true;
      }
    } else if(this.getProxyPort() <= 0) {
      return false;
    }

    // The check runs under the monitor so two callers cannot start two threads, and ControlThread
    // clears the field under the same monitor.
    synchronized(this) {
      if (this.controlThread == null) {
        if (command.equals("")) {
          return true;
        }

        this.controlThread = new ControlThread(this);
        (new Thread(this.controlThread, "tpctrl")).start();
      }
    }

    // Returns false when the queue already holds 100 commands.
    return this.commandQueue.offer(command);
  }

  /**
   * Sends limit in transaction 10 and returns the int reply, or 0 when no service is bound or the
   * call fails.
   */
  public final int sendLimit(int limit) {
    int result = 0;
    Parcel parcel = Parcel.obtain();
    Parcel replyParcel = Parcel.obtain();
    parcel.writeInt(limit);
    try {
      synchronized(this.serviceLock) {
        if (this.service != null && this.service.transact(10, parcel, replyParcel, 0)) {
          result = replyParcel.readInt();
        }
      }
    } catch (RemoteException ex) {
    } finally {
      parcel.recycle();
      replyParcel.recycle();
    }
    return result;
  }

  final void sendLocalAdb() {
    StringBuilder command = (new StringBuilder("LOCAL_ADB ")).append(this.listener.foreground?1:0);
    enqueueCommand(command.toString());
  }

  /**
   * Sends the path in transaction 12 only when the file exists. It then returns true even if no
   * service is bound or the call fails.
   */
  public final boolean sendCertPath(String path) {
    if (!TextUtils.isEmpty(path) && (new File(path)).exists()) {
      Parcel parcel = Parcel.obtain();
      parcel.writeString(path);
      try {
        synchronized(this.serviceLock) {
          if (this.service != null) {
            this.service.transact(12, parcel, (Parcel)null, 0);
          }
        }
      } catch (RemoteException ex) {
      } finally {
        parcel.recycle();
      }
      return true;
    }
    return false;
  }

  final void sendAntiPhishing() {
    StringBuilder command = (new StringBuilder("ANTI_PHISHING ")).append(this.listener.dataSaver?1:0);
    enqueueCommand(command.toString());
  }

  /**
   * Builds a bit mask: 2 when lossless WebP is supported, 4 for WebP alpha, 8, 32 and 64 on API 14
   * and above, and 0x1000 and 2048 when enabled on mobile. For example, alpha alone on API 14
   * gives 4|8|32|64 = 108.
   */
  final void sendFeatures() {
    int features = WebpSupport.webpLosslessSupported ?2:0;
    if (WebpSupport.webpAlphaSupported) {
      features = features | 4;
    }

    if(Build.VERSION.SDK_INT >= 14) {
      features = features | 8 | 32 | 64;
    }

    if(this.listener.isEnabledOnMobile()) {
      features = features | 0x1000 | 2048;
    }
    this.enqueueCommand("FEATURES " + features);
  }

  public final synchronized int getProxyPort() {
    return this.proxyPort;
  }

  public final synchronized String getProxyHost() {
    return this.proxyHost;
  }

  public final synchronized TurboState getState() {
    return this.state;
  }

  // 1: no service bound, 2: proxy reachable, 0: service was asked for its state
  public final int queryTurboStatus() {
    // The service is read without serviceLock here, and the transaction below checks it again
    // under the lock.
    if(this.service != null) {
      if (this.state == TurboState.REACHABLE) {
        if (this.retryTimer == null) {
          this.scheduleReconnect();
        }

        return 2;
      } else {
        Parcel parcel = Parcel.obtain();
        try {
          // Sends 1 while turbo is marked disabled. A successful transaction 5 clears the flag, so
          // the 1 goes out only until a call succeeds.
          parcel.writeInt(turboDisabled? 1 : 0);
          synchronized(this.serviceLock) {
            if (this.service != null && this.service.transact(5, parcel, (Parcel) null, 0)) {
              turboDisabled = false;
            }
          }
        } catch (RemoteException ex) {
        } finally {
          parcel.recycle();
        }
        return 0;
      }
    }
    return 1;
  }

  /**
   * Reads a long through transaction 9, or returns 0 when no service is bound or the call fails.
   */
  public final long queryStat() {
    long stats = 0L;
    Parcel p1 = Parcel.obtain();
    Parcel p2 = Parcel.obtain();

    try {
      synchronized(this.serviceLock) {
        if (this.service != null && this.service.transact(9, p1, p2, 0)) {
          stats = p2.readLong();
        }
      }
    } catch(RemoteException err) {
    } finally {
      p1.recycle();
      p2.recycle();
    }

    return stats;
  }

  public final void sendTcpUserTimeout() {
    TurboConfig.getInstance();
    int timeout = TurboConfig.getTcpUserTimeout();
    // Non-positive timeouts, including the -1 default, are not sent.
    if(timeout > 0) {
      Parcel parcel = Parcel.obtain();

      try {
        parcel.writeInt(timeout);
        synchronized (this.serviceLock) {
          if (this.service != null) {
            this.service.transact(11, parcel, (Parcel) null, 0);
          }
        }
      } catch (RemoteException ex) {
      } finally {
        parcel.recycle();
      }
    }

  }

  public final void sendDirectHosts() {
    TurboConfig.getInstance();
    // The hosts are space-separated as joinHosts built them. An empty list still sends the bare
    // prefix.
    StringBuilder command = (new StringBuilder("DIRECT_HOSTS ")).append(TurboConfig.getDirectedHosts());
    enqueueCommand(command.toString());
  }

  final void sendAdbPauseUrl() {
    TurboConfig.getInstance();
    StringBuilder command = (new StringBuilder("ADBPAUSE_URL ")).append(TurboConfig.getAdblockPauseUrl());
    enqueueCommand(command.toString());
  }

  final void sendAdbPauseRef() {
    TurboConfig.getInstance();
    StringBuilder command = (new StringBuilder("ADBPAUSE_REF ")).append(TurboConfig.getAdblockPauseRef());
    enqueueCommand(command.toString());
  }

  final void sendAdbPassUrl() {
    TurboConfig.getInstance();
    StringBuilder command = (new StringBuilder("ADBPASS_URL ")).append(TurboConfig.getAdblockPassUrl());
    enqueueCommand(command.toString());
  }

  final void sendAdbPassRef() {
    TurboConfig.getInstance();
    StringBuilder command = (new StringBuilder("ADBPASS_REF ")).append(TurboConfig.getAdblockPassRef());
    enqueueCommand(command.toString());
  }

  /**
   * Sends the local database path by Binder, then queues the ad-block pause and pass strings and
   * the current URL and page as commands, in that order.
   */
  public final void sendInitialSettings() {
    this.sendCertPath(AdbConfigManager.getLocalDbPath());
    this.sendAdbPauseUrl();
    this.sendAdbPauseRef();
    this.sendAdbPassUrl();
    this.sendAdbPassRef();
    this.enqueueCommand("ADBPASS_EXTRAURL "+ this.listener.currentUrl);
    this.enqueueCommand("ADBPASS_EXTRAREF "+ this.listener.currentPage);
  }
}
