package unnamed;

/**
 * The endings of the values logged with the PLUGIN_* event types; the plugin part comes from
 * PluginEventNames.
 */
public enum PluginEventSuffix {
    PV("pv_"),
    DW_REQUEST("dw_request"),
    DW_REQUEST_SILENT("dw_request_silent"),
    DOWNLOAD_FAILED_SILENT("download_failed_silent"),
    DOWNLOAD_FAILED_ENTRANCE("download_failed_entrance"),
    DOWNLOAD_CANCELED("download_canceled");

    private final String name;

    PluginEventSuffix(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
