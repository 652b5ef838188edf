/*
 * Defers a StartPageController.requestLoad call to a later turn of the message loop, carrying the
 * tab, callback, retry counter and flags it will pass. requestShow posts it when no cached capture
 * can answer at once.
 */
package unnamed;

final class PostLoadRunnable implements Runnable
{
    final StartPageController controller;
    final StartPageTab tab;
    final LoadCallback callback;
    final int index;
    final LoadFlags flags;
    
    PostLoadRunnable(final StartPageController controller, final StartPageTab tab, final LoadCallback callback, final int index, final LoadFlags flags) {
        this.controller = controller;
        this.tab = tab;
        this.callback = callback;
        this.index = index;
        this.flags = flags;
    }
    
    @Override
    public final void run() {
        this.controller.requestLoad(this.tab, this.callback, this.index, this.flags);
    }
}
