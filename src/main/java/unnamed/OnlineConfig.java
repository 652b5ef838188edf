/*
 * Loads the online configuration JSON, from pushed content or the cached copy, into a fresh
 * Config2 and swaps it in. readConfig collects the A/B test list and applies the "default"
 * section. It then picks or reuses a test group and applies the section named after that group, so
 * group values override the defaults. The group choice is sticky: SaveTestGroupTask persists it,
 * and it is reused while its test is still listed. A successful validate also posts a
 * ConfigChangedNotifier.
 */
package unnamed;

import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OnlineConfig implements ContentValidator {

	private static OnlineConfig instance;

	public Config2 config;

	public OnlineConfig() {
		config = new Config2();
	}

	/**
	 * Lazily creates the single shared instance. The method is synchronized so that concurrent
	 * first calls get the same object.
	 */
	public static synchronized OnlineConfig getInstance() {
		if (instance == null) {
			instance = new OnlineConfig();
		}
		return instance;
	}

	/**
	 * Returns the stored group id while its test is still listed. Otherwise it draws a new group,
	 * persists the choice when running in the main process, and falls back to "default" when no
	 * group is drawn. Example: a stored "x_B" is kept as long as a test named "x" is in the list.
	 */
	private String pickTestGroup(ArrayList<AbTest> tests) {
		boolean needsJoin = true;
		SettingsManager management = SettingsManager.getInstance();
		String testId = management.getStringValue("ab_test_id");
		if (!TextUtils.isEmpty(testId)) {
			// A stored id is the test name followed by a two-character group suffix
			for (int i = 0; i < tests.size(); i++) {
				// A match means the stored group belongs to a test that is still offered, so no
				// new draw happens.
				if (tests.get(i).name.equals(testId.substring(0, testId.length() - "_X".length()))) {
					needsJoin = false;
					break;
				}
			}
		}
		if (needsJoin) {
			String joinInfo = management.getStringValue("ab_test_join_info");
			// Test names in this set were offered before, and pickWeightedGroup skips them.
			// pickWeightedGroup also adds the newly offered names to this same set before it is
			// saved.
			Set<String> joinedTests = new HashSet(DataUtils.splitCommaList(joinInfo));
			testId = pickWeightedGroup(tests, joinedTests);
			if (ProcessChecker.isMainProcess(AppEnvironment2.getAppContext())) {
				// Only the main process writes the choice. The set and id are stored when the
				// posted task runs.
				ThreadUtils.post(new SaveTestGroupTask(this, joinedTests, testId));
			}
			// A null id is saved as empty by the task but returned here as "default", so no group
			// section is applied.
			if (testId == null) {
				testId = "default";
			}
		}
		return testId;
	}

	/**
	 * Every eligible test not joined before is added to set whether or not it wins, so it is never
	 * offered again. Example: eligible ratios 0.2 and 0.3 sum to 0.5, which leaves a null entry of
	 * weight 0.5. A chosen test gets "_A" or "_B" with equal chance. An empty list returns null.
	 */
	private static String pickWeightedGroup(List<AbTest> list, Set<String> set) {
		String id = null;
		int size = list.size();
		if (size > 0) {
			WeightedRandom weightedRandom = new WeightedRandom();
			float ratioSum = 0.0F;
			for (AbTest test : list) {
				if (set.contains(test.name)) {
					continue;
				}
				if (test.isEligible()) {
					set.add(test.name);
					weightedRandom.add(test, (float)test.ratio);
					ratioSum = (float) (test.ratio + ratioSum);
				}
			}
			// The remaining weight stands for joining no test
			if (ratioSum < 1.0F) {
				// With no eligible tests the sum is 0, so null gets weight 1. When the ratios
				// reach 1 or more, no null weight is added.
				weightedRandom.add(null, 1.0F - ratioSum);
			}
			AbTest selectedTest = (AbTest)weightedRandom.pick();
			if (selectedTest != null)
				id = (new StringBuilder(String.valueOf(selectedTest.name))).append(Math.random() < 0.5D ? "_A" : "_B").toString();
		}
		return id;
	}

	/**
	 * Swaps the whole Config2 in a single assignment under the instance lock.
	 */
	private synchronized void setConfig(Config2 config) {
		this.config = config;
	}

	/**
	 * Overlays one JSON section onto config2. Each key falls back to its current value, so absent
	 * keys keep the defaults or the values from an earlier section. A null section changes
	 * nothing.
	 */
	private static void parseConfig(JSONObject jsonObject, Config2 config2) {
		if (jsonObject == null) {
			return;
		}
		MessageConfig messageConfig;
		JSONObject jsonMessageConfig;
		NewsChannelConfig newsChannelConfig;
		AdsConfig adsConfig;
		JSONObject newsChanelJsonData;
		JSONObject adsIndexJsonData;
		BrowserConfig browserConfig;
		JSONObject browserJsonData;

		config2.pushChannel = jsonObject.optInt("push_channel", config2.pushChannel);
		jsonMessageConfig = jsonObject.optJSONObject("msg_config");
		if (jsonMessageConfig != null) {
			messageConfig = config2.messageConfig;
			Object[] arrayOfObject = ScreenlockShowSetting.values();
			// The JSON number is an index into the enum's values(), so the section must carry
			// ordinals, not names.
			messageConfig.screenlockShowSetting = ((ScreenlockShowSetting) arrayOfObject[jsonMessageConfig.optInt("screenlock_show_setting", messageConfig.screenlockShowSetting.ordinal())]);
			messageConfig.cnmPushEnabled = jsonMessageConfig.optBoolean("cnm_push_enabled", messageConfig.cnmPushEnabled);
			messageConfig.preloadNewsRefreshInterval = jsonMessageConfig.optInt("preload_news_refresh_interval", messageConfig.preloadNewsRefreshInterval);
			messageConfig.preloadNewsDisplayMode = ((FailureStrategy) FailureStrategy.values()[jsonMessageConfig.optInt("preload_news_display_mode", messageConfig.preloadNewsDisplayMode.ordinal())]);
			messageConfig.screenlockMaxNum = jsonMessageConfig.optInt("screenlock_max_num", messageConfig.screenlockMaxNum);
			messageConfig.screenlockShowMinInterval = jsonMessageConfig.optInt("screenlock_show_min_interval", messageConfig.screenlockShowMinInterval);
			messageConfig.notifShowMinInterval = jsonMessageConfig.optInt("notif_show_min_interval", messageConfig.notifShowMinInterval);
			SettingsManager managment = SettingsManager.getInstance();
			ScreenlockShowSetting screenlockSetting = messageConfig.screenlockShowSetting;
			// Writes 0 only when the setting carries an explicit choice that is off; otherwise it
			// writes 1.
			int showScreenlock = screenlockSetting.hasSetting() && !screenlockSetting.isOn() ? 0 : 1;
			managment.defaultBundle.putInt("show_screenlock_message", showScreenlock);
		}
		HomeNewsConfig newsConfig;
		JSONObject homeNewsJsonData;
		homeNewsJsonData = jsonObject.optJSONObject("homenews");
		if (homeNewsJsonData != null) {
			newsConfig = config2.homeNews;
			newsConfig.showNews = homeNewsJsonData.optInt("show_news", newsConfig.showNews);
			newsConfig.newsSource = homeNewsJsonData.optInt("news_source", newsConfig.newsSource);
			newsConfig.cachedNewsCountMax = homeNewsJsonData.optInt("cached_news_count_max", newsConfig.cachedNewsCountMax);
			newsConfig.updateOnlyWifi = homeNewsJsonData.optInt("update_only_wifi", newsConfig.updateOnlyWifi);
			newsConfig.updateInterval = homeNewsJsonData.optInt("update_interval", newsConfig.updateInterval);
			newsConfig.refreshTipInterval = homeNewsJsonData.optInt("refresh_tip_interval", newsConfig.refreshTipInterval);
			newsConfig.refreshTopNewsInterval = homeNewsJsonData.optInt("refresh_top_news_interval", newsConfig.refreshTopNewsInterval);
			newsConfig.baiduCpuAppsid = homeNewsJsonData.optString("baidu_cpu_appsid", newsConfig.baiduCpuAppsid);
			newsConfig.showRecommendCard = homeNewsJsonData.optInt("show_recommend_card", newsConfig.showRecommendCard);
			newsConfig.hotwordCardSource = homeNewsJsonData.optString("hotword_card_source", newsConfig.hotwordCardSource);
			SettingsManager settingsManager = SettingsManager.getInstance();
			// Mirrors the possibly updated Wi-Fi-only flag into the settings defaults.
			int only_wifi = config2.homeNews.updateOnlyWifi;
			settingsManager.defaultBundle.putInt("newsflow_auto_refresh_only_wifi", only_wifi);
		}
		newsChannelConfig = config2.newsChannelIndex;
		newsChanelJsonData = jsonObject.optJSONObject("news_channel_index");
		if (newsChanelJsonData != null) {
			newsChannelConfig.meituIndex = (newsChanelJsonData.optInt("meitu", newsChannelConfig.meituIndex));
		}
		adsConfig = config2.ads;
		adsIndexJsonData = jsonObject.optJSONObject("ads");
		if (adsIndexJsonData != null) {
			adsConfig.pauseDuration = (adsIndexJsonData.optInt("adb_pause_duration", adsConfig.pauseDuration));
			adsConfig.allowAdStartPos = (adsIndexJsonData.optInt("allow_ad_start_pos", adsConfig.allowAdStartPos));
			adsConfig.fillRatio = (adsIndexJsonData.optInt("fill_ratio", adsConfig.fillRatio));
			adsConfig.minFillRatio = (adsIndexJsonData.optInt("min_fill_ratio", adsConfig.minFillRatio));
			adsConfig.meituDetailFillRatio = (adsIndexJsonData.optInt("meitu_detail_fill_ratio", adsConfig.meituDetailFillRatio));
		}

		browserConfig = config2.browser;
		browserJsonData = jsonObject.optJSONObject("browser");
		if (browserJsonData != null) {
			browserConfig.defaultTextEncoding = (browserJsonData.optString("default_text_encoding", browserConfig.defaultTextEncoding));
		}
	}

	/**
	 * Builds a new Config2 on each call, so values never carry over from a previous load. The live
	 * config is replaced only after parsing succeeds. A JSON or I/O error returns false and leaves
	 * the live config untouched.
	 */
	private boolean readConfig(InputStream str) {
		ArrayList<AbTest> tests = new ArrayList();
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			IoUtils2.copy(str, baos);
			JSONObject configObject = new JSONObject(baos.toString());
			JSONArray abtestJSONDataArr = configObject.optJSONArray("ab_tests");
			tests.clear();
			if (abtestJSONDataArr != null) {
				for (int i = 0; i < abtestJSONDataArr.length(); i++) {
					JSONObject abtestJSONData = (JSONObject) abtestJSONDataArr.get(i);
					// Entries without a non-empty name are skipped. A missing ratio counts as 0,
					// and a missing version code as no restriction.
					if (abtestJSONData == null) {
						continue;
					}
					String name = abtestJSONData.optString("name");
					if (name.length() <= 0) {
						continue;
					}
					double ratio = abtestJSONData.optDouble("ratio", 0.0);
					String code = abtestJSONData.optString("version_code", "");
					tests.add(new AbTest(name, ratio, code));
				}
			}
			Config2 config = new Config2();
			// Missing or non-positive ping values keep the Config2 defaults of 360 and 1000.
			int aliveInterval = configObject.optInt("alive_ping_interval");
			if (aliveInterval > 0)
				config.alivePingInterval = aliveInterval;
			int maxEventsCount = configObject.optInt("alive_ping_max_events_count");
			if (maxEventsCount > 0)
				config.aliveMaxEventsCount = maxEventsCount;

			String group;
			JSONObject defaultJSONData = configObject.optJSONObject("default");
			if (defaultJSONData != null) {
				parseConfig(defaultJSONData, config);
			} else {
				Logger.log("OnlineConfiguration", "config.json can NOT find default section!");
			}
			// The group is chosen after the default section is applied, so its own section
			// overrides those values. That section is keyed by the full id, such as "x_A".
			group = pickTestGroup(tests);
			if (!TextUtils.equals(group, "default")) {
				JSONObject specificJSONObject = configObject.optJSONObject(group);
				if (specificJSONObject != null) {
					parseConfig(specificJSONObject, config);
				} else {
					Logger.log("OnlineConfiguration", (new StringBuilder("config.json can NOT find ")).append(group).append(" section!").toString());
				}
			}
			setConfig(config);
			return true;
		} catch (JSONException ex) {
			return false;
		} catch (IOException ioex) {
			return false;
		}
	}

	@Override
	public final boolean validate(byte[] content) {
		if (readConfig(new ByteArrayInputStream(content))) {
			ThreadUtils.post(new ConfigChangedNotifier(this));
			return true;
		} else
			return false;
	}

	/**
	 * Reads the cached online-config content and closes the stream in every case. An open or read
	 * failure yields false.
	 */
	public final boolean loadCachedConfig() {
		FileInputStream stream = null;
		try {
			stream = ResourceManager.getInstance().openContent(PushedContentType.ONLINE_CONFIG);
			return readConfig(stream);
		} catch (IOException ex2) {
			return false;
		} finally {
			IoUtils.closeAll(new Closeable[]{stream});
		}
	}
}
