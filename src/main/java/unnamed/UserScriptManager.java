/*
 * Process-wide holder that delivers user scripts to browser views. loadScripts posts a startup
 * task that calls the onScriptsLoaded hook on a low-priority thread and later flushes queued
 * requests. Until then, requestScript stores one URL per view in pending; once loaded is set, it
 * runs the concatenated script of all held UserScripts immediately.
 */
package unnamed;

import android.content.Context;
import android.webkit.URLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserScriptManager {
    private static final String[] userJsTypes = new String[]{"userjs"};
    private static UserScriptManager instance = null;
    boolean loaded = false;
    private final List<UserScript> scripts = new ArrayList();
    final Map<BrowserViewListener, String> pending = new HashMap();

    public static UserScriptManager getInstance() {
        return instance;
    }

    public static void setInstance(UserScriptManager instance) {
        UserScriptManager.instance = instance;
    }

    public UserScriptManager loadScripts(Context context) {
        StartupTaskManager.getInstance().post(new LoadUserScriptsTask(this, RunnableCallback.WebViewLoadUserJs, context));
        return this;
    }

    protected StringBuilder buildScript(String url) {
        // No scripts gives null, which deliverScript treats as nothing to run.
        if (scripts.size() <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(4096);
        for (UserScript script : scripts) {
            sb.append(script.getScript(url));
        }
        return sb;
    }

    protected final void deliverScript(BrowserViewListener view, String url) {
        StringBuilder sb = buildScript(url);
        if (sb != null) {
            view.executeScript(sb.toString());
        }
    }

    protected void onScriptsLoaded(Context context) {
    }

    public final void requestScript(BrowserViewListener view, String url) {
        // Null or empty URLs, and UI-scheme URLs that are not file URLs, get no script.
        if (!(url == null || url.length() == 0 || (!URLUtil.isFileUrl(url) && UrlUtils2.isOperaUiScheme(url)))) {
            if (this.loaded) {
                deliverScript(view, url);
            } else {
                // A later request for the same view replaces the queued URL.
                this.pending.put(view, url);
            }
        }
    }
}
