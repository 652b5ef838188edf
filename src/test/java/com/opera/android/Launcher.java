package com.opera.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.EventBus;
import unnamed.LocalWeatherServer;
import unnamed.TabMenuEventHandler;

/**
 * Starts the app as the system would: the manifest's MAIN/LAUNCHER activity, then each activity
 * that it starts in turn, until one stays up.
 */
public final class Launcher {
    private static LocalWeatherServer weather;

    private Launcher() {
    }

    /**
     * The start page's weather card fetches as the app starts. Unless the test points the weather
     * host elsewhere, a local weather server answers at once: an unreachable host's retries sleep,
     * and each sleep moves the looper's clock under the test.
     */
    private static void answerWeather() throws IOException {
        String hosts = System.getProperty("app.server.hosts", "");
        if (!hosts.contains("api.weather-provider.example=")) {
            if (weather == null) {
                weather = new LocalWeatherServer().start();
            }
            System.setProperty("app.server.hosts", (hosts.isEmpty() ? "" : hosts + ",")
                    + "api.weather-provider.example=" + weather.getUrl());
        }
    }

    public static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest declares no launcher activity");
        }
        return main.setClassName(context, found.get(0).activityInfo.name);
    }

    /**
     * Each start stands for a new process, but the bus is static: the handler that an earlier
     * start's tab menu registered for the life of its process would act on this start's tabs,
     * and the tab menu reads the saved thumbnails once per process.
     */
    private static void dropOldTabMenuHandlers() {
        try {
            Field field = EventBus.class.getDeclaredField("subscriptions");
            field.setAccessible(true);
            for (Object subscription : (List<?>) field.get(null)) {
                Field subscriber = subscription.getClass().getDeclaredField("subscriber");
                subscriber.setAccessible(true);
                if (subscriber.get(subscription) instanceof TabMenuEventHandler) {
                    EventBus.unregister(subscriber.get(subscription));
                }
            }
            Field loadPosted = TabMenu.class.getDeclaredField("sLoadPosted");
            loadPosted.setAccessible(true);
            loadPosted.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Activity start(Intent intent) throws ClassNotFoundException, IOException {
        // Under native graphics the first thread that draws sets them up, and the app's background
        // threads racing there abort the JVM: the test's own thread draws first.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        dropOldTabMenuHandlers();
        answerWeather();
        while (true) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || !activity.isFinishing()) {
                return activity;
            }
            intent = next;
        }
    }

    /** Starts the app from its launcher and returns the main activity. */
    public static OperaMainActivity startApp() throws ClassNotFoundException, IOException {
        return (OperaMainActivity) start(launcherIntent());
    }
}
