/*
 * Stands in for the entry class of the third-party "Thunder" downloader SDK, which no served
 * artifact provides. This plain version hands a link to the installed Thunder app with a VIEW
 * intent addressed to its package. It cannot install that app: installAndStartTask reports an
 * empty result, so no installer download is started.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class ThunderSdk {
    private static final String PACKAGE = "com.xunlei.downloadprovider";

    private static ThunderInitParams params;
    private static ThunderResultCallback resultCallback;
    private static boolean ready;

    private ThunderSdk() {
    }

    public static void init(Context context, String clientId, ThunderInitParams initParams) {
        params = initParams;
        prepareSdk();
    }

    /** Marks the SDK ready and tells the prepare callback given to init. */
    public static void prepareSdk() {
        ready = true;
        if (params != null && params.prepareCallback != null) {
            params.prepareCallback.onPrepared();
        }
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setResultCallback(ThunderResultCallback callback) {
        resultCallback = callback;
    }

    public static boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Any installed version is taken as supported. */
    public static boolean isVersionSupported(Context context) {
        return isInstalled(context);
    }

    /** Opens the link in the Thunder app. The name argument is not used by this stand-in. */
    public static void startTask(Activity activity, String url, String name, String referrer) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(PACKAGE);
        if (referrer != null) {
            intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse(referrer));
        }
        activity.startActivity(intent);
    }

    /** The Thunder app cannot be installed from here: the result is an empty string. */
    public static void installAndStartTask(Context context, String url, String name, String referrer) {
        if (resultCallback != null) {
            resultCallback.onResult("");
        }
    }
}
