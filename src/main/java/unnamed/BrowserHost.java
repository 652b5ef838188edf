/*
 * Declares the host that a set of tabs lives in: listing, creating, activating and removing tabs
 * by instance or by position, a ReadWritableState listener slot, memory-pressure hooks, URL
 * resolution, prompts and the hosting Activity. It is a contract only and fixes no order of calls.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

public interface BrowserHost {
    ReadWritableState registerListener(ReadWritableState listener);

    void clearTabs();

    List<Tab> getTabs();

    ReadWritableState getListener();

    int getTabCount();

    void onLowMemory();

    void onTrimMemory(int uiHidden);

    void activateTab(Tab tab);

    void selectTabAt(int tabPosition);

    boolean isTabSwitcherVisible();

    void unregisterListener(ReadWritableState listener);

    String resolveUrl(String url);

    void removeTabAt(int tabPosition);

    Activity getActivity();

    Tab getActiveTab();

    void showPrompt(String url, TabContentFactory tabContentFactory);

    void closeTab(Tab tab);

    void addTab(Tab tab);

    Tab createTab(Tab parent, boolean activate, String url, OpenSource openSource);

    void setScrollPosition(float scrollX, float scrollY);
}
