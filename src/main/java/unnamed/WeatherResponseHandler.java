/*
 * Receives the weather HTTP response on behalf of a WeatherFetcher.
 */
package unnamed;

import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONObject;

final class WeatherResponseHandler extends JsonHttpResponseHandler {
    final WeatherFetcher poller;

    WeatherResponseHandler(WeatherFetcher poller) {
        super();
        this.poller = poller;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
        new StringBuilder("request failed in LeftScreenWeatherView, statusCode = ").append(statusCode).append(", response = ").append(jsonObject).append(", throwable = ").append(throwable);
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        new StringBuilder("request succeed in LeftScreenWeatherView, statusCode = ").append(statusCode).append(", response = ").append(jsonObject);
        // Listeners see the data before onResponse saves it. The set is iterated directly, so a
        // listener must not add or remove listeners from inside onWeatherData.
        Iterator iterator = this.poller.listeners.iterator();

        while (iterator.hasNext()) {
            WeatherListener one = (WeatherListener) iterator.next();
            one.onWeatherData(jsonObject);
        }

        this.poller.onResponse(jsonObject);
    }
}
