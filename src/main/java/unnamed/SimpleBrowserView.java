/*
 * A TabHolder2 for one tab that adds nothing to its superclass.
 */
package unnamed;

public class SimpleBrowserView extends TabHolder2 {
    public SimpleBrowserView(Tab tab) {super(tab);}
}
