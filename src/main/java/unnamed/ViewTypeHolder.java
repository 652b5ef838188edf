package unnamed;

/**
 * Resolves the int to a BinderType once, at construction.
 */
public final class ViewTypeHolder {
    public BinderType viewType;

    public ViewTypeHolder(int value) {
        this.viewType = BinderType.fromValue(value);
    }
}
