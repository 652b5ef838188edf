package unnamed;

/**
 * Told when a bound ad was shown or clicked.
 */
public interface AdEventListener {
    void onAdShown(AdCardController ad);

    void onAdClicked(AdCardController ad);
}
