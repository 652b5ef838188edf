package unnamed;

import android.text.TextUtils;

import com.opera.android.statistics.OupengStatsReporter;

public class ThunderManager {
    private static ThunderManager instance;
    private final String appId;
    private final String clientId;
    private final String magnetPrefix;
    private final String thunderPrefix;
    private final String ed2kPrefix;
    /**
     * Set on the UI thread by ThunderNameTask and ThunderUrlTask, and reset to empty by
     * ThunderPrepareListener when preparation fails.
     */
    String pendingUrl;
    /**
     * Starts at NA. ThunderDownloadDialog sets PREPARING, ThunderPrepareListener sets PREPARED or
     * PREPARE_FAILED, and ensurePrepared can set PREPARED.
     */
    ThunderPrepareState state;
    /**
     * At most one observer is registered at a time, because startTask unregisters the previous one
     * before replacing it.
     */
    ThunderTaskObserver taskObserver;

    /**
     * Created on first call. The null check is repeated inside the lock, so concurrent first calls
     * construct only one instance.
     */
    public static ThunderManager getInstance() {
        if (instance == null) {
            synchronized (ThunderManager.class) {
                if (instance == null) {
                    instance = new ThunderManager();
                }
            }
        }
        return instance;
    }

    private ThunderManager() {
        this.appId = "YOUR_APP_ID";
        this.clientId = "YOUR_CLIENT_ID";
        this.magnetPrefix = "magnet:?xt=urn:btih:";
        this.thunderPrefix = "thunder://";
        this.ed2kPrefix = "ed2k://";
        this.state = ThunderPrepareState.NA;
        this.taskObserver = null;
    }

    /**
     * Registers the SDK's result callback. The default, ThunderNameCallback, only records the
     * returned string, whereas ThunderUrlCallback also starts a task with it.
     */
    final void prepare(ThunderResultCallback resultCallback) {
        AppEnvironment2.getAppContext();
        if (resultCallback == null) {
            resultCallback = new ThunderNameCallback(this);
        }
        ThunderSdk.setResultCallback(resultCallback);
    }

    /**
     * Returns true only when the URL has a supported prefix and the SDK calls complete without
     * throwing; any exception is printed and turns into false. For a missing or outdated helper
     * app, a non-empty pendingUrl from an earlier callback is started at once rather than waiting
     * for a new result.
     */
    final boolean handleUrl(String url, String referrer) {
        if (isSupportedUrl(url)) {
            ensurePrepared();
            try {
                if (getInstallStatus() == ThunderStatus.OK) {
                    ThunderSdk.startTask(AppEnvironment2.getMainActivity(), url, "", referrer);
                } else {
                    ThunderSdk.installAndStartTask(AppEnvironment2.getAppContext(), url, "", referrer);
                    if (TextUtils.isEmpty(this.pendingUrl)) {
                        prepare(new ThunderUrlCallback(this));
                    } else {
                        startTask(this.pendingUrl);
                    }
                }
                OupengStatsReporter.reportEvent(new ThunderHandleStat());
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Does not wait. If the SDK is not ready it only requests preparation, and state is left
     * unchanged for ThunderPrepareListener to update.
     */
    final void ensurePrepared() {
        if (this.state != ThunderPrepareState.PREPARED) {
            if (ThunderSdk.isReady()) {
                this.state = ThunderPrepareState.PREPARED;
            } else {
                ThunderSdk.prepareSdk();
            }
        }
    }

    /**
     * The prefix checks are case-sensitive, so "MAGNET:?xt=urn:btih:" returns false, as do null
     * and empty strings.
     */
    public static boolean isSupportedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("magnet:?xt=urn:btih:") || url.startsWith("thunder://") || url.startsWith("ed2k://")) {
            return true;
        }
        return false;
    }

    /**
     * Null or empty URLs are ignored. The download item is built from the URL alone, with the
     * other arguments null, false or 0, and its id ties the new observer to this task.
     */
    final void startTask(String url) {
        if (!TextUtils.isEmpty(url)) {
            DownloadItem downloadItem = DownloadManager2.getInstance().createTask(null, null, false, null, url, null, null, null, 0, false);
            if (taskObserver != null) {
                EventBus.unregister(this.taskObserver);
            }
            this.taskObserver = new ThunderTaskObserver(this, downloadItem.getId());
            EventBus.register(this.taskObserver);
            OupengStatsReporter.reportEvent(new ThunderTaskStartedStat());
        }
    }

    /**
     * Installation is checked before version support, so a missing app always reports UNINSTALLED.
     */
    public static ThunderStatus getInstallStatus() {
        return !ThunderSdk.isInstalled(AppEnvironment2.getAppContext()) ? ThunderStatus.UNINSTALLED : !ThunderSdk.isVersionSupported(AppEnvironment2.getAppContext()) ? ThunderStatus.NEED_UPDATED : ThunderStatus.OK;
    }

    public static void uninstallThunder() {
        HashUtils.uninstallPackage(AppEnvironment2.getAppContext(), "com.xunlei.downloadprovider");
        OupengStatsReporter.reportEvent(new ThunderUninstallStat());
    }
}
