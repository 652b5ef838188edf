/*
 * Weather fetcher that reads the city to query from LeftScreenStorage and saves each successful
 * response back there. Its level labels come from the weather_cities string array.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

final class LocalWeatherFetcher extends WeatherFetcher {
    private final String[] cityNames;

    private LocalWeatherFetcher() {
        this.cityNames = AppEnvironment2.getAppContext().getResources().getStringArray(R.array.weather_cities);
    }

    LocalWeatherFetcher(byte stub) {
        this();
    }

    protected final String getCity() {
        String city = LeftScreenStorage.getInstance().getValue("city");
        // With no saved city, an empty string is sent as the city value.
        if (city == null) {
            city = "";
        }

        return city;
    }

    protected final String getLabel(int index) {
        // getLabelForValue passes indexes 0 to 5, so the array needs at least six entries.
        return this.cityNames[index];
    }

    protected final void onResponse(JSONObject response) {
        try {
            LeftScreenStorage storage = LeftScreenStorage.getInstance();
            // If the response has no "city" string, getString throws before any put and nothing is
            // stored. Otherwise both values are written with a single apply.
            String[] keyValuePairs = {"city", response.getString("city"), "weatherData", response.toString()};

            for (int i = 0; i < keyValuePairs.length; i += 2) {
                storage.editor.putString(keyValuePairs[i], keyValuePairs[i + 1]);
            }

            storage.editor.apply();
        } catch (JSONException e) {
        }
    }
}
