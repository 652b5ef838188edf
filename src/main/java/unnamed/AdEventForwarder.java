package unnamed;

/**
 * Passes an AdResponse's view events on to a listener, naming the pooled ad instead of the raw
 * response.
 */
final class AdEventForwarder {
    final AdCardController ad;
    final AdEventListener listener;

    AdEventForwarder(AdCardController ad, AdEventListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    void onShown() {
        listener.onAdShown(ad);
    }

    void onClicked() {
        listener.onAdClicked(ad);
    }
}
