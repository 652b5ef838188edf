/*
 * Lists the kinds of pushed content. Each constant's text is its server path segment, its local
 * directory name and the prefix of its preference keys. Its version is compared with the stored
 * handler version and with each resource's since attribute. Its config file name defaults to
 * config.xml.
 */
package unnamed;

public enum PushedContentType {
    AD_FILTER("AdFilter", 1),

    ERROR_PAGE_LINKS("ErrorPageLink", 2),

    EXTERNAL_MARKETING("ExternalMarketing", 1),

    FAVORITES("Favorites", 1),

    SEARCH_ENGINES("SearchEngines", 2),
    SEARCH_HOT_WORDS("SearchHotWords", 1),

    SECTIONS("LeftScreenGroups", 1),

    SPLASH("SplashScreen", 1),

    TOPSITES("HoopLeftScreenTopSites", 1),
    TOP_URLS("TopUrls", 1),

    USERJS("UserJs", 1),

    VIDEO_UI_SKIN("VideoUISkin", 1),

    WEB_PASS("WebPass", 1),

    SAVED_PAGE("SavedPage", 1),
	
	SERVICE_CONFIG("ServiceConfig", 1),
    OVERSEA_SITES_CONFIG("OverseaConfig", 1),

    ONLINE_CONFIG("OnlineConfig", 1, "config.json"),

    NEWS_CONFIG_V2("NewsConfigV2", 1, "config.json"),

    MEITU_CONFIG("MeituConfig", 1, "config.json", true),

    RECOMMEND_CARD_CONFIG("RecommendCardConfig", 1, "config.json", true),

    AD_CONFIG("AdConfig", 1, "config.json"),

    ;

    private final String mText;
    private final int mCurrentVersion;
    private final String mConfigFileName;
    /**
     * When true, stale resource files are only marked for deletion at VM exit rather than deleted
     * at once.
     */
    final boolean mDelayPrune;

    private PushedContentType(String text, int version) {
        this(text, version, "config.xml");
    }

    private PushedContentType(String text, int version, String name) {
        this(text, version, name, false);
    }

    private PushedContentType(String text, int version, String name, boolean delayPrune) {
        mText = text;
        mCurrentVersion = version;
        mConfigFileName = name;
        mDelayPrune = delayPrune;
    }

	public final int currentVersion() {
		return mCurrentVersion;
	}

    public final String getConfigFileName() {
        return mConfigFileName;
    }
	
	/**
	 * String concatenation such as type + "last_modified" uses this text, not the constant name.
	 */
	@Override
	public final String toString() {
		return mText;
	}
}
