/*
 * The three screen transitions delivered to ScreenListener objects.
 */
package unnamed;

public enum ScreenEvent {
    ON,
    OFF,
    USER_PRESENT
}
