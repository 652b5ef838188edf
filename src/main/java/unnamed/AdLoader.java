package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches ads for one slot of the ad server and tells its listeners (the pool and its ads) how
 * each fetch ended. The ads of the last successful fetch stay available through getAds().
 */
public final class AdLoader implements AdListener {
    private final List<AdLifecycle> listeners = new ArrayList<>();
    private final String slotId;
    private final String extraQuery;
    private final AdConfig config;
    private List<AdResponse> ads = new ArrayList<>();
    private boolean ready;

    public AdLoader(String slotId, String extraQuery, AdConfig config) {
        this.slotId = slotId;
        this.extraQuery = extraQuery;
        this.config = config;
    }

    public void addListener(AdLifecycle listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AdLifecycle listener) {
        listeners.remove(listener);
    }

    /**
     * Asks the server for count ads in the background; the listeners hear of the result on the
     * main thread.
     */
    public void load(int count) {
        AdRequest request = new AdRequest(AppEnvironment2.getAppContext(), extraQuery)
                .addSlot(new AdSlot(slotId, count));
        AdFetchTask task = new AdFetchTask(this, request, config);
        request.currentTask = task;
        task.execute();
    }

    /**
     * True when the last fetch succeeded with at least one ad.
     */
    public boolean isReady() {
        return ready;
    }

    public List<AdResponse> getAds() {
        return ads;
    }

    @Override
    public void onSuccess(List<Ad> loaded) {
        ads = new ArrayList<AdResponse>(loaded);
        ready = !ads.isEmpty();
        for (AdLifecycle listener : new ArrayList<>(listeners)) {
            listener.onAdsLoaded();
        }
    }

    @Override
    public void onFailure() {
        ready = false;
        for (AdLifecycle listener : new ArrayList<>(listeners)) {
            listener.onAdsLoadFailed();
        }
    }

    @Override
    public void onCancel() {
        onFailure();
    }
}
