/*
 * Describes the page element a context menu opens for: link and image URLs, bounds, editable,
 * selectable and password flags, and the BrowserController that ContextMenu2 calls back.
 */
package unnamed;

import android.graphics.Rect;

public interface MenuTarget
{
    String getLinkUrl();
    
    Rect getBounds();
    
    String getImageUrl();
    
    boolean hasLink();
    
    boolean hasImage();
    
    boolean isEditable();
    
    boolean isSelectable();
    
    boolean isPassword();
    
    BrowserController getController();
}
