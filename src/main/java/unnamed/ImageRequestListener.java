package unnamed;

/**
 * Told when the data of a bound ad changed, so its view can be drawn again.
 */
public interface ImageRequestListener {
    void onAdChanged(AdCardController controller);
}
