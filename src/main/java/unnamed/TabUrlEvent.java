/*
 * Tab event carrying a URL string fixed at construction.
 */
package unnamed;

public class TabUrlEvent extends TabHolder2 {

    public final String url;

    public TabUrlEvent(Tab tab, String url) {
        super(tab);
        this.url = url;
    }
}
