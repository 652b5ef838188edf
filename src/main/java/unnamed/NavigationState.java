package unnamed;

/**
 * Where the speed-dial farm page's navigation stands: loaded once it has finished, succeeded
 * unless it failed.
 */
public final class NavigationState {
    public final boolean loaded;
    public final boolean succeeded;

    public NavigationState(boolean loaded, boolean succeeded) {
        this.loaded = loaded;
        this.succeeded = succeeded;
    }
}
