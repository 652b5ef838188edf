/*
 * Tab event carrying the new title and a secure flag, both fixed at construction.
 */
package unnamed;

public class TabTitleEvent extends TabHolder2 {

    public final String title;

    public final boolean secure;

    public TabTitleEvent(Tab tab, String title, boolean secure) {
        super(tab);
        this.title = title;
        this.secure = secure;
    }
}
