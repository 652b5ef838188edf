package unnamed;

/**
 * Posted when pushed favorites are about to be reconciled with the user's favorites.
 */
public final class PushedSyncEvent {
}
