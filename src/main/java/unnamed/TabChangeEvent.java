package unnamed;

/**
 * Posted when something about a tab changed; change says what.
 */
public class TabChangeEvent extends TabHolder2 {
    public final TabChange change;

    public TabChangeEvent(Tab tab, TabChange change) {
        super(tab);
        this.change = change;
    }
}
