package unnamed;

/**
 * A speed-dial favorite whose url is an internal action (action://savedpages, action://download,
 * ...). Opening it posts an ItemHolder3, which MainEventHandler dispatches by url.
 */
public class ActionSuggestionTemplate extends FavoriteItem2 {
    protected ActionSuggestionTemplate(int id) {
        super(id);
    }

    static boolean isActionUrl(String url) {
        return url != null && url.startsWith("action://");
    }

    static ActionSuggestionTemplate create(String url, int id) {
        return new ActionSuggestionTemplate(id);
    }

    @Override
    public void refresh() {
        EventBus.post(new ItemHolder3(this));
    }
}
