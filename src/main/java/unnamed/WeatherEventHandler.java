/*
 * Event-bus subscriber that keeps a LeftScreenWeatherView in step with weather requests, city
 * changes and night mode switches.
 */
package unnamed;

import android.text.TextUtils;

import com.opera.android.leftscreen.LeftScreenWeatherView;

public final class WeatherEventHandler {
    final LeftScreenWeatherView weatherView;

    private WeatherEventHandler(LeftScreenWeatherView weatherView) {
        this.weatherView = weatherView;
    }

    public WeatherEventHandler(LeftScreenWeatherView weatherView, byte stub) {
        this(weatherView);
    }

    @Subscribe
    public final void onWeatherRequested(WeatherRequestEvent event) {
        // A refresh request starts a fetch only when no weather data is stored yet.
        if (event.refresh) {
            WeatherFetcher weatherManager = this.weatherView.weatherManager;
            if (TextUtils.isEmpty(LeftScreenStorage.getInstance().getValue("weatherData"))) {
                weatherManager.executor.execute(weatherManager.fetchTask);
            }
        }
    }

    @Subscribe
    public final void onCityChanged(CityChangedEvent event) {
        // Shows the new city and rebuilds the view's search URL from it. It then queues a fetch on
        // the fetcher's single-thread executor.
        LeftScreenWeatherView.getCityWeatherText(this.weatherView).setText(event.city);
        LeftScreenWeatherView.setCity(this.weatherView, CityData.getSearchUrl(event.city));
        WeatherFetcher weatherFetcher = LeftScreenWeatherView.getWeatherManager(this.weatherView);
        weatherFetcher.executor.execute(weatherFetcher.fetchTask);
    }

    @Subscribe
    public final void onNightModeChanged(BooleanHolder3 event) {
        // Recolours the air-quality value according to the event's enabled flag.
        this.weatherView.updateAqiColor(this.weatherView.aqi, event.enabled);
    }
}
