/*
 * Wraps a Popup in a final reference, exposed as the view field.
 */
package unnamed;

public class PopupHolder {
    
    public final Popup view;
    
    public PopupHolder(Popup host) {
        this.view = host;
    }
}
