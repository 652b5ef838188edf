package unnamed;

/**
 * Posted when the address a tab shows in the address field changed.
 */
public class DisplayAddressEvent extends TabHolder2 {
    public final String address;

    public DisplayAddressEvent(Tab tab, String address) {
        super(tab);
        this.address = address;
    }
}
