/*
 * Background task that pings, in order, each URL of the single list passed to it and ignores every
 * result.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

final class UrlPingTask extends AsyncTask {

    private final Context appContext;

    UrlPingTask(Context context) {
        super();
        // Keeps the application context, so the task does not hold on to a shorter-lived context
        // such as an Activity while pings run.
        this.appContext = context.getApplicationContext();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // params[0] must be the List that HttpUtils.pingUrls wraps; the URLs are pinged one after
        // another within this task.
        List<String> urls = (List<String>) ((List[]) params)[0];
        for (String url : urls) {
            HttpUtils.pingUrl(appContext, url);
        }
        return null;
    }
}
