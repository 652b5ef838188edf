/*
 * Dismisses the owning clipboard search popup when run.
 */
package unnamed;

final class HideRunnable implements Runnable {

    final ClipboardSearchPopup owner;

    HideRunnable(ClipboardSearchPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.dismiss();
    }
}
