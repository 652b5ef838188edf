/*
 * Posted by StartPageTab on resume and pause, carrying whether the tab is now shown.
 */
package unnamed;

public class VisibilityEvent
{
    public final boolean visible;
    
    VisibilityEvent(final boolean visible) {
        this.visible = visible;
    }
}
