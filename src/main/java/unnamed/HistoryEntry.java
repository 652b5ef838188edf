package unnamed;

/**
 * History record. The tab-menu list builds it with its adapter and a time in epoch milliseconds
 * from Date.getTime. The global history store builds it with a tag and a priority; it sorts by
 * priority, then newest first, and its hashCode is the url's.
 */
public final class HistoryEntry
    implements Comparable
{
	final HistoryAdapter adapter;
	final long time;
	String title;
	String url;

    long timestamp;
    int timeSeconds;
    int priority;
    String tag;
    int extra;
	
	public HistoryEntry(HistoryAdapter adapter, long time, String title, String url) {
		this.adapter = adapter;
		this.time = time;
		this.title = title;
		this.url = url;
	}

    HistoryEntry(String s, String s1, String s2, long l, int i)
    {
        assert s1 != null;
        adapter = null;
        time = l;
        title = s;
        url = s1;
        tag = s2;
        priority = i;
        setTimestamp(l);
    }

    /**
     * Keeps milliseconds and whole seconds in step: 1999 ms gives 1 s.
     */
    final void setTimestamp(long l)
    {
        timestamp = l;
        timeSeconds = (int)(l / 1000L);
    }

    public final int compareTo(Object obj)
    {
        HistoryEntry histoty = (HistoryEntry)obj;
        if (priority == histoty.priority)
        {
            if (timestamp < histoty.timestamp)
            {
                return 1;
            } else
            {
                return timestamp != histoty.timestamp ? -1 : 0;
            }
        }
        // Priorities differ here: -1 sorts last, otherwise lower sorts first, e.g. 0, 2, -1.
        if (histoty.priority == -1)
        {
            return -1;
        }
        if (priority != -1 && priority <= histoty.priority)
        {
            return -1;
        } else
        {
            return 1;
        }
    }

    public final int hashCode()
    {
        return url.hashCode();
    }

}
