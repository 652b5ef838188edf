package unnamed;

/**
 * Asks the open favorites folder popup to save its title and close; animate false closes it at
 * once, without the exit animation.
 */
public final class FolderCloseEvent {
    public final boolean animate;

    public FolderCloseEvent(boolean animate) {
        this.animate = animate;
    }
}
