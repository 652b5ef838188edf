/*
 * Holds a BrowserTab's TabController, which is created lazily. A slot built from a HistoryList
 * keeps that history pending until getTab first creates a controller. attachTab then restores the
 * history into the controller once and drops it. Before that point getState returns the pending
 * history, and afterwards it returns the controller's own history.
 */
package unnamed;

final class TabSlot {
    TabController tab;
    final BrowserTab owner;
    /**
     * Kept only when the list has a current index other than -1 and a nonzero size; otherwise it
     * is null.
     */
    private HistoryList pendingState;

    TabSlot(BrowserTab self, HistoryList param) {
        owner = self;
        if (param.getCurrentIndex() != -1 && param.getSize() != 0) {
            pendingState = param;
        }
        else {
            pendingState = null;
        }
    }

    TabSlot(BrowserTab self, TabController controller) {
        owner = self;
        attachTab(controller);
    }

    public final TabController getTab() {
        if (tab == null) {
            if (pendingState != null) {
                BrowserEngine engine;
                if (tab != null) {
                    engine = tab.getEngine();
                }
                else {
                    engine = owner.fragment.defaultEngine;
                }
                String url;
                // With a pending history, the new controller starts at the current item's URL and
                // uses the engine from BrowserTab.getFullBrowserTypeStatic instead of the
                // fragment's default engine.
                if (pendingState.getSize() > 0) {
                    int curIndex = pendingState.getCurrentIndex();
                    HistoryItem historyItem = pendingState.getItem(curIndex);
                    url = historyItem.getUrl();
                    engine = BrowserTab.getFullBrowserTypeStatic();
                }
                else {
                    url = null;
                }
                attachTab(owner.fragment.createTab(engine, url));
            }
            else {
                attachTab(owner.fragment.createDefaultTab());
            }
        }
        return tab;
    }

    public final void loadPage(LoadCallback callback, LoadOption option, int param2, LoadFlags param3) {
        if (tab != null) {
            BrowserTab.loadInTab(owner, callback, option, param2, param3);
        }
        else if (callback != null) {
            // With no controller, nothing loads and the callback receives null; unlike getTab,
            // loadPage never creates a controller.
            callback.onResult(null);
        }
    }

    final void attachTab(TabController controller) {
        tab = controller;
        tab.owner = owner;
        if (pendingState != null) {
            tab.restoreFrom(pendingState, false);
            pendingState = null;
        }
    }

    public final HistoryList getState() {
        HistoryList state;
        if (tab == null) {
            HistoryList historyList = pendingState;
            state = historyList;
        }
        else {
            HistoryList history = tab.getHistory();
            state = history;
        }
        return state;
    }
}
