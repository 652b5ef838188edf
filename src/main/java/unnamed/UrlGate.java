package unnamed;

public class UrlGate {
	private static String lastUrl;
	private static UrlFilter filter;

	@CalledExternally
	public static String getLastUrl() {
		return lastUrl;
	}

	@CalledExternally
	public static boolean isAllowed(String url, int useless) {
		if (filter == null) {
			return false;
		}
		Integer.valueOf(useless);
		return filter.accepts(url);
	}
}
