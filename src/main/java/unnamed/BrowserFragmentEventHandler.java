/*
 * Event handler for a BrowserFragment. Each @fdx method takes one event type and acts on the held
 * fragment through BrowserFragment's static accessors. Several only refresh the UI and toolbar,
 * while others forward to the tab manager (find, history, opening URLs), dismiss dialogs, push IME
 * text into the page by script, or refresh settings on every tab. The fragment reference is its
 * only state, and most methods expect getTabManager to return non-null.
 */
package unnamed;

import com.opera.android.browser.BrowserFragment;

import java.util.Iterator;

public final class BrowserFragmentEventHandler {
    final BrowserFragment fragment;
    
    private BrowserFragmentEventHandler(final BrowserFragment fragment) {
        this.fragment = fragment;
    }

    public BrowserFragmentEventHandler(final BrowserFragment fragment, final byte unused) {
        this(fragment);
    }
    
    @fdx
    public final void onTabStateChanged(final NewFeedbackEvent e) {
        BrowserFragment.refreshUi(this.fragment);
        BrowserFragment.updateToolbar(this.fragment);
    }
    
    @fdx
    public final void onUrlOpenRequested(final ExternalUrlRequest e) {
        // The tab controller's external URL handler gets the URL, intent URL and gesture flag
        // first. An IntentOpenEvent for the intent URL is posted only if that handler returns
        // false.
        if (!BrowserFragment.getTabManager(this.fragment).getTabController().getExternalUrlHandler().handle(e.url, e.intentUrl, e.userGesture)) {
            EventBus.post(new IntentOpenEvent(e.intentUrl));
        }
    }
    
    @fdx
    public final void onDialogDismissed(final ValueHolder e) {
        final BrowserFragment fragment = this.fragment;
        final DialogFactory newState = e.value;
        // Each pending dialog whose factory equals the dismissed one is dismissed through its
        // factory and removed from pendingDialogs.
        for (final PendingDialog pendingDialog : fragment.pendingDialogs) {
            if (pendingDialog.dialogProvider.equals((Object) newState)) {
                pendingDialog.dialogProvider.dismiss();
                fragment.pendingDialogs.remove(pendingDialog);
            }
        }
        // The dialog already on screen is cancelled too when its factory matches; a null
        // activeDialog skips this.
        if (fragment.activeDialog != null && newState.equals((Object) fragment.activeDialog.dialogProvider)) {
            fragment.activeDialog.dialog.cancel();
        }
    }
    
    @fdx
    public final void onOpenUrlRequested(final ItemState itemState) {
        // Shows the event's dialog for the tab it belongs to.
        this.fragment.showDialog(itemState.data, itemState.item);
    }
    
    @fdx
    public final void onReloadRequested(final ReloadRequestEvent event) {
        BrowserFragment.refreshUi(this.fragment);
        BrowserFragment.updateToolbar(this.fragment);
    }
    
    @fdx
    public final void onNavigationCommand(final NavigationCommand navigationCommand) {
        // UPDATE passes the event's value to updateFind, NEXT and PREVIOUS call findNext and
        // findPrevious, and CANCEL calls cancelFind. Any other action does nothing.
        switch (navigationCommand.action) {
            case UPDATE: {
                BrowserFragment.getTabManager(this.fragment).updateFind(navigationCommand.value);
                break;
            }
            case NEXT: {
                BrowserFragment.getTabManager(this.fragment).findNext();
                break;
            }
            case PREVIOUS: {
                BrowserFragment.getTabManager(this.fragment).findPrevious();
                break;
            }
            case CANCEL: {
                BrowserFragment.getTabManager(this.fragment).cancelFind();
                break;
            }
            default: {
                break;
            }
        }
    }
    
