package unnamed;

/**
 * Optional listener of the data-saving proxy (TurboManager.statusListener): told of each URL the
 * proxy loaded (binder code 8), with its start and end times.
 */
public interface ServerAddressHandler {
    void onUrlLoaded(String url, long startTime, long endTime);
}
