/*
 * Aggregates every online-configuration section with its default values. A fresh instance is the
 * baseline that parsed JSON sections overwrite.
 */
package unnamed;

public final class Config2 {

	public int alivePingInterval;
	public int aliveMaxEventsCount;
	public int pushChannel;

	public BrowserConfig browser;

	public MessageConfig messageConfig;

	public HomeNewsConfig homeNews;

	public AdsConfig ads;

	public NewsChannelConfig newsChannelIndex;

	public Config2() {
		alivePingInterval = 360;
		aliveMaxEventsCount = 1000;
		pushChannel = 1;
		browser = new BrowserConfig();
		// MessageConfig keeps a reference back to this instance.
		messageConfig = new MessageConfig(this);
		homeNews = new HomeNewsConfig();
		ads = new AdsConfig();
		newsChannelIndex = new NewsChannelConfig();
	}
}
