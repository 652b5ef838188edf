/*
 * Immutable pixel width and height, filled from DisplayMetrics by DeviceInfo.getScreenSize and
 * sent in the ad request body.
 */
package unnamed;

final class ScreenSize {
    final int width;
    final int height;

    ScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
