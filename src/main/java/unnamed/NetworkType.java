package unnamed;

/**
 * Kind of the active connection. TYPE_CELL_UNKNOWN is a mobile connection of an unrecognised
 * generation, UNKNOWN is no connection or an unrecognised kind.
 */
public enum NetworkType {
    UNKNOWN("Unknown"),
    WIFI("WiFi"),
    ETHERNET("Ethernet"),
    TYPE_2G("2G"),
    TYPE_3G("3G"),
    TYPE_4G("4G"),
    TYPE_CELL_UNKNOWN("Cell");

    private final String name;

    NetworkType(String name) {
        this.name = name;
    }

    /**
     * The name pushed configs use for this kind, matched without regard to case, such as "WiFi" or
     * "4G".
     */
    public String getName() {
        return name;
    }
}
