package unnamed;

/**
 * Resolves the int to a ViewType once, at construction.
 */
public final class ViewTypeHolder {
    public ViewType viewType;

    public ViewTypeHolder(int value) {
        this.viewType = ViewType.fromValue(value);
    }
}
