package unnamed;

/**
 * Told once whether an image load through ImageLoadUtils succeeded.
 */
public interface ImageLoadCallback {
    void onImageLoaded(boolean success);
}
