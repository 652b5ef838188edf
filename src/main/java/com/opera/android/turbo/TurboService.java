package com.opera.android.turbo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;

import unnamed.AdBlockCheckTask;
import unnamed.TurboBinder;

/**
 * The data-saving proxy's service (bound by TurboProxyController through TurboBinder). It runs
 * the local proxy (LocalTurboProxy, the stand-in for the native proxy) and reports back to the
 * app's callback binder: proxy state (code 6) from the poll thread, and the ad-block database
 * check (code 14). The poll thread ends the process when the proxy stops, so the service belongs
 * in its own process.
 *
 * The static members are the binder's and poll thread's way in, one per native call.
 */
public final class TurboService extends Service {
    private static final long POLL_INTERVAL_MS = 1000;

    private LocalTurboProxy proxy;
    private IBinder client;
    private Thread pollThread;
    private int port = -1;
    private int networkType = -1;
    private boolean wasConnected;

    @Override
    public IBinder onBind(Intent intent) {
        return new TurboBinder(this);
    }

    @Override
    public void onDestroy() {
        shutdown(this);
        super.onDestroy();
    }

    /** The stand-in proxy is plain Java, so it is always there. */
    public static boolean isLoaded() {
        return true;
    }

    /**
     * Starts the proxy with the app's registration (device id, Proxy-Authorization value, cache
     * path, model, MCC, MNC, signed device info, extra) and returns its port, or -1.
     */
    public static synchronized int startProxy(TurboService service, String deviceId, String authorization,
            String cachePath, String model, String carrier, String operator, String signedInfo, String extra) {
        if (service.proxy != null) {
            service.proxy.stop();
        }
        service.proxy = new LocalTurboProxy(authorization);
        service.proxy.setNetworkType(service.networkType);
        try {
            return service.proxy.start();
        } catch (IOException e) {
            service.proxy = null;
            return -1;
        }
    }

    public static void setPort(TurboService service, int port) {
        service.port = port;
    }

    public static int getPort(TurboService service) {
        return service.port;
    }

    public static void setClient(TurboService service, IBinder client) {
        service.client = client;
    }

    public static void setPollThread(TurboService service, Thread thread) {
        service.pollThread = thread;
    }

    public static Thread getPollThread(TurboService service) {
        return service.pollThread;
    }

    public final void setNetworkType(int type) {
        this.networkType = type;
    }

    /** Applies the current network type to the proxy running on port. */
    public static void updatePort(TurboService service, int port) {
        LocalTurboProxy proxy = service.proxy;
        if (proxy != null && port == service.port) {
            proxy.setNetworkType(service.networkType);
        }
    }

    /** Bytes the proxy has passed to the app. */
    public static long getStatistics(TurboService service) {
        LocalTurboProxy proxy = service.proxy;
        return proxy != null ? proxy.getBytesRelayed() : 0L;
    }

    /** The stand-in keeps no limits, so every query answers 0. */
    public static int queryValue(TurboService service, int key) {
        return 0;
    }

    /** The TCP user timeout in ms, used as the read timeout of the proxy's server connections. */
    public static void setOption(TurboService service, int timeoutMs) {
        LocalTurboProxy proxy = service.proxy;
        if (proxy != null) {
            proxy.setUpstreamTimeout(timeoutMs);
        }
    }

    /** Checks the ad-block database at path off the binder thread; the answer goes back as code 14. */
    public static void checkAdBlock(TurboService service, String path) {
        new Thread(new AdBlockCheckTask(service, path), "turbo-adb").start();
    }

    public static void sendReply(TurboService service, Parcel reply) {
        transact(service, 14, reply);
    }

    /** Tells the app the proxy state: 0 reachable, 1 not. */
    public static void notifyState(TurboService service, boolean connected, boolean disconnected) {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(connected && !disconnected ? 0 : 1);
        transact(service, 6, parcel);
        parcel.recycle();
    }

    private static void transact(TurboService service, int code, Parcel data) {
        IBinder target = service.client;
        if (target != null) {
            try {
                target.transact(code, data, null, IBinder.FLAG_ONEWAY);
            } catch (RemoteException e) {
                // The app is gone; nothing to tell.
            }
        }
    }

    public static long getPollInterval(TurboService service) {
        return POLL_INTERVAL_MS;
    }

    /** Waits up to intervalMs for the proxy's state to change. */
    public static void poll(TurboService service, long intervalMs) {
        LocalTurboProxy proxy = service.proxy;
        if (proxy != null) {
            proxy.awaitChange(intervalMs);
        }
    }

    /** 0 while the proxy runs, -1 once it stopped (or never started). */
    public static int getStatus(TurboService service) {
        LocalTurboProxy proxy = service.proxy;
        return proxy != null ? proxy.getStatus() : -1;
    }

    public final boolean isConnected() {
        LocalTurboProxy proxy = this.proxy;
        return proxy != null && proxy.isRunning();
    }

    public final boolean isDisconnected() {
        return !isConnected();
    }

    /** True when the running state differs from the last time it was asked, or the proxy changed. */
    public final boolean hasStateChanged() {
        LocalTurboProxy proxy = this.proxy;
        boolean connected = isConnected();
        boolean changed = connected != this.wasConnected || (proxy != null && proxy.takeChanged());
        this.wasConnected = connected;
        return changed;
    }

    /** Stops the proxy; the poll thread then ends and shuts the service down. */
    public final void stop() {
        LocalTurboProxy proxy = this.proxy;
        if (proxy != null) {
            proxy.stop();
        }
    }

    public static void shutdown(TurboService service) {
        service.pollThread = null;
        service.stop();
        service.stopSelf();
    }
}
