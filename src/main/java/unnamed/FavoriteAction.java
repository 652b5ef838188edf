package unnamed;

/**
 * What the user did with a speed-dial favorite, for statistics.
 */
public enum FavoriteAction {
    ACTION_ADD,
    ACTION_MOVE
}