    @fdx
    public final void onOpenUrlInTab(final OpenUrlRequest openUrlRequest) {
        // True only for NEW_TAB_FOREGROUND. NEW_TAB_BACKGROUND and a CURRENT_TAB request that
        // falls back to a new tab both open with foreground false.
        final boolean foreground = openUrlRequest.target == OpenTarget.NEW_TAB_FOREGROUND;
        if (UrlHandler.handleUrlFromSource(openUrlRequest.url, openUrlRequest.source)) {
            return;
        }
        // A new tab is used when there is no tab manager yet or the target is not CURRENT_TAB.
        // Example: CURRENT_TAB with a null manager opens a new tab with foreground false.
        if (BrowserFragment.getTabManager(this.fragment) == null || openUrlRequest.target != OpenTarget.CURRENT_TAB) {
            this.fragment.openInNewTab(null, foreground, openUrlRequest.url, openUrlRequest.source);
            return;
        }
        BrowserFragment.getTabManager(this.fragment).openUrl(openUrlRequest.url, openUrlRequest.source);
    }
    
    @fdx
    public final void onHistoryNavigation(final HistoryNavigation historyNavigation) {
        // delta is negated unless direction is FORWARD. BACK with the default delta 1 calls
        // navigateHistory(-1), FORWARD with 2 calls navigateHistory(2), and a null direction
        // counts as backwards.
        int n = historyNavigation.delta;
        BrowserFragment.refreshUi(this.fragment);
        if (historyNavigation.direction != NavigationDirection.FORWARD) {
            n = -n;
        }
        BrowserFragment.getTabManager(this.fragment).navigateHistory(n);
    }
    
    @fdx
    public final void onFocusChanged(final FocusChangeEvent event) {
        BrowserFragment.handleFocusChange(this.fragment);
    }
    
    @fdx
    public final void onTabSelected(final BooleanTabEvent booleanTabEvent) {
        // The UI refreshes only for the front tab, when the event flag is set.
        if (booleanTabEvent.tab.isLoading() && booleanTabEvent.enabled) {
            BrowserFragment.refreshUi(this.fragment);
        }
    }
    
    @fdx
    public final void onSettingsChanged(final BooleanTabEventB booleanTabEventB) {
        // The tab listener is told which tab changed before the UI is refreshed.
        BrowserFragment.getTabListener(this.fragment).onTabChanged(booleanTabEventB.tab);
        BrowserFragment.refreshUi(this.fragment);
    }
    
    @fdx
    public final void onPageFocus(final PageFocusEvent event) {
        BrowserFragment.handlePageFocus(this.fragment, event.target, event.state);
    }
    
    @fdx
    public final void onImeTextChanged(final TextHolder2 textHolder2) {
        // A missing tab controller is tolerated and the text is dropped; a null tab manager is not
        // checked.
        final TabController tabController = BrowserFragment.getTabManager(this.fragment).getTabController();
        if (tabController != null) {
            // String.valueOf turns a null value into "null". Escaping keeps the text inside the
            // double-quoted argument, e.g. a"b is sent as OupengIme.setCurrentInputText("a\"b");
            tabController.executeScript("OupengIme.setCurrentInputText(\"" + escapeJsString(String.valueOf(textHolder2.value)) + "\");");
        }
    }
    
    @fdx
    public final void onSettingChanged(final NamedEvent namedEvent) {
        final Iterator<Tab> iterator = BrowserFragment.getTabs(this.fragment).iterator();
        while (iterator.hasNext()) {
            // Every tab that has a controller refreshes its settings first, whatever setting
            // changed; tabs without a controller are skipped.
            final TabController controller = iterator.next().getTabController(); if (controller != null) controller.refreshSettings();
        }
        // Names are compared exactly. Only compression and button_paging_up_down get extra work;
        // any other name ends after the loop.
        if (namedEvent.name.equals("compression")) {
            BrowserFragment.applyCompression(this.fragment);
            return;
        }
        if (namedEvent.name.equals("button_paging_up_down")) {
            this.fragment.updatePagingButtons();
        }
    }

    // Escapes text for use inside a double-quoted JavaScript string literal.
    private static String escapeJsString(final String text) {
        final StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            switch (c) {
                case '\\':
                    builder.append("\\\\");
                    break;
                case '"':
                    builder.append("\\\"");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                // JavaScript treats U+2028 and U+2029 as line terminators, so inside a string
                // literal they are escaped like \n and \r.
                case '\u2028':
                    builder.append("\\u2028");
                    break;
                case '\u2029':
                    builder.append("\\u2029");
                    break;
                // All other characters are copied unchanged; single quotes need no escape because
                // the literal is double-quoted.
                default:
                    builder.append(c);
                    break;
            }
        }
        return builder.toString();
    }
}
