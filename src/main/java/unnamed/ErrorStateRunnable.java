/*
 * Switches the owning clipboard search popup to the ERROR load state when run.
 */
package unnamed;

final class ErrorStateRunnable implements Runnable {

    final ClipboardSearchPopup owner;

    ErrorStateRunnable(ClipboardSearchPopup owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.setState(LoadState.ERROR);
    }
}
