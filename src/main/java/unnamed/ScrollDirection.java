/*
 * Three scroll states: stopped, moving up, or moving down.
 */
package unnamed;

public enum ScrollDirection {
    STOP,
    UP,
    DOWN
}
