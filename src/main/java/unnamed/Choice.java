/*
 * Outcome of a confirm dialog: the positive button, the negative button, or cancelled through
 * dismiss.
 */
package unnamed;

public enum Choice {
    POSITIVE,
    NEGATIVE,
    CANCELLED
}
