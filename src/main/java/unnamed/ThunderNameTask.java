/*
 * UI-thread runnable that records a string from the SDK as ThunderManager.pendingUrl without
 * starting any download.
 */
package unnamed;

final class ThunderNameTask implements Runnable {
    final ThunderNameCallback owner;
    final String name;

    ThunderNameTask(ThunderNameCallback owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public final void run() {
        this.owner.manager.pendingUrl = this.name;
    }
}
