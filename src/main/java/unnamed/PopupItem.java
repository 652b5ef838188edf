package unnamed;

/**
 * One entry of a popup menu: its text resource and whether it can be picked.
 */
public class PopupItem {
    public final int text;
    public final boolean enabled;

    public PopupItem(int text, boolean enabled) {
        this.text = text;
        this.enabled = enabled;
    }
}
