/*
 * Bus subscriber that keeps the tab menu's container in step with tab events: views, switches,
 * closes, reloads, pins, title changes and the tab limit. onTabLoaderBound builds each tab's
 * thumbnail from the loader's content or snapshot. It stores the thumbnail on the tab through
 * setSecurityInfo and records it in the container's bitmap cache, keyed by the tab's hashCode.
 */
package unnamed;

import android.graphics.Rect;

import com.opera.android.TabContainer;
import com.opera.android.TabMenu;

public final class TabMenuEventHandler {

	final TabMenu menu;

	private TabMenuEventHandler(TabMenu menu) {
		this.menu = menu;
	}

	public TabMenuEventHandler(TabMenu menu, byte ignored) {
		this(menu);
	}

	@Subscribe
	public final void onSimpleBrowserView(SimpleBrowserView simpleBrowserView) {
		TabMenu.getTabContainer(this.menu).updateTab(simpleBrowserView.tab, true);
		TabMenu.getTabContainer(this.menu).focusTab(simpleBrowserView.tab);
	}

	@Subscribe
	public final void onTabSwitched(TabSwitchEvent tabSwitchEvent) {
		TabMenu.getTabContainer(this.menu).refreshTab(tabSwitchEvent.tab);
// post handler to perform if the view is shown already
		this.menu.post(new TabMenuShownCheckTask(this));
		TabMenu.refreshLater(this.menu);
	}
	
	@Subscribe
	public final void onTabClosed(TabCloseEvent tabCloseEvent) {
		final Tab tab = tabCloseEvent.tab;
		TabContainer tabContainer = TabMenu.getTabContainer(this.menu);
		TabClosedCallback closeListener = new TabClosedCallback(tabContainer, tab);
		// The tab is loaded lazily, with a callback tied to this container and tab.
		tabContainer.tabLoader.loadTab(tab, closeListener, LoadOption.Lazy);
	}

	@Subscribe
	public final void onTabLoaderBound(TabLoaderBinding tabLoaderBinding) 
	{
		// ReloadAllTabsTask sets the busy flag when it clears private mode; the next bound loader
		// clears the flag here and schedules a refresh.
		if (TabMenu.isBusy(this.menu)) {
			TabMenu.refreshLater(this.menu);
			TabMenu.setBusy(this.menu, false);
		}
		// The size comes from the live content when present, otherwise from the snapshot bitmap.
		int contentWidth = 0;
		int contentHeight = 0;
		PageLoadResult pageLoader = tabLoaderBinding.loader;		
// get bitmap for tab		
		if (pageLoader.content != null) {
			contentWidth = pageLoader.content.getWidth();
		} else {
			contentWidth = pageLoader.snapshot.bitmap.getWidth();
		}
		pageLoader = tabLoaderBinding.loader;
		if (pageLoader.content != null) {
			contentHeight = pageLoader.content.getHeight();
		} else {
			contentHeight = pageLoader.snapshot.bitmap.getHeight();
		}
		
		BitmapPool createdBM = null;		
		// A zero width or height leaves createdBM null, so the tab's thumbnail is cleared below.
		if (contentWidth > 0 && contentHeight > 0) {
			Rect thumbRect = TabContainer.computeThumbnailRect(contentWidth, contentHeight);
			int thumbWidth = thumbRect.width();
			int thumbHeight = thumbRect.height();
			createdBM = tabLoaderBinding.tab.getSecurityInfo();
// check if thumbnail already exists
			if (createdBM == null || createdBM.bitmap.getWidth() != thumbWidth || createdBM.bitmap.getHeight() != thumbHeight 
				|| !tabLoaderBinding.loader.getRenderer().renderInto(createdBM.bitmap)) {               
// create new thumbnail				
				if (contentWidth != thumbWidth || contentHeight != thumbHeight)
					createdBM = tabLoaderBinding.loader.getRenderer().renderScaled(thumbWidth,thumbHeight);
				else {
					// Content already at thumbnail size: the full bitmap is reused and acquired,
					// so the release after setSecurityInfo is balanced.
					createdBM = tabLoaderBinding.loader.getFullBitmap();
					createdBM.acquire();
				}
			} else {
				// The existing thumbnail was the right size and was re-rendered in place; it is
				// acquired for the same release.
				createdBM.acquire();
			}
		}
		if (createdBM != null) {
			tabLoaderBinding.tab.setSecurityInfo(createdBM, true);
			createdBM.release();
		} 
		else 
			tabLoaderBinding.tab.setSecurityInfo((BitmapPool) null, false);
		// The tab's thumbnail is what the tab menu saves for it.
		TabContainer.getBitmapCache().providers.put(tabLoaderBinding.tab.hashCode(), tabLoaderBinding.tab.getSecurityInfo());
	}		

	@Subscribe
	public final void onTabLimit(IntBox tabsLimitEvent)
	{
		this.menu.setTabLimitState(tabsLimitEvent.value);
	}

	@Subscribe
	public final void onTabReload(TabReloadEvent tabReloadEvent)
	{
       TabMenu.getTabContainer(this.menu).updateTab(tabReloadEvent.tab, false);
	}
	
	@Subscribe
	public final void onTabPinned(TabPinEvent tabPinEvent)
	{
		// Unpinned tabs are queued as pending on the menu before the refresh.
		if(!tabPinEvent.pinned)
			TabMenu.addPendingTab(this.menu, tabPinEvent.tab);
		TabMenu.getTabContainer(this.menu).refreshTab(tabPinEvent.tab);
	}

	@Subscribe
	public final void onTabTitle(TabTitleEvent tabTitleEvent)
	{
       TabMenu.getTabContainer(this.menu).refreshTab(tabTitleEvent.tab);	   
	}

}
