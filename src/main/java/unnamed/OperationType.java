package unnamed;

/**
 * Kinds of channel-list operation in a profile. Both are keyed by channel id in applyOperations.
 */
public enum OperationType {
    append,
    remove
}
