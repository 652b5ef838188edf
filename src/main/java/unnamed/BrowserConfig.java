/*
 * Browser settings. The text encoding defaults to GBK unless online configuration overrides it.
 */
package unnamed;

public final class BrowserConfig {

	public String defaultTextEncoding;

	public BrowserConfig() {
		defaultTextEncoding = "GBK";
	}
}
