/*
 * Callback set that a BrowserController is given through setTabListener. It covers scale, title,
 * URL, loading, security, fullscreen and media changes, page start, finish and error, downloads,
 * file choosers and context menus, and getTab returns the Tab it belongs to.
 */
package unnamed;

import com.opera.android.op.WebMediaPlayState;

public interface BrowserCallbacks
{
    void onScaleChanged(final double p0);
    
    void onDownloadRequested(final int p0, final String p1, final String p2, final String p3, final boolean p4, final boolean p5);
    
    void onControllerChanged(final BrowserController p0, final boolean p1);
    
    /**
     * Confirm, prompt, auth and JavaScript dialog requests each pass a DialogCallback, whose
     * onConfirm and onText carry the reply back.
     */
    void onConfirmRequest(final DialogCallback p0, final boolean p1, final String p2, final String p3);
    
    void onPromptRequest(final DialogCallback p0, final boolean p1, final String p2, final String p3, final String p4);
    
    void onAuthRequest(final DialogCallback p0, final boolean p1, final String p2, final boolean p3);
    
    void onDialogRequest(final DialogFactory p0);
    
    void onFileChooser(final PermissionType p0, final String p1, final CheckboxCallback p2);
    
    void onMediaStateChanged(final WebMediaPlayState p0);
    
    void onTitleChanged(final String p0);
    
    void onFullscreenChanged(final boolean p0);
    
    void onFileChooserRequested(final String[] p0, final String p1, final DialogArgs p2);
    
    /**
     * Returns a boolean, as shouldOverrideUrl does; all the other callbacks are void.
     */
    boolean onContextMenuRequested(final MenuTarget p0);
    
    boolean shouldOverrideUrl(final String p0, final boolean p1, final boolean p2);
    
    void onJsDialog(final DialogCallback p0, final boolean p1, final String p2, final String p3);
    
    void onLoadingChanged(final boolean p0);
    
    void onSecurityChanged(final boolean p0);
    
    void onUrlChanged(final String p0);
    
    void onPageStarted();
    
    void onPageFinished();
    
    void onPageError();
    
    void onRenderExit();
    
    void onRestore();
    
    Tab getTab();
}
