package unnamed;

/**
 * Posted when a tab got a new floating view (its security info) that listeners should show: a
 * new thumbnail, which the tab menu marks to be saved as a tab pin does.
 */
public class FloatingViewEvent extends TabPinEvent {
    public FloatingViewEvent(Tab tab) {
        super(tab);
    }
}
