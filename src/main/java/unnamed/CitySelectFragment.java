/*
 * Runs the city picker screen. It builds a combined list of hot-city names and parsed cities and
 * shows it through CityListAdapter. SearchTextWatcher narrows the list as the user types, and
 * LetterSelectListener jumps by letter while a short-lived overlay shows that letter. These helper
 * classes read and replace the fragment's package-visible fields directly, so visibleCities,
 * letterPositions and sectionLabels are state shared among them. Leaving the screen, by tapping a
 * city or the cancel button, goes through openCitySearch.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.opera.android.custom_views.AlphabetListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public final class CitySelectFragment extends BaseFragment implements View.OnClickListener {
    CityListAdapter adapter;
    private AlphabetListView alphabetView;
    private LinearLayout cityHeader;
    ListView cityList;
    private TextView currentCityView;
    Handler handler;
    HashMap<String, Integer> letterPositions;
    HideToastTask hideToastTask;
    ArrayList<City> allCities;
    ArrayList<City> hotCities;
    private String[] hotCityNames;
    EditText searchBox;
    String[] sectionLabels;
    TextView toast;
    ArrayList<City> visibleCities;

    public CitySelectFragment() {}

    /**
     * Maps pinyin to a section key: "-" gives "&", blank gives "#", a leading ASCII letter gives
     * that letter in upper case, and anything else gives "#". Example: " beijing" trims to "b" and
     * returns "B".
     */
    static String sectionOf(String pinyin) {
        String section;

        if (pinyin.equals("-")) {
            section = "&";
        } else {
            if (pinyin == null || pinyin.trim().length() == 0) {
                section = "#";
            } else {
                pinyin = pinyin.trim().substring(0, 1);
                if (Pattern.compile("^[A-Za-z]+$").matcher(String.valueOf(pinyin.charAt(0))).matches()) {
                    section = String.valueOf(pinyin.charAt(0)).toUpperCase(Locale.getDefault());
                } else {
                    section = "#";
                }
            }
        }

        return section;
    }

    /**
     * Names from the hot_cities array go first with empty pinyin, so they fall in section "#"; the
     * parsed, sorted cities follow. visibleCities ends up referring to the same list object as
     * allCities.
     */
    private void loadCities() {
        this.hotCityNames = this.getResources().getStringArray(R.array.hot_cities);
        String[] names = this.hotCityNames;

        for (int i = 0; i < names.length; ++i) {
            String name = names[i];
            allCities.add(new City(name, "", ""));
        }

        hotCities = CityData.loadCities();
        allCities.addAll(hotCities);
        visibleCities = allCities;
    }

    final void openCitySearch() {
        // Acts only while the fragment is attached and not being removed, since getActivity() is
        // needed for the keyboard and for the fragment switch.
        if (!this.isDetached() && this.isAdded() && !this.isRemoving()) {
            KeyboardUtils.hideKeyboard(this.getActivity().getCurrentFocus());
            EventBus.post(new OpenFragmentEvent("leftscreen_weather_selectcity_fragment", true));
        }
    }

    public final void onClick(View v) {
        // executePendingTransactions returns true when it ran pending transactions. The click is
        // handled only when there were none.
        if (!this.getActivity().getFragmentManager().executePendingTransactions()) {
            if (v.getId() == R.id.cancel_button) {
                this.openCitySearch();
            }
        }
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.leftscreen_city_select_fragment, container, false);
        view.findViewById(R.id.cancel_button).setOnClickListener(this);
        allCities = new ArrayList<City>();
        alphabetView = (AlphabetListView) view.findViewById(R.id.city_alphabet_listview);
        cityHeader = (LinearLayout) view.findViewById(R.id.city_header);
        currentCityView = (TextView) view.findViewById(R.id.current_city);
        String city = LeftScreenStorage.getInstance().getValue("city");
        if (city != null) {
            currentCityView.setText(city);
        }

        alphabetView.letterListener = new LetterSelectListener(this, (byte) 0);
        letterPositions = new HashMap<String, Integer>();
        handler = new Handler();
        hideToastTask = new HideToastTask(this, (byte) 0);

        // Must run before the adapter is built, because the adapter constructor reads
        // visibleCities and overwrites letterPositions and sectionLabels.
        loadCities();
        adapter = new CityListAdapter(this, this.getActivity());
        cityList = (ListView) view.findViewById(R.id.city_listview);
        cityList.setOnItemClickListener(new CityItemClickListener(this));
        cityList.setAdapter(adapter);

        searchBox = (EditText) view.findViewById(R.id.city_search);
        searchBox.addTextChangedListener(new SearchTextWatcher(this));

        // Overlay that briefly shows the selected index letter
        toast = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.leftscreen_city_select_toast, null);
        // The overlay starts invisible (4 is INVISIBLE) and is attached to the window manager, not
        // to this view tree. In the layout params, -2 sizes it to its content, type 2 is an
        // application window, flags 24 make it neither focusable nor touchable, and -3 requests a
        // translucent format.
        toast.setVisibility(4);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(-2, -2, 2, 24, -3);
        ((WindowManager) getActivity().getSystemService("window")).addView(toast, params);

        return view;
    }

    @Override
    public void onDestroyView() {
        // The overlay was added straight to the window manager, so it must be removed here or it
        // stays attached after the view is gone.
        if (toast != null) {
            ((WindowManager) getActivity().getSystemService("window")).removeView(toast);
        }
        super.onDestroyView();
    }
}
