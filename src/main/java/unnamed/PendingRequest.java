/*
 * Pairs a tab with the callback that should receive its capture result, kept in
 * StartPageController's queue until its capture runs.
 */
package unnamed;

final class PendingRequest {
	public final LoadCallback callback;
    public final StartPageTab tab;

    private PendingRequest(final StartPageTab tab, final LoadCallback callback) {
        this.tab = tab;
        this.callback = callback;
    }

    /**
     * The byte argument is ignored; it only gives this constructor a signature distinct from the
     * private one.
     */
    PendingRequest(final StartPageTab tab, final LoadCallback callback, final byte ignored) {
        this(tab, callback);
    }
}
