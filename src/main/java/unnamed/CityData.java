/*
 * Supplies city data for the weather screen. loadCities parses the bundled city JSON resource into
 * a list sorted by pinyin. getSearchUrl maps a city name to the name used in a web search query. A
 * single weather fetcher is created once, when the class initialises, and getProvider hands out
 * that same instance.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CityData {
    private static final WeatherFetcher provider = new LocalWeatherFetcher((byte) 0);

    /**
     * Looks the name up in a freshly loaded city list. A match with a non-empty baiduCityName
     * swaps in that name; a match without one, or no match at all, keeps the given name. The
     * chosen name plus the weather_cn string is then URL-encoded as UTF-8 and appended to the
     * search URL.
     */
    public static String getSearchUrl(String city) {
        final String openSearch = AppEnvironment2.getAppContext().getResources().getString(R.string.weather_cn);

        try {
            ArrayList<City> cities = loadCities();
            for (int i = 0; i < cities.size(); i++) {
                City c = cities.get(i);
                if (c.name.equals(city)) {
                    if (TextUtils.isEmpty(c.baiduCityName)) {
                        city = c.name;
                    } else {
                        city = c.baiduCityName;
                    }
                    break;
                }
            }

            return "http://m.baidu.com/from=PARTNER_ID/s?word=" + URLEncoder.encode(city + openSearch, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "http://m.baidu.com/from=PARTNER_ID/s?word=" + openSearch;
        }
    }

    public static ArrayList<City> loadCities() {
        ArrayList<City> cities = new ArrayList<City>();

        try {
            JSONArray array = new JSONArray(AppEnvironment2.getAppContext().getResources().getString(R.string.city_json));

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String baiduCityName = object.optString("baiduCityName", "");
                cities.add(new City(object.getString("name"), object.getString("pinyin"), baiduCityName));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Collections.sort(cities, new CityNameComparator());
        return cities;
    }

    public static WeatherFetcher getProvider() {
        return provider;
    }

    public static String getDefaultSearchUrl() {
        return "http://m.baidu.com/from=PARTNER_ID/s?word=" + AppEnvironment2.getAppContext().getResources().getString(R.string.weather_cn);
    }
}
