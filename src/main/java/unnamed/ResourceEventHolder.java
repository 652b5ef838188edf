/*
 * Tab event carrying a ResourceEvent; its field, unlike those of the other events, stays
 * reassignable.
 */
package unnamed;

public class ResourceEventHolder extends TabHolder2 {
    public ResourceEvent event;

    public ResourceEventHolder(Tab tab, ResourceEvent event) {
        super(tab);
        this.event = event;
    }
}
