package unnamed;

/**
 * A direction a ScrollController moves its content in.
 */
public enum Direction {
    UP,
    DOWN,
    LEFT,
    RIGHT
}
