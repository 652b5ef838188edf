package unnamed;

/**
 * The content source a news statistics event names.
 */
public enum SourceType {
    SOURCE_OUPENG,
    SOURCE_TOUTIAO,
    SOURCE_BAIDU,
    SOURCE_MEITU,
    SOURCE_DUANZI,
    SOURCE_NOVEL_17K;

    /**
     * The source of a provider's items; null for a null provider.
     */
    public static SourceType providerTypeToSource(NewsProviderType type) {
        if (type == null) {
            return null;
        }
        switch (SourceTypeSwitchMap.PROVIDER_TYPE_INDEX[type.ordinal()]) {
            case 1:
                return SOURCE_TOUTIAO;
            case 2:
                return SOURCE_BAIDU;
            case 4:
                return SOURCE_MEITU;
            case 5:
                return SOURCE_DUANZI;
            case 6:
                return SOURCE_NOVEL_17K;
            default:
                return SOURCE_OUPENG;
        }
    }
}
