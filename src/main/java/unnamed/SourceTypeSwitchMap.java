/*
 * Lookup table from a NewsProviderType ordinal to a small switch index, filled once when the class
 * loads, with TOUTIAO giving 1 up through NOVEL_17K giving 6. Constants that are not listed keep
 * the array default of 0.
 */
package unnamed;

public final class SourceTypeSwitchMap {
    // Maps each NewsProviderType ordinal to its switch index; constants missing at runtime are skipped.
    public static final int[] PROVIDER_TYPE_INDEX = new int[NewsProviderType.values().length];

    static {
        // Each assignment has its own try, so one missing constant does not stop the later ones.
        try {
            PROVIDER_TYPE_INDEX[NewsProviderType.TOUTIAO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            PROVIDER_TYPE_INDEX[NewsProviderType.BAIDU.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            PROVIDER_TYPE_INDEX[NewsProviderType.OUPENG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            PROVIDER_TYPE_INDEX[NewsProviderType.OP_GIRL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            PROVIDER_TYPE_INDEX[NewsProviderType.OP_JOKE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            PROVIDER_TYPE_INDEX[NewsProviderType.NOVEL_17K.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
