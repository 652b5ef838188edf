/*
 * Declares what a browser tab exposes. This covers page state such as title, URLs, security, media
 * and crash flags, plus control of loading, view attachment, the toolbar and fullscreen. It also
 * covers observers and access to the tab's TabController, state writer and index. It is a contract
 * only, and implementations decide the behavior.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.opera.android.op.WebMediaPlayState;

public interface Tab extends BrowserBase {
    TabContent getSessionState();

    boolean isLoading();


    boolean isSecure();

    boolean isIncognito();

    boolean isPrivate();

    String getTitle();

    String getUrl();

    String getOriginalUrl();

    String getReferrer();

    OpenSource getOpenSource();

    String getUserAgent();

    String getFaviconUrl();

    WebMediaPlayState getMediaPlayState();

    BitmapPool getSecurityInfo();

    boolean isPinned();

    boolean isAudible();

    boolean isCrashed();

    boolean isOperaUiAddress();

    boolean isSelected();

    StreamWritable getStateWriter();

    void attachView(View webView);

    void loadWithCallback(LoadCallback load, LoadOption option, int flags);

    /**
     * Adds a Runnable and a timeout to loadWithCallback's arguments; TimedLoadCallback pairs the
     * same kind of values with a posted Handler task.
     */
    void loadWithTimeout(LoadCallback loadcb, LoadOption option, Runnable runnable, int timeout, int flags);

    void setToolbarVisibility(ToolbarVisibility always, boolean immediate);

    void addObserver(TabObserver tabObserver);

    void setSecurityInfo(BitmapPool pool, boolean securityData);

    void setProgress(int percent);

    void detachView(View v);

    void setFullscreen(boolean fullscreen);

    boolean canGoBack();

    Drawable getPlaceholderDrawable();

    boolean isBookmarked();

    TabController getTabController();

    int getIndex();
}
