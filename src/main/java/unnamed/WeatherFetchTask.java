/*
 * Builds the weather request URL for the poller's current city and sends it with the poller's
 * response handler.
 */
package unnamed;

import android.net.Uri;

final class WeatherFetchTask implements Runnable {
    final WeatherFetcher poller;

    WeatherFetchTask(WeatherFetcher poller) {
        this.poller = poller;
    }

    public final void run() {
        String[] queryParams = {"city", this.poller.getCity()};
        Uri.Builder builder = Uri.parse("http://api.weather-provider.example/weather/v2").buildUpon();

        // With two entries, length / 2 is 1, so the loop body runs once and adds the city
        // parameter.
        for (int i = 0; i < queryParams.length / 2; i += 2) {
            builder.appendQueryParameter(queryParams[0], queryParams[1]);
        }

        // The user agent goes in as "_u", and the finished URL passes through UrlFilter2 before
        // the request.
        builder.appendQueryParameter("_u", DeviceInfoUtils.getUserAgent(AppEnvironment2.getAppContext(), false));
        HttpClient2.get(UrlFilter2.filter(builder.build().toString()), this.poller.responseHandler);
    }
}
