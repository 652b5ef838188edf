/*
 * UI-thread runnable that records the SDK's URL as pendingUrl and passes it straight to
 * ThunderManager.startTask, which ignores empty values.
 */
package unnamed;

final class ThunderUrlTask implements Runnable {
    final ThunderUrlCallback owner;
    final String url;

    ThunderUrlTask(ThunderUrlCallback owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        this.owner.manager.pendingUrl = this.url;
        this.owner.manager.startTask(this.owner.manager.pendingUrl);
    }
}
