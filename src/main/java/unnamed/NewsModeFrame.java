package unnamed;

/**
 * A channel page that can switch between news mode and the mode that shows what lies above the
 * feed. The pager keeps every such page in the same mode; the listener hears of the user's drags
 * and settles and of each change of mode.
 */
public interface NewsModeFrame extends NewsFlowPage {
    void setNewsMode(boolean newsMode);

    /** Switches to the mode, animated; whenDone (may be null) runs once the switch has ended. */
    void switchNewsMode(boolean newsMode, Runnable whenDone);

    void setNewsModeListener(NewsModeFrameListener listener);
}
