/*
 * Callback given the full weather JSON after each successful request.
 */
package unnamed;

import org.json.JSONObject;

public interface WeatherListener {
    void onWeatherData(JSONObject weatherData);
}
