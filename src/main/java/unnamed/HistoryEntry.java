package unnamed;

/**
 * History record whose time is epoch milliseconds from Date.getTime.
 */
final class HistoryEntry {
	final HistoryAdapter adapter;
	final long time;
	final String title;
	final String url;
	
	public HistoryEntry(HistoryAdapter adapter, long time, String title, String url) {
		this.adapter = adapter;
		this.time = time;
		this.title = title;
		this.url = url;
	}

}
