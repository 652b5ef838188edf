package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage-statistics event: something (the news list, a weather search, the camera, the dialer)
 * was opened from a page. Events with the same target and page merge into one count.
 */
public final class NewsListStat extends StatsEvent {
    private static final long serialVersionUID = 1L;

    private final NewsListSource target;
    private final PageSource page;

    public NewsListStat(NewsListSource target, PageSource page) {
        this.target = target;
        this.page = page;
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("event", "entry_open");
            json.put("target", target.name());
            json.put("page", page.name());
            json.put("count", 1);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public final boolean isMergeable() {
        return true;
    }

    @Override
    public final boolean canMergeWith(JSONObject json) {
        return "entry_open".equals(json.optString("event"))
                && target.name().equals(json.optString("target"))
                && page.name().equals(json.optString("page"));
    }

    @Override
    public final String getCounterName() {
        return "count";
    }
}
