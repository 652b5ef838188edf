package unnamed;

/**
 * Detects WebP images (RIFF container, form type at offset 8).
 */
final class EnabledDetector6 extends Detector {
    EnabledDetector6() {
        super("image/webp", "webp", 8, "WEBP");
    }
}
