/*
 * An immutable holder for one title string, fixed at construction.
 */
package unnamed;

public class TitleHolder {
    public final String title;

    public TitleHolder(String title) {
        this.title = title;
    }
}
