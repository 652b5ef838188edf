package unnamed;

/**
 * A feed page whose header and refresh status can be driven from outside: re-apply the auto
 * refresh setting, move the header to expanded or home (then run an action), refresh through the
 * header, and take a scroll listener.
 */
public interface StatusSyncable {
    void syncStatus();

    void setVisibleThen(boolean visible, Runnable runnable);

    void refreshIfNeeded(boolean playing);

    void setCallback(FeedScrollListener callback);
}
