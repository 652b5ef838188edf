package unnamed;

/**
 * Told when an album detail request ends: status 0 with the result on success, another status and
 * no result on failure.
 */
interface FetchCallback {
    void onFetched(int status, FetchResult result);
}
