/*
 * Presents a plugin's boot fragment as a browser tab, answering most of the tab interface with
 * fixed values and doing real work in a few methods. setFullscreen(true) builds the fragment by
 * reflection on first show (or shows it again), locks orientation, marks the plugin session
 * current and posts a switch event; setFullscreen(false) reverses these steps. loadWithTimeout
 * posts a PostAnimationTask that captures the fragment's view and delivers it through a
 * FilteredCallback, which reads the closed flag set by close(). close() runs once, restoring
 * orientation and detaching the session and tab.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.opera.android.browser.BrowserFragment;
import com.opera.android.op.WebMediaPlayState;
import com.opera.android.settings.SettingsManager;

public final class BootOverlayController implements Tab {
    /**
     * Pool returned as security info; setSecurityInfo releases the previous pool and acquires the
     * new one only when they differ, so each held pool has one acquire from this class.
     */
    private BitmapPool tab;
    public final BrowserFragment browserFragment;
    /**
     * Set by close() and cleared on every setFullscreen call; FilteredCallback reads it to drop
     * results.
     */
    boolean closed;
    private final TabController stateStore;
    private PluginLoader tabSession;
    /**
     * Guard that makes close() take effect only once.
     */
    private boolean released = false;
    /**
     * Orientation captured on show and restored on hide and in close(); stays -1 if the overlay
     * was never shown.
     */
    private int savedOrientation = -1;
    private boolean shown;
    /**
     * Created lazily on the first show and reused afterwards; PostAnimationTask reads it to find
     * the view to capture.
     */
    Fragment bootFragment;
    private boolean nightMode;
    /**
     * Static, so it is shared by all instances: the last show, hide or close from any instance
     * decides its value.
     */
    private static boolean sBootActive = false;

	public BootOverlayController(BrowserFragment browserFragment, PluginLoader tabSession) {
		super();
		this.browserFragment = browserFragment;
		// Fetched once here and returned unchanged by getTabController.
		stateStore = this.browserFragment.getTabController();
		this.tabSession = tabSession;
	}

	@Override
	public final TabContent getSessionState() {
		return PageBrowserView.activeView;
	}

	@Override
	public final boolean isLoading() {
		// Reports the shown flag set by setFullscreen, so the overlay counts as loading while it
		// is displayed.
		return shown;
	}

	@Override
	public final boolean isSecure() {
		return false;
	}

	@Override
	public final boolean isIncognito() {
		return false;
	}

	@Override
	public final boolean isPrivate() {
		return false;
	}

	@Override
	public final String getTitle() {
		return "";
	}

	@Override
	public final String getUrl() {
		return null;
	}

	@Override
	public final String getOriginalUrl() {
		return "";
	}

	@Override
	public final String getReferrer() {
		return "";
	}

	@Override
	public final OpenSource getOpenSource() {
		return OpenSource.HomeScreenShortcut;
	}

	@Override
	public final String getUserAgent() {
		return "";
	}

	@Override
	public final String getFaviconUrl() {
		return "";
	}

	@Override
	public final WebMediaPlayState getMediaPlayState() {
		return WebMediaPlayState.MediaInactive;
	}

	@Override
	public final BitmapPool getSecurityInfo() {
		return tab;
	}

	@Override
	public final boolean isPinned() {
		return false;
	}

	@Override
	public final boolean isAudible() {
		return false;
	}

	@Override
	public final boolean isCrashed() {
		return true;
	}

	@Override
	public final boolean isOperaUiAddress() {
		return false;
	}

	@Override
	public final boolean isSelected() {
		return false;
	}

	@Override
	public final StreamWritable getStateWriter() {
		// A new writer each time that writes nothing, so this tab contributes no saved state.
		return new NullDataWriter();
	}

	@Override
	public final void navigateBy(int i) {
	}

	@Override
	public final void attachView(View view) {
	}

	@Override
	public final void loadWithCallback(LoadCallback callback, LoadOption option, int timeout) {
		// Both overloads pass a null follow-up and zero delay and forward only the timeout; the
		// flags of the second overload are not used.
		loadWithTimeout(callback, option, null, 0, timeout);
	}

	@Override
	public final void loadWithCallback(LoadCallback callback, LoadOption option, int timeout, LoadFlags flags) {
		loadWithTimeout(callback, option, null, 0, timeout);
	}

	@Override
	public final void loadWithTimeout(LoadCallback callback, LoadOption option, Runnable followup, int delay, int timeout) {
		// Wrapping the caller's callback makes results arriving after close() be dropped.
		FilteredCallback filteredCallback = new FilteredCallback(this, callback);
		PostAnimationTask task = new PostAnimationTask(this, filteredCallback, timeout, followup);
		// A Handler built this way uses the calling thread's looper, so the capture runs on a
		// later turn of that loop instead of inside this call.
		Handler handler = new Handler();
		handler.post(task);
	}

	@Override
	public final void setToolbarVisibility(ToolbarVisibility visibility, boolean animated) {
	}

	@Override
	public final void addObserver(TabObserver observer) {
	}

	@Override
	public final void setSecurityInfo(BitmapPool pool, boolean withClose) {
		// Comparing first means setting the same pool again neither releases nor acquires it;
		// otherwise the old pool is released before the new one is acquired.
		if (pool != tab) {
			if (tab != null) {
				tab.release();
			}
			if (pool != null) {
				pool.acquire();
			}
		}
		// The night mode setting is read again on every call.
		nightMode = SettingsManager.getInstance().getBooleanValue("night_mode");
		this.tab = pool;
		if (pool != null) {
			// A pin event is posted only for a non-null pool with withClose set.
			if (withClose) {
				EventBus.post(new TabPinEvent(this));
			}
		}
	}

	@Override
	public final void loadUrl(String s, OpenSource open) {
		// Loading is delegated entirely to the plugin session by setting its loadurl property.
		tabSession.setProperty("loadurl", s);
	}

	@Override
	public final void openUrl(String s, OpenSource open, String s1) {
	}

	@Override
	public final boolean isActive() {
		return false;
	}

	@Override
	public final HistoryList getHistory() {
		return null;
	}

	@Override
	public final void setProgress(int i) {
	}

	@Override
	public final void detachView(View view) {
	}

	@Override
	public final boolean handleUrl(String s) {
		return false;
	}

	@Override
	public final void setFullscreen(boolean show) {
		shown = show;
		// Clearing closed here lets load results flow again after a show or hide.
		closed = false;
		Activity activity = AppEnvironment2.getMainActivity();
		FragmentManager manager = activity.getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();

		PluginHost pluginHost;
		if (shown) {
			sBootActive = true;
			// Lock to portrait while shown; the previous orientation is restored on hide or close
			savedOrientation = activity.getRequestedOrientation();
			activity.setRequestedOrientation(1);
			// First show: the plugin instance's boot method builds the fragment, which receives
			// the session extras as arguments and is added to the back stack; later shows only
			// unhide it.
			if (bootFragment == null) {
				bootFragment = (Fragment)ReflectionUtils.invokeMethod(tabSession.pluginInstance, "boot", null, new Object[0]);
				bootFragment.setArguments(tabSession.extras);
				transaction.add(2131558925, bootFragment);
				transaction.addToBackStack("PTBN");
			} else {
				transaction.show(bootFragment);
			}
			pluginHost = PluginHost.getInstance();
			pluginHost.currentPlugin = tabSession;
			// Extras are consumed by this show, so they are not handed to the plugin again.
			tabSession.extras = null;
			EventBus.post(new TabSwitchEvent(this));
		} else {
			sBootActive = false;
			pluginHost = PluginHost.getInstance();
			// Clear the current plugin only if it is still this session, so a plugin that took
			// over meanwhile stays current.
			if (pluginHost.currentPlugin == tabSession) {
				pluginHost.currentPlugin = null;
			}
			transaction.hide(bootFragment);
			activity.setRequestedOrientation(savedOrientation);
		}
		transaction.commit();
		// Executing pending transactions right after commit makes the fragment shown or hidden
		// before this method returns.
		manager.executePendingTransactions();
	}

	public final void dismiss() {
		close();
	}

	@Override
	public final void setEncoding(String lastUrl) {
	}

	@Override
	public final boolean canGoBack() {
		return false;
	}

	@Override
	public final boolean canGoForward() {
		return true;
	}

	@Override
	public final Drawable getPlaceholderDrawable() {
		return null;
	}

	@Override
	public final boolean canGoBackInTab() {
		return false;
	}

	@Override
	public final void reload() {
	}

	@Override
	public final void goBack() {
	}

	@Override
	public final Runnable getRunnable() {
		return null;
	}

	@Override
	public final boolean isReady() {
		return false;
	}

	public final void destroy() {
		close();
	}

	@Override
	public final void pause() {
	}

	@Override
	public final void resume() {
	}

	@Override
	public final void show() {
	}

	@Override
	public final void hide() {
	}

	@Override
	public final void saveState() {
	}

	@Override
	public final void stopNavigation() {
	}

	@Override
	public final void reloadIgnoreCache() {
	}

	@Override
	public final BrowserEngine getEngine() {
		return BrowserEngine.Plugin;
	}

	@Override
	public final void stopLoading() {
	}

	@Override
	public final boolean isBookmarked() {
		return false;
	}

	@Override
	public final TabController getTabController() {
		return stateStore;
	}

	@Override 
	public final int getIndex() {
		return -1;
	}

	// Runs only once; later calls do nothing
	public final void close() {
		if (!released) {
			sBootActive = false;
			AppEnvironment2.getMainActivity().setRequestedOrientation(savedOrientation);
			released = true;
			closed = true;
			// Tell the plugin its tab is gone and unlink the session from this controller before
			// the browser fragment drops the tab.
			tabSession.setProperty("tabisgone", new Object[] {null});
			tabSession.setTab((BootOverlayController)null);
			browserFragment.removeTab(this);
			PluginTracker.onPluginTabClosed(tabSession.pluginName);
		}
	}

	/**
	 * Reports whether a boot overlay is currently shown, across all instances.
	 */
	public final static boolean isBootActive() {
		return sBootActive;
	}
}
