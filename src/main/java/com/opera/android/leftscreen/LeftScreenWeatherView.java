/*
 * Shows current weather in a view inflated from XML. After inflation it shows a loading
 * placeholder, subscribes to the weather fetcher and starts it. Each onWeatherData callback then
 * fills in the temperature digits, the city and weather text, the AQI number, level and badge
 * color, and the weather icon. While attached, a WeatherEventHandler is also registered on the
 * event bus. Clicks either open a city selection fragment or open the stored search URL in the
 * main activity. onFinishInflate must run before onWeatherData or updateAqiColor, since it looks
 * up every child view they touch.
 */
package com.opera.android.leftscreen;

import com.opera.android.R;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.opera.android.nightmode.NightModeRelativeLayout;
import com.opera.android.settings.SettingsManager;
import com.opera.android.statistics.OupengStatsReporter;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppEnvironment2;
import unnamed.CitySelectFragment;
import unnamed.CityData;
import unnamed.EventBus;
import unnamed.EventThread;
import unnamed.FragmentSwitch;
import unnamed.HashUtils;
import unnamed.NewsListSource;
import unnamed.NewsListStat;
import unnamed.OpenSource;
import unnamed.PageSource;
import unnamed.WeatherEventHandler;
import unnamed.WeatherFetcher;
import unnamed.WeatherListener;

public class LeftScreenWeatherView extends NightModeRelativeLayout implements View.OnClickListener, WeatherListener {

    /**
     * Last AQI read by onWeatherData; negative when the record gave no usable value.
     */
    public int aqi;
    /**
     * Fetcher taken from CityData in each constructor; this view subscribes to it to receive
     * onWeatherData calls.
     */
    public final WeatherFetcher weatherManager;
    /**
     * Event bus handler bound to this view; registered in onAttachedToWindow and unregistered in
     * onDetachedFromWindow.
     */
    private final WeatherEventHandler weatherListener;

    /**
     * Search URL for the displayed city, opened by clicks outside the city text and AQI number;
     * when empty, onClick uses the default search URL instead.
     */
    private String city;

    private View contentView;
    private View placeholderView;
    private ImageView tensIcon;
    private ImageView onesIcon;
    private ImageView signIcon;
    private TextView cityWeatherText;
    private TextView aqiText;
    private TextView aqiLevelText;
    private ImageView weatherIcon;
    private View footerView;
    // Digit images for 0..9, used to draw the temperature
    private int[] digitIcons = new int[] { R.drawable.num_0, R.drawable.num_1, R.drawable.num_2, R.drawable.num_3, R.drawable.num_4, R.drawable.num_5, R.drawable.num_6, R.drawable.num_7, R.drawable.num_8, R.drawable.num_9 };

