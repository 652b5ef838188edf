/*
 * One step of ScrollController's repeating scroll: it re-enters scrollBy with the same offsets,
 * which schedules the next step only while running holds.
 */
package unnamed;

final class ScrollRunnable implements Runnable {

    final ScrollController owner;
    final int dx,dy;

    ScrollRunnable(ScrollController ctrl, int dx, int dy) {
        this.owner = ctrl;
        this.dx = dx;
        this.dy = dy;
    }

    @Override
    public void run() {
            owner.scrollBy(dx,dy);
    }
}
