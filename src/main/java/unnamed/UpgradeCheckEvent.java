package unnamed;

/**
 * Posted once the app has started, to let the upgrade manager run its start-up check.
 */
public final class UpgradeCheckEvent {
}
