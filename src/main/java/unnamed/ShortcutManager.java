/*
 * Installs home-screen shortcuts. createShortcut builds a launcher intent for a predefined
 * ShortcutType, installs it, adds the type's name to a comma-joined list in the "shortcut" setting
 * and shows a toast. addShortcutOnce reads that list and calls createShortcut only for names not
 * yet in it. addBookmarkShortcut installs a shortcut that opens a URL, with the site's icon when
 * one is obtained and a default drawable otherwise.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.opera.android.OperaStartActivity;
import com.opera.android.settings.SettingsManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class ShortcutManager {
    private static ShortcutManager instance;

    private ShortcutManager() {
    }

    public synchronized static ShortcutManager getInstance() {
        if (instance == null) {
            instance = new ShortcutManager();
        }
        return instance;
    }

    /**
     * Add a shortcut of pre-defined type to homescreen
     */
    public static void createShortcut(Context context, ShortcutType shortcutType) {
        // A null type installs nothing and records nothing.
        if (shortcutType == null) {
            return;
        }

        String shortcutTitle = "";
        int shortcutImageId = 0;
        Intent shortcutIntent = null;
        switch (shortcutType) {
            case NEWSFLOW:
                shortcutTitle = context.getString(R.string.in_app_brand_newsflow_name);
                shortcutImageId = R.drawable.logo_newsflow_icon_shortcut;
                //just shortcut to the newsflow mode, nothing special
                shortcutIntent = new Intent(Intent.ACTION_VIEW, null, context, OperaStartActivity.class);
                // The explicit intent to OperaStartActivity carries the launcher category, a
                // "from" extra of "shortcut" and the newsflow mode for the start activity to read.
                shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                shortcutIntent.putExtra("from", "shortcut");
                IntentExtras.putMode(shortcutIntent, IntentMode.ENTER_NEWSFLOW_MODE);
                break;
            default:
                break;
        }

        Intent.ShortcutIconResource shortcutIconResource = Intent.ShortcutIconResource.fromContext(context,
                shortcutImageId);
        HashUtils.installShortcut(context, shortcutTitle, shortcutIconResource, shortcutIntent);

        // Add to SettingsManager for tracking
        String key = shortcutType.getName();
        Set<String> shortcuts = loadShortcutNames();
        // The set drops duplicates, so adding "newsflow" to a stored "newsflow" keeps one entry.
        // Order after joining follows the HashSet, and names must not contain commas because the
        // list is split on them.
        shortcuts.add(key);
        String value = TextUtils.join(",", shortcuts);
        SettingsManager.getInstance().setStringValue("shortcut", value);

        // Let user know we added a shortcut
        String userMsg = context.getString(R.string.shortcut_tip, shortcutTitle);
        ToastUtils.makeText(context, userMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Add bookmark/url shortcut on homescreen
     */
    public static void addBookmarkShortcut(Context context, String title, String url) {
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN, //
            Uri.parse(url), context, OperaStartActivity.class);
        IntentExtras.putMode(shortcutIntent, IntentMode.BOOKMARK_HOMESCREEN_SHORTCUT);

        IconLoader iconLoader = IconLoader.getInstance();
        Bitmap icon = null;
        // An empty URL skips the icon lookup and ends in the default drawable.
        if (!TextUtils.isEmpty(url)) {
            String base = UrlUtils.getBaseUrl(url);
            ActivityManager am = (ActivityManager) AppEnvironment2.getAppContext().getSystemService(
                Context.ACTIVITY_SERVICE);
            // The icon is square at the launcher's large icon size. The loader is tried with the
            // base URL first, then the cache keyed by the full URL.
            int iconWidth = am.getLauncherLargeIconSize();
            int iconHeight = iconWidth;
            icon = iconLoader.loadIcon(null, iconWidth, iconHeight, base);
            if (icon == null) {
                Bitmap cached = IconCache.getCachedIcon(url);
                icon = cached;
            }
            icon = IconBitmapFactory.roundCorners(iconWidth, iconHeight, icon);
        }

        // A bitmap is both put on the intent and passed to the installer.
        if (icon != null) {
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
            HashUtils.installShortcut(context, title, icon, shortcutIntent);
        } else {
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource //
                .fromContext(context, R.drawable.browser_mini_icon);
            HashUtils.installShortcut(context, title, iconResource, shortcutIntent);
        }
    }

    /**
     * Load names of shortcuts previously added by app
     */
    private static Set<String> loadShortcutNames() {
        String raw = SettingsManager.getInstance().getStringValue("shortcut");
        // An empty stored value splits into an empty array, which gives an empty set.
        return new HashSet<String>(Arrays.asList(TextUtils.split(raw, ",")));
    }

    /**
     * Add pre-defined shortcut once
     */
    public static void addShortcutOnce(Context context, ShortcutType shortcutType) {
        Set<String> names = loadShortcutNames();
        // Only names recorded by createShortcut count here; bookmark shortcuts are not tracked.
        if (!names.contains(shortcutType.getName())) {
            createShortcut(context, shortcutType);
        }
    }
}
