package unnamed;

/**
 * The content providers a news channel can draw from. The value is the provider's name as the
 * pushed news config and the saved settings spell it.
 */
public enum NewsProviderType {
    OUPENG("oupeng"),
    TOUTIAO("toutiao"),
    BAIDU("baidu"),
    OP_GIRL("op_girl"),
    OP_JOKE("op_joke"),
    NOVEL_17K("novel_17k");

    private final String value;

    NewsProviderType(String value) {
        this.value = value;
    }

    /**
     * Accepts the value or the constant's name, in any case. Anything else, null included, gives
     * null.
     */
    public static NewsProviderType fromValue(String value) {
        for (NewsProviderType type : values()) {
            if (type.value.equalsIgnoreCase(value) || type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        return value;
    }
}
