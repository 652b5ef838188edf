package unnamed;

/**
 * One condition before a pushed-content type is checked for updates: a kind and its threshold
 * (seconds or navigations; unused for WIFI_ONLY).
 */
public final class UpdateCondition {
    public final UpdateConditionType type;
    public final long threshold;

    UpdateCondition(UpdateConditionType type, long threshold) {
        this.type = type;
        this.threshold = threshold;
    }
}
