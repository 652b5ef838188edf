package unnamed;

/**
 * Sets failed whenever a result is delivered. onError leaves it false.
 */
final class LogUploadHandler extends ResultCallback {
    boolean failed;

    /* synthetic */ LogUploadHandler(byte b) {
        this();
    }

    private LogUploadHandler() {
        super("UTF-8");
    }

    @Override
    public final void onError(final int statusCode, final Throwable error) {
    }

    @Override
    public final void onResult(final int statusCode, final String content) {
        this.failed = true;
    }
}
