/*
 * Ignores every upload result; ToutiaoAdManager's default exposure report callback.
 */
package unnamed;

final class NoopExposureCallback implements UploadResultCallback {
    @Override
    public void onResult(int ret) {
    }
}
