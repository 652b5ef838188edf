package unnamed;

/**
 * Receives the results of an {@link HttpRequestTask}.
 */
public interface HttpCallback {

    /**
     * data may be longer than length, so read only from offset up to offset + length.
     */
    public void onData(byte data[], int offset, int length);

    public void onFailure();
}
