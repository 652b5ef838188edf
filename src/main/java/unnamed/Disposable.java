package unnamed;

/**
 * Holds something that must be given back once its holder is no longer needed.
 */
public interface Disposable {
    void dispose();
}
