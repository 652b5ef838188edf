/*
 * Declares the state and lifecycle operations a browser tab adds on top of BrowserController:
 * freezing, depth and size limits, a replaceable ExtendedHandler, flags for hidden, pinned,
 * read-only, secure, muted and suspended, destroy and release hooks, keyed values and a state
 * check.
 */
package unnamed;

public interface BrowserTabState extends BrowserController {
    public boolean isFrozen();
    public void freeze();
    public boolean isReady();
    public int getDepth();
    public boolean isDetached();
    public ExtendedHandler getHandler();
    public String getPageTitle();
    public int getSizeLimit();
    public void reset();

    public void setHandler(ExtendedHandler handler);
    public void setHidden(boolean hidden);
    public void setLimit(int limit);
    public void setPinned(boolean pinned);
    public void setReadOnly(boolean flag);
    public void setSecure(boolean secure);
    public void setMuted(boolean muted);
    public void setSuspended(boolean suspended);

    public boolean isAttachedToWindow();

    public void onDestroy();
    public void onRelease();

    public void setValue(Object value, String key);
    public boolean checkState(boolean onStack, boolean onStackMsg, boolean backgrounded);
}
