package unnamed;

/**
 * The action run when an item of a long-press popup menu is picked.
 */
public interface ActionCallback {
    void onAction();
}
