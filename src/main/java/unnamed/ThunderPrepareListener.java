/*
 * Receives the SDK's preparation outcome and records it in ThunderManager.state. On failure it
 * also resets pendingUrl to empty, so a later handleUrl will not start a stale URL.
 */
package unnamed;

final class ThunderPrepareListener implements ThunderPrepareCallback {
    final ThunderManager manager;

    ThunderPrepareListener(ThunderManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onPrepared() {
        this.manager.state = ThunderPrepareState.PREPARED;
    }

    @Override
    public final void onPrepareFailed() {
        this.manager.pendingUrl = "";
        this.manager.state = ThunderPrepareState.PREPARE_FAILED;
    }
}
