package unnamed;

/**
 * Posted after a tab handled the back command; the flag is the value the tab passes.
 */
public class BackNavigationEvent {
    public final boolean flag;

    public BackNavigationEvent(boolean flag) {
        this.flag = flag;
    }
}
