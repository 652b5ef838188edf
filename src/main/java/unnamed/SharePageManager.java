package unnamed;

import android.content.Context;
import android.content.Intent;

import com.opera.base.ThreadUtils;

/**
 * Knows whether pages can be shared anywhere: the apps that take a shared page (ACTION_SEND of
 * text/plain) are looked up once, off the UI thread, on the first question. While that runs the
 * settings screen shows the share row as loading; when it ends a NamedEvent("share_page") lets the
 * screen refresh, and the row stays only if some app was found.
 */
public final class SharePageManager {
    private static boolean started;
    private static volatile boolean loading;
    private static volatile int targetCount;

    public static boolean isLoading() {
        ensureStarted();
        return loading;
    }

    /** True while loading, then true only when at least one share target exists. */
    public static boolean isAvailable() {
        ensureStarted();
        return loading || targetCount > 0;
    }

    private static synchronized void ensureStarted() {
        if (started) {
            return;
        }
        started = true;
        loading = true;
        final Context context = AppEnvironment2.getAppContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                targetCount = context.getPackageManager().queryIntentActivities(intent, 0).size();
                loading = false;
                ThreadUtils.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.post(new NamedEvent("share_page"));
                    }
                });
            }
        }, "SharePageManager").start();
    }
}
