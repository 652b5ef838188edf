/*
 * Receives the result code of an exposure report and only logs it under the "ToutiaoAdWrapper"
 * tag.
 */
package unnamed;

final class ExposureUploadCallback implements UploadResultCallback {
    final ToutiaoAd ad;

    ExposureUploadCallback(ToutiaoAd ad) {
        this.ad = ad;
    }

    @Override
    public void onResult(int ret) {
        Logger.log("ToutiaoAdWrapper", "onExposure uploadEventResult ret: " + ret);
    }
}
