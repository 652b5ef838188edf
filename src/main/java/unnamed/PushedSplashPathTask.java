/*
 * Runnable posted by PushedSplashParser that stores the splash file's full path under the
 * "pushed_splash_path" setting. The path is the splash resource directory and the file name joined
 * by "/", so directory "/d" and "a.png" give "/d/a.png", or an empty string when no name was
 * given.
 */
package unnamed;

import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;

final class PushedSplashPathTask implements Runnable {
    final PushedSplashParser outer;
    final String path;

    PushedSplashPathTask(PushedSplashParser pushedSplashParser, String s) {
        outer = pushedSplashParser;
        path = s;
    }

    @Override
    public final void run() {
        String fullPath = TextUtils.isEmpty(path) ? "" : String.format("%s/%s",
                ResourceManager.getInstance().getResourceDir(PushedContentType.SPLASH), path);
        SettingsManager.getInstance().setStringValue("pushed_splash_path", fullPath);
    }
}
