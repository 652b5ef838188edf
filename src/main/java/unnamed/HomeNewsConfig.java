/*
 * Holds home news-feed settings with defaults. An online "homenews" section overrides individual
 * keys, and updateOnlyWifi is also mirrored into the settings defaults.
 */
package unnamed;

public final class HomeNewsConfig {

	public int showNews;
	public int newsSource;
	public int cachedNewsCountMax;
	public int updateOnlyWifi;
	public int updateInterval;
	public int refreshTipInterval;
	public int refreshTopNewsInterval;
	public String baiduCpuAppsid;
	public int showRecommendCard;
	public String hotwordCardSource;

	public HomeNewsConfig() {
		showNews = 1;
		newsSource = 1;
		cachedNewsCountMax = 200;
		updateOnlyWifi = 0;
		updateInterval = 60;
		refreshTipInterval = 1200;
		refreshTopNewsInterval = 1200;
		baiduCpuAppsid = "BAIDU_CPU_APPSID";
		showRecommendCard = 1;
		hotwordCardSource = "baidu12";
	}

}
