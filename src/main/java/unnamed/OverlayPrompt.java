package unnamed;

import android.view.View;

/**
 * A prompt shown over the main window's content: its view, the height it takes at the bottom of
 * the window, and what it belongs to.
 */
public final class OverlayPrompt {
    public final OverlayType type;
    public final View view;
    public final int height;

    public OverlayPrompt(OverlayType type, View view, int height) {
        this.type = type;
        this.view = view;
        this.height = height;
    }
}
