/*
 * Pairs an optional Runnable with an enabled flag that starts true.
 */
package unnamed;

public class DeferredAction {
    public final Runnable action;
    boolean enabled = true;

    public DeferredAction() {
        this(null);
    }

    public DeferredAction(Runnable action) {
        this.action = action;
    }
}
