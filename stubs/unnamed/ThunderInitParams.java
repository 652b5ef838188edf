/*
 * Stands in for the init parameters of the third-party "Thunder" downloader SDK, which no served
 * artifact provides.
 */
package unnamed;

public final class ThunderInitParams {
    public String appId;
    public ThunderPrepareCallback prepareCallback;
}
