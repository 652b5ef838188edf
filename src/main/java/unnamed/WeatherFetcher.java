/*
 * Base for a weather source that fetches on its own single-thread scheduler. Results go through
 * WeatherResponseHandler to the registered listeners and then to the subclass's onResponse.
 * Subclasses supply the city to query and the label for each value range.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public abstract class WeatherFetcher {
    /**
     * Upper bounds of the label ranges; a value is labelled by the first bound it does not exceed.
     */
    private static final int[] buckets = {50, 100, 150, 200, 300, 500};
    /**
     * Static, so it is shared by all instances and only the first start schedules the hourly
     * refresh.
     */
    public static volatile boolean refreshScheduled = false;
    final Runnable fetchTask;
    ScheduledExecutorService executor;
    Set<WeatherListener> listeners;
    final AsyncHttpResponseHandler responseHandler;

    public WeatherFetcher() {
        this.responseHandler = new WeatherResponseHandler(this);
        this.fetchTask = new WeatherFetchTask(this);
        this.listeners = new HashSet<WeatherListener>();
        this.executor = Executors.newSingleThreadScheduledExecutor();
    }

    protected abstract String getCity();

    protected abstract String getLabel(int index);

    public final void addListener(WeatherListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null!");
        } else {
            this.listeners.add(listener);
        }
    }

    protected abstract void onResponse(JSONObject response);

    public final String getLabelForValue(int value) {
        // Clamping to 50..500 means the loop always returns. Example: 10 becomes 50 and gets label
        // 0, 120 gets label 2 (bound 150), and 900 becomes 500 and gets label 5.
        int bucket = MathUtils.clamp(buckets[0], value, buckets[buckets.length - 1]);

        for (int i = 0; i < buckets.length; ++i) {
            if (bucket <= buckets[i]) {
                return this.getLabel(i);
            }
        }

        return this.getLabel(buckets.length);
    }

    public final void start() {
        this.executor.execute(this.fetchTask);
        if (!refreshScheduled) {
            // Refresh hourly, starting a few minutes past the next full hour
            Calendar now = Calendar.getInstance();
            int firstDelay;
            // At minute 20 the first delay is 43, landing at 3 past the next hour. At minutes 0 to
            // 3 it is a full 60 minutes.
            if (now.get(Calendar.MINUTE) > 3) {
                firstDelay = 63 - now.get(Calendar.MINUTE);
            } else {
                firstDelay = 60;
            }

            this.executor.scheduleAtFixedRate(this.fetchTask, (long) firstDelay, 60L, TimeUnit.MINUTES);
            refreshScheduled = true;
        }
    }

    public final void removeListener(WeatherListener listener) {
        this.listeners.remove(listener);
    }
}