    /**
     * Both constructors set the same fetcher and handler; every child view field stays null until
     * onFinishInflate.
     */
    public LeftScreenWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.weatherManager = CityData.getProvider();
        this.weatherListener = new WeatherEventHandler(this, (byte) 0);
    }

    public LeftScreenWeatherView(Context context) {
        super(context);
        this.weatherManager = CityData.getProvider();
        this.weatherListener = new WeatherEventHandler(this, (byte) 0);
    }

    // Colors the AQI badge by pollution level; a negative value means no data
    public final void updateAqiColor(int aqi, boolean nightMode) {
        // Bands are checked in order: 0–50, 51–100, 101–150, 151–200, 201–300, 301–500 and above
        // 500, each with its own day and night color; any negative value gets the no-data pair.
        // For example, aqi 120 fails the <51 and <101 tests and lands in the <151 band.
        int colorValue;
        if (aqi >= 0)
            if (aqi < 51)
                colorValue = nightMode ? -15449070 : -9250450;
            else if (aqi < 101)
                colorValue = nightMode ? -13221376 : -5452271;
            else if (aqi < 151)
                colorValue = nightMode ? -10992896 : -13794;
            else if (aqi < 201)
                colorValue = nightMode ? -9224448 : -27371;
            else if (aqi < 301)
                colorValue = nightMode ? -9102302 : -1881002;
            else if (aqi <= 500)
                colorValue = nightMode ? -10090369 : -6348942;
            else
                colorValue = nightMode ? -11861868 : -11073465;
        else
            colorValue = nightMode ? 1085979322 : -4539718;

        // The AQI text background must be a GradientDrawable, or this cast throws
        // ClassCastException; setColor then tints that background drawable.
        GradientDrawable drawable = (GradientDrawable) this.aqiText.getBackground();
        ((GradientDrawable) drawable).setColor(colorValue);
    }

    /**
     * Takes one weather record: temp, city, weather and img are required, and aqi is optional.
     * Every key is read before the first view change, so a missing required key throws
     * JSONException, which is caught and leaves the view untouched.
     */
    @Override
    public final void onWeatherData(JSONObject value) {
        try {
            int temp = value.getInt("temp");
            String cityName = value.getString("city");
            String weather = value.getString("weather");
            String aqiString = value.optString("aqi");
            String weatherImg = value.getString("img");
            // Switch from the loading placeholder to the full content.
            contentView.setVisibility(View.VISIBLE);
            placeholderView.setVisibility(View.GONE);
            cityWeatherText.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
            signIcon.setVisibility(temp < 0 ? View.VISIBLE : View.GONE);
            // The temperature is drawn with digit images: the sign icon shows only below zero, and
            // the tens digit only when it is nonzero. For example, -7 shows the sign and a ones
            // digit of 7, while 23 shows tens 2 and ones 3.
            int offset = Math.abs(temp);
            int tens = offset / 10;
            int ones = offset % 10;
            if (tens > 0) {
                tensIcon.setVisibility(View.VISIBLE);
                tensIcon.setImageResource(digitIcons[tens]);
            } else {
                tensIcon.setVisibility(View.GONE);
            }
            onesIcon.setImageResource(digitIcons[ones]);
            cityWeatherText.setText(new StringBuilder().append(cityName).append("  ").append(weather).toString());
            // Keep this city's search URL for later clicks.
            city = CityData.getSearchUrl(cityName);

            // -1 is passed as the fallback; any negative result takes the no-data branch below.
            aqi = HashUtils.parseInt(aqiString, -1);
            // With no AQI, the number shows a default string and the level label is hidden;
            // INVISIBLE rather than GONE keeps its layout space. Otherwise the fetcher maps the
            // number to a level label.
            if (aqi < 0) {
                aqiText.setText(getResources().getString(R.string.infobar_weather_default_aqi));
                aqiLevelText.setVisibility(View.INVISIBLE);
            } else {
                aqiText.setText(aqiString);
                aqiLevelText.setVisibility(View.VISIBLE);
                aqiLevelText.setText(weatherManager.getLabelForValue(aqi));
            }
            // The badge color follows the night_mode setting as it is at each update.
            updateAqiColor(aqi, SettingsManager.getInstance().getBooleanValue("night_mode"));
            // The icon is looked up by the drawable name given in img, within the main activity's
            // package.
            weatherIcon.setImageResource(getResources().getIdentifier(weatherImg, "drawable", AppEnvironment2.getMainActivity().getPackageName()));
        } catch (JSONException unused) {
        }
    }

    /**
     * Static accessors that expose private fields to code outside this class.
     */
    public static TextView getCityWeatherText(LeftScreenWeatherView view) {
        return view.cityWeatherText;
    }

    public static void setCity(LeftScreenWeatherView view, String city) {
        view.city = city;
    }

    public static WeatherFetcher getWeatherManager(LeftScreenWeatherView view) {
        return view.weatherManager;
    }

    /**
     * While attached, the event handler receives events on the main thread and this view is a
     * fetcher listener; onDetachedFromWindow undoes both.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.register(this.weatherListener, EventThread.Main);
        this.weatherManager.addListener(this);
    }

    /**
     * The city text and AQI number open a city selection fragment through the event bus, under a
     * named back stack entry. Any other click, including one on the view itself, records a weather
     * search stat and opens the stored search URL, or the default one when city is empty.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.infobar_weather_text_city || id == R.id.infobar_weather_aqi_number) {
            FragmentSwitch fragmentSwitch = new FragmentSwitch(new CitySelectFragment());
            fragmentSwitch.backStackName = "leftscreen_weather_selectcity_fragment";
            EventBus.post(fragmentSwitch);
        } else {
            OupengStatsReporter.report(new NewsListStat(NewsListSource.weather_search, PageSource.home));
            AppEnvironment2.getMainActivity().onGo(TextUtils.isEmpty(city) ? CityData.getDefaultSearchUrl() : city, OpenSource.UiLink);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        this.weatherManager.removeListener(this);
        EventBus.unregister(this.weatherListener);
        super.onDetachedFromWindow();
    }

    /**
     * Looks up every child view and wires click listeners on the city text and AQI number. It then
     * shows the loading state: placeholder visible; content, city text and footer hidden; loading
     * icon set. Fetching starts here at inflation, not at attach.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(R.id.infobar_full_weather_layout);
        placeholderView = findViewById(R.id.infobar_weather_null);
        footerView = findViewById(R.id.news_score_result_layout);
        tensIcon = (ImageView) findViewById(R.id.infobar_weather_int_tens);
        onesIcon = (ImageView) findViewById(R.id.infobar_weather_int_ones);
        signIcon = (ImageView) findViewById(R.id.infobar_weather_int_sign);
        cityWeatherText = (TextView) findViewById(R.id.infobar_weather_text_city);
        cityWeatherText.setOnClickListener(this);
        aqiText = (TextView) findViewById(R.id.infobar_weather_aqi_number);
        aqiText.setOnClickListener(this);
        aqiLevelText = (TextView) findViewById(R.id.infobar_weather_aqi_level);
        weatherIcon = (ImageView) findViewById(R.id.infobar_weather_icon);
        contentView.setVisibility(View.GONE);
        placeholderView.setVisibility(View.VISIBLE);
        cityWeatherText.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        weatherIcon.setImageResource(R.drawable.weather_infobar_loading_icon);
        this.weatherManager.addListener(this);
        this.weatherManager.start();
        // The whole view is clickable too, and such clicks take the search branch of onClick.
        setOnClickListener(this);
    }
}
