package unnamed;

/**
 * Hears how an {@link HttpTask} ended: the body of a 2xx reply (onData), or the status of any other
 * reply, 0 when none came, with a message (onFailure). onError is the listener's own report of an
 * error, which onFailure may pass on to.
 */
interface HttpResultListener {
    void onFailure(int statusCode, String error);

    void onData(byte[] data, int offset, int length);

    void onError(int statusCode, String error);
}
