package unnamed;

/**
 * Posted when a tab got a new floating view (its security info) that listeners should show.
 */
public class FloatingViewEvent extends TabHolder2 {
    public FloatingViewEvent(Tab tab) {
        super(tab);
    }
}
