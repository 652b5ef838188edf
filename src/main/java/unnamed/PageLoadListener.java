package unnamed;

/**
 * Events published by the Turbo engine for the browser.
 */
public interface PageLoadListener {

    /**
     * Notifies a subscriber of a result.
     *
     * @param success True on success, false otherwise
     * @param uri     Page URI or proxy host
     * @param latency Latency or proxy port
     */
    void onPageLoad(boolean success, String uri, int latency);
}
