package unnamed;

/**
 * Posted when the image loading mode changed, so web views apply image blocking again.
 */
public class ImageModeEvent {
}
