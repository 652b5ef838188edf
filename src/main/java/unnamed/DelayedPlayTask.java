/*
 * Runnable that turns playback on for one page when run. The retry prompt's click handler passes
 * it to switchNewsMode as the follow-up step.
 */
package unnamed;

final class DelayedPlayTask implements Runnable {
    final NewsFlowPromptClickListener parent;
    final NewsFlowPage page;

    DelayedPlayTask(NewsFlowPromptClickListener parent, NewsFlowPage page) {
        this.parent = parent;
        this.page = page;
    }

    @Override
    public final void run() {
        this.page.setPlaying(true);
    }
}
