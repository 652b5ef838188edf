package unnamed;

import android.view.View;

/**
 * A container to place a BrowserController into.
 */
public interface BrowserContainer {
    /**
     * Get the browser controller for this container.
     * @return the browser controller for this container.
     */
    public BrowserController getBrowser();
    
    /**
     * Get the engine that is tied to this container.
     * @return the engine tied to this container.
     */
    public BrowserEngine getEngine();
    
    /**
     * Get the view for this browser container.
     * @return The view does draw the content of this element.
     */
    public View getView();
}
