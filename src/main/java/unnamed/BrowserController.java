/*
 * Extends BrowserControllerBase with control of one browser view: pinch and scroll position, top
 * offset and controls height, visibility and active state, history restore, downloads, text
 * selection, key handling and stopping. setTabListener takes the BrowserCallbacks, and
 * ContextMenu2 calls setContextMenuHandler and setTouchHandler with itself from onItemSelected,
 * update and reset.
 */
package unnamed;

import android.view.View;

import com.opera.android.op.WebReferrerPolicy;

public interface BrowserController extends BrowserControllerBase
{
    void setPinchPosition(final float p0, final float p1);
    
    void setScrollPosition(final int p0, final int p1);
    
    void setTabListener(final BrowserCallbacks p0);
    
    void setContextMenuHandler(final ContextMenu2 p0);
    
    void restoreHistory(final HistoryList p0, final boolean p1);
    
    void applyState(final ToolbarVisibility p0, final boolean p1);
    
    void startDownload(final String p0, final boolean p1, final String p2, final String p3, final WebReferrerPolicy p4, final boolean p5);
    
    void setActive(final boolean p0);
    
    void setTopOffset(final int p0);
    
    void selectText(final int p0, final int p1);
    
    void setTouchHandler(final ContextMenu2 p0);
    
    void setVisible(final boolean p0);
    
    void setTopControlsHeight(final int p0);
    
    boolean handleKey(final boolean p0);
    
    void setLoadState(final int p0);
    
    void stop();
    
    View getContentView();
}
