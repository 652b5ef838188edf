package unnamed;

/**
 * Options of the installed native core; coreId is the id the update server knows it by.
 */
public final class CoreOptions {
    public final String coreId;

    public CoreOptions(String coreId) {
        this.coreId = coreId;
    }
}
