package unnamed;

/**
 * Passes the result of an upload to the ad log on, and forgets the channel's token when the
 * server says it expired.
 */
final class AdReportCallback implements PostCallback {
    final ToutiaoAdManager manager;
    final String channel;
    final UploadResultCallback callback;

    AdReportCallback(ToutiaoAdManager manager, String channel, UploadResultCallback callback) {
        this.manager = manager;
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    public void onResult(int ret) {
        ToutiaoAdManager.clearTokenIfExpired(manager, channel, ret);
        callback.onResult(ToutiaoAdManager.toResultCode(ret));
    }
}
