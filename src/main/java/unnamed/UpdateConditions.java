package unnamed;

/**
 * Builds update conditions.
 */
public final class UpdateConditions {
    private UpdateConditions() {
    }

    /** A condition met once the threshold of the given kind is reached. */
    public static UpdateCondition create(UpdateConditionType type, long threshold) {
        return new UpdateCondition(type, threshold);
    }

    /** A condition without a threshold, such as WIFI_ONLY. */
    public static UpdateCondition of(UpdateConditionType type) {
        return new UpdateCondition(type, 0L);
    }
}
