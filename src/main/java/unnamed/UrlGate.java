/*
 * Static gate that allows a URL only through its filter; with no filter set, isAllowed returns
 * false.
 */
package unnamed;

public class UrlGate {
	private static String lastUrl;
	private static UrlFilter filter;

	@EntryMethod
	public static String getLastUrl() {
		return lastUrl;
	}

	@EntryMethod
	public static boolean isAllowed(String url, int useless) {
		if (filter == null) {
			return false;
		}
		Integer.valueOf(useless);
		return filter.accepts(url);
	}
}
