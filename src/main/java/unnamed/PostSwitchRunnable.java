/*
 * Defers StartPageController.showRequest for a queued request to a later turn of the message loop.
 * requestLoad posts it instead of showing synchronously when the requesting tab is already the
 * pager's page-change listener.
 */
package unnamed;

final class PostSwitchRunnable implements Runnable
{
    final StartPageController controller;
    final PendingRequest request;
    final int index;
    final LoadFlags flags;
    
    PostSwitchRunnable(final StartPageController controller, final PendingRequest request, final int index, final LoadFlags flags) {
        this.controller = controller;
        this.request = request;
        this.index = index;
        this.flags = flags;
    }
    
    @Override
    public final void run() {
        this.controller.showRequest(this.request, this.index, this.flags);
    }
}
