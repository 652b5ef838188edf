/*
 * Receives the result code of a click report and only logs it under the "ToutiaoAdWrapper" tag.
 */
package unnamed;

final class ClickUploadCallback implements UploadResultCallback {
    final ToutiaoAd ad;

    ClickUploadCallback(ToutiaoAd ad) {
        this.ad = ad;
    }

    @Override
    public void onResult(int ret) {
        Logger.log("ToutiaoAdWrapper", "onClicked uploadEventResult ret: " + ret);
    }
}
