package unnamed;

/**
 * Identifies the installed native core build: productId is the ABI it was built for.
 */
public final class CoreLibsInfo {
    public final String productId;

    public CoreLibsInfo(String productId) {
        this.productId = productId;
    }
}
