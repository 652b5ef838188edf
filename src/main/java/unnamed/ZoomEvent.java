/*
 * Tab event carrying a zoom value fixed at construction.
 */
package unnamed;

public class ZoomEvent extends TabHolder2 {

    public final double zoom;

    public ZoomEvent(Tab tab, double zoom) {
        super(tab);
        this.zoom = zoom;
    }
}
