package unnamed;

/**
 * Told what to share once an ad card's share request is ready: the link to share.
 */
public abstract class ShareCallback {
    public abstract void onResult(String result);
}
