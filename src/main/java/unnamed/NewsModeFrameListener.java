package unnamed;

/**
 * Hears a NewsModeFrame's progress between its two modes (while dragged and while settling, in
 * the frame's own units) and each change of mode.
 */
public interface NewsModeFrameListener {
    void onDragProgress(NewsModeFrame frame, int currentProgress, int previousProgress, int maxProgress);

    void onSettleProgress(NewsModeFrame frame, int currentProgress, int previousProgress, int maxProgress);

    void onNewsModeChanged(NewsModeFrame frame, boolean mode);
}
