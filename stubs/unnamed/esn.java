/*
 * Stands in for the client entry class of a third-party push SDK (registration with an app id and
 * key, and unregistration), which no served artifact provides. This plain version keeps only the
 * registration state on the device, in the "mi_push_sdk_settings" preferences the push channel
 * already uses; no push connection is made, so messages arrive only through the app's own ping
 * service.
 */
package unnamed;

import android.content.Context;

public final class esn {
    private static final String PREFS = "mi_push_sdk_settings";

    private esn() {
    }

    /** Registers the app with the push service under appId and appKey. */
    public static void a(Context context, String appId, String appKey) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("sdk_app_id", appId)
                .putBoolean("sdk_registered", true)
                .apply();
    }

    /** Unregisters the app from the push service. */
    public static void f(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("sdk_registered", false)
                .apply();
    }
}
