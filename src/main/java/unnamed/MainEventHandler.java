/*
 * Takes events from the bus through @Subscribe methods and applies each one to the shared main
 * activity. The changes cover the omni bar's text and secure flag, fragment transactions, dimmers,
 * toasts, fullscreen mode, reactions to settings and downloads, and usage logging. Shared state
 * lives mostly on the activity's fields, which handlers read and write directly. This handler
 * keeps only a reusable toast, the highest tab count seen and a BrowserHelper. Tab events meet in
 * onTabChanged and updateTabViews, which refresh the omni bar, the offline-storage hint and the
 * browser helper for one tab. Many tab handlers act only when the event's tab passes isLoading(),
 * and several branch on the active tab's isIncognito().
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.DownloadManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.opera.android.Dimmer;
import com.opera.android.OperaMainActivity;
import com.opera.android.browser.BrowserFragment;
import com.opera.android.downloads.NewDownloadTip;
import com.opera.android.ime.LongTextEditView;
import com.opera.android.settings.SettingsManager;
import com.opera.android.statistics.OupengStatsReporter;
import com.opera.base.ThreadUtils;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class MainEventHandler {
    /**
     * Package-private rather than private. Every handler reaches the activity's views, managers
     * and flags through this single reference and changes its fields in place.
     */
    final OperaMainActivity activity;
    /**
     * Created on the first download-error event and then reused with its text reset, so repeated
     * errors show the same Toast object.
     */
    private Toast toast;
    /**
     * Highest tab count seen so far. It is read from settings at construction and only raised, in
     * onTabCountChanged, which writes each new maximum back to the same key.
     */
    private int mostTabCount;
    /**
     * Owns the per-tab helper state that updateTabViews, onTabSwitched, onTabChanged and
     * onCloseTab update or reset.
     */
    private final BrowserHelper browserHelper;

    /**
     * Private; callers outside the class build the handler through the public constructor, which
     * delegates here.
     */
    private MainEventHandler(OperaMainActivity mainActivity) {
        this.activity = mainActivity;
        this.browserHelper = new BrowserHelper(mainActivity, (byte) 0);
        // Seeds the maximum from the stored setting, so the recorded peak survives restarts
        // instead of starting again at zero.
        this.mostTabCount = SettingsManager.getInstance().getIntValue("tab_manager_most_tab_count");
    }

    /**
     * Posts a favorite-activation record whose value is the parent id that AppEnvironment maps the
     * given id to. An id of 0 skips the post entirely, so nothing is logged for it.
     */
    private static void recordTabState(int snapshotCount) {
        if (snapshotCount != 0) {
            EventScope scope = EventScope.UI;
            String type = EventType.FAV_ACTIVATED_RECORD.getString();
            // The returned instance is discarded; only the static getParentId result feeds the
            // event value.
            AppEnvironment.getInstance();
            EventLogger.postEvent(scope, true, type, String.valueOf(AppEnvironment.getParentId(snapshotCount)));
        }
    }

    /**
     * Skipped while the activity reports isEditing(), so a URL arriving from a tab does not
     * replace text the user is typing in the omni bar.
     */
    private void setUrlText(String urlText) {
        if (!this.activity.isEditing()) {
            this.activity.mOmniBar.setUrl(urlText, true);
        }
    }

    /**
     * Only forwards the flag to the omni bar's setSecure; nothing about visibility is changed
     * here.
     */
    private void setOmniBarVisible(boolean isSecure) {
        this.activity.mOmniBar.setSecure(isSecure);
    }

    /**
     * Refreshes the omni bar, the offline-storage hint, an optional loading blocker and the
     * browser helper for one tab. updateMenu is passed straight to the helper.
     */
    private void updateTabViews(Tab activeTab, boolean updateMenu) {
        // The omni bar's incognito styling follows the tab's isIncognito() on every refresh.
        this.activity.mOmniBar.setIncognito(activeTab.isIncognito());
        updateOfflineStorageLoading(activeTab);
        // When the activity asks for a blocker, a new listener is stored on the activity first and
        // then handed to the main-frame dimmer. The dimmer uses its own default color, zero
        // offsets on all four sides and false as the last flag.
        if (this.activity.isTabLoadingBlockerNeeded(activeTab)) {
            this.activity.mTabLoadingBlocker = new TabLoadingBlockerListener(this);
            Dimmer dimmer = this.activity.mMainFrameDimmer;
            dimmer.dimWithOffsets(this.activity.mTabLoadingBlocker, dimmer.defaultColor, 0, 0, 0, false);
        }
        // The browser helper is updated for this tab with the caller's updateMenu flag.
        // onTabChanged passes true, and onTabSwitched calls the same helper method with false.
        BrowserHelper.access$2800(this.browserHelper, activeTab, updateMenu);
        // The user agent is copied to the saved-page view only for the front tab, when it is not
        // loading (isIncognito() is the load state) and is that fragment's page source.
        if (activeTab.isLoading() && SavedPageManager2.isSavedPageFile(activeTab.getTitle())) {
            SavedPageManager2 savedPageManager2 = SavedPageManager2.getInstance();
            if (!activeTab.isIncognito() && savedPageManager2.fragment != null) {
                SavedPageFragment fragment = savedPageManager2.fragment;
                if (fragment.pageSource == activeTab) {
                    fragment.savedPageView.updateHint(activeTab.getUserAgent());
                }
            }
        }
    }

    /**
     * Public entry point. The byte argument is ignored, and construction is identical to the
     * private constructor.
     */
    public MainEventHandler(OperaMainActivity operaMainActivity, byte b) {
        this(operaMainActivity);
    }

    @Subscribe
    public final void onFavoriteActivated(LoadRequest event) {
        // Logs the activation with the favorite's id before the open starts; an id of 0 logs
        // nothing.
        recordTabState(event.item.getId());
        // While the active tab loads, loading is stopped first and the favorite is handed to
        // ThreadUtils.post as a task. Otherwise it opens directly.
        if (this.activity.mTabManager.getActiveTab().isIncognito()) {
            this.activity.onStopLoading();
            // The open is deferred into an OpenFavoriteTask that holds this handler and the event,
            // so it runs after this handler returns rather than inside the stop call.
            ThreadUtils.post(new OpenFavoriteTask(this, event));
            return;
        }
        // The direct path resolves the URL to open from the item through the activity, then passes
        // both to handleFavoriteActivate.
        this.activity.handleFavoriteActivate(this.activity.getOpenUrl(event.item), event.item);
    }

    @Subscribe
    public final void onShowFavoriteFolder(FolderRefreshTask event) {
        // The folder id is logged before the popup opens, in the same way as a favorite
        // activation.
        recordTabState(event.folder.getId());
        FavoriteEditFragment newInstance = FavoriteEditFragment.newInstance(event.folder.getId());
        // The popup shows folder controls according to the activity's current manage-mode flag,
        // read once at creation.
        newInstance.setFolderVisible(this.activity.mIsFavoriteManageMode);
        FragmentTransaction beginTransaction = this.activity.getFragmentManager().beginTransaction();
        // The same slide pair is used for enter, exit, pop-enter and pop-exit, so opening and
        // backing out animate alike.
        beginTransaction.setCustomAnimations(R.anim.favorite_push_in_bottom, R.anim.favorite_safe_push_out_bottom, R.anim.favorite_push_in_bottom, R.anim.favorite_safe_push_out_bottom);
        beginTransaction.replace(R.id.favorite_folder_popup, newInstance);
        // The named back-stack entry lets the popup be popped like any other entry, and
        // onHideMenus pops it together with everything else.
        beginTransaction.addToBackStack("favorite_folder_popup");
        beginTransaction.commit();
        // Executes at once, so the fragment is attached by the time this handler returns instead
        // of on a later frame.
        this.activity.getFragmentManager().executePendingTransactions();
    }

    @Subscribe
    public final void onEnterFragmentManageMode(FlagHolder4 event) {
        this.activity.enterFragmentManageMode(event.enabled);
    }

    @Subscribe
    public final void onFavoriteFolderPopupHidden(FavoriteFolderPopupHiddenEvent event) {
        // Both dimmers are undimmed with the listener stored by onFavoriteFolderPopupShown. If
        // hidden arrives without a matching shown, the field is null and null is what gets passed.
        this.activity.mMainFrameDimmer.undim(this.activity.mFavoriteFolderPopupDimmerListener, false);
        this.activity.mBottomNavigationBarDimmer.undim(this.activity.mFavoriteFolderPopupDimmerListener, false);
        // Cleared so the next shown event installs a fresh listener.
        this.activity.mFavoriteFolderPopupDimmerListener = null;
    }

    @Subscribe
    public final void onFavoriteFolderPopupShown(FavoriteFolderPopupShownEvent event) {
        // One new listener per show is stored on the activity; it is shared by both dimmers so the
        // hidden event can undim each with the same object.
        this.activity.mFavoriteFolderPopupDimmerListener = new FolderPopupDimmerListener(this);
        int color = this.activity.getResources().getColor(R.color.dimmer_default);
        // The main frame and the bottom navigation bar are dimmed with one color read from
        // resources.
        this.activity.mMainFrameDimmer.dim(this.activity.mFavoriteFolderPopupDimmerListener, color);
        this.activity.mBottomNavigationBarDimmer.dim(this.activity.mFavoriteFolderPopupDimmerListener, color);
    }

    @Subscribe
    public final void onOpenSavedPage(ItemClickEvent event) {
        this.activity.mTabManager.getActiveTab().loadUrl("file://" + event.item.getPath(), OpenSource.SavedPage);
    }

    @Subscribe
    public final void onShowAboutSettings(ShowAboutEvent event) {
        // Shown through the activity with Add mode and a fixed tag, unlike the settings screens
        // below, which go through a FragmentSwitch on the bus.
        this.activity.showFragment(new AboutSettingsFragment(), TransitionMode.Add, "AboutSettingsFragment");
    }

    @Subscribe
    public final void onShowSettingsFragment(ShowSettingsEvent event) {
        // Posted on the bus rather than shown directly; whatever handles FragmentSwitch performs
        // the transaction.
        EventBus.post(new FragmentSwitch(new SettingsDetailFragment(), TransitionMode.Add));
    }

    /** The settings screen's clear-data dialog: every saved page, with its file. */
    @Subscribe
    public final void onClearSavedPages(ClearSavedPagesEvent event) {
        // The ids are gathered into a separate list first, so the folder's children are not
        // changed while they are being iterated. All pages then go out in one deleteItems call; an
        // empty folder sends an empty list.
        SavedPageManager2 manager = SavedPageManager2.getInstance();
        java.util.List<Integer> ids = new java.util.ArrayList<Integer>();
        for (SavedPage page : manager.rootFolder.getAllChildren()) {
            ids.add(page.getId());
        }
        manager.deleteItems(ids);
    }

    /** Cookies, saved passwords, and the cookies and cache the data-saving proxy keeps for the user. */
    @Subscribe
    public final void onClearPrivateData(ClearPrivateDataEvent event) {
        // Passing null as the callback means no notice is delivered when the asynchronous removal
        // finishes.
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
        // Saved credentials are cleared through the platform WebView database for this activity.
        WebViewHelper.clearCredentials(android.webkit.WebViewDatabase.getInstance(this.activity));
        // Browsing data held by the TurboManager singleton is cleared last.
        TurboManager.getInstance().clearBrowsingData();
    }

    @Subscribe
    public final void onClearSearchHistory(ClearSearchHistoryEvent event) {
        SearchManager.getInstance().clear();
    }

    /** Finished downloads leave the list; their files stay. */
    @Subscribe
    public final void onClearDownloadHistory(ClearDownloadHistoryEvent event) {
        // Iterates over a copy of the manager's list because removeItem changes the original;
        // removing from the live list inside its own loop would break the iteration.
        for (DownloadItem item : new java.util.ArrayList<DownloadItem>(DownloadManager3.getInstance().items)) {
            // Items that are not finished stay, so running or paused downloads are untouched.
            if (item.isFinished()) {
                DownloadManager3.getInstance().removeItem(item, false);
            }
        }
    }

    @Subscribe
    public final void onShowToolbox(ShowToolboxEvent event) {
        EventBus.post(new FragmentSwitch(new ToolboxFragment(), TransitionMode.Add));
    }

    @Subscribe
    public final void onShowDownloadSettings(ShowDownloadSettingsEvent event) {
        EventBus.post(new FragmentSwitch(new DownloadSettingsFragment(), TransitionMode.Add));
    }

    @Subscribe
    public final void onShowDownloads(TargetHolder event) {
        this.activity.showDownloads(event.target);
    }

    @Subscribe
    public final void onShowFavoritesPopup(ShowFavoritesManagerEvent event) {
        // Adds the manager on top of the container instead of replacing, so the views beneath stay
        // in place; a null back-stack name still allows Back to remove it.
        FragmentTransaction beginTransaction = this.activity.getFragmentManager().beginTransaction();
        beginTransaction.setCustomAnimations(R.anim.favorite_manager_in, R.anim.favorite_add_out, R.anim.favorite_manager_in, R.anim.favorite_add_out);
        beginTransaction.add(R.id.fragment_container, new FavoritesManagerFragment());
        beginTransaction.addToBackStack(null);
        beginTransaction.commit();
        // Run immediately so the fragment is present before the handler returns.
        this.activity.getFragmentManager().executePendingTransactions();
    }

    @Subscribe
    public final void onShowDimmedFragment(DefaultFragmentSwitch dimmedFragment) {
        Fragment fragment = dimmedFragment.fragment;
        // The switched fragment must implement DimmableFragment, or the cast throws
        // ClassCastException. It supplies its own listener bound to the main-frame dimmer, and the
        // dim uses the default dimmer color.
        DimmerListener dimmerListener = ((DimmableFragment) dimmedFragment.fragment).createDimmerListener(this.activity.mMainFrameDimmer);
        int color = this.activity.getResources().getColor(R.color.dimmer_default);
        this.activity.mMainFrameDimmer.dim(dimmerListener, color);
    }

    @Subscribe
    public final void onShowLabs(ShowLabsEvent event) {
        EventBus.post(new FragmentSwitch(new LabsFragment(), TransitionMode.Add));
    }

    @Subscribe
    public final void onShowFolderPicker(ShowFolderPickerEvent event) {
        FolderPickerFragment folderPickerFragment = new FolderPickerFragment();
        // The picker reports its choice through the callback carried by the event; it is set
        // before the switch is posted.
        folderPickerFragment.callback = event.item;
        // Uses the platform's fade transition in place of the default, with Add mode keeping the
        // current screen below.
        EventBus.post(new FragmentSwitch(folderPickerFragment, TransitionMode.Add, FragmentTransaction.TRANSIT_FRAGMENT_FADE));
    }

    /**
     * The saved-pages folder is asked for (the bottom bar's button, or a save before any folder
     * was picked); the waiting work, if any, runs once the picker stored a folder.
     */
    @Subscribe
    public final void onPickSavedPageFolder(ItemHolder event) {
        // The pending item is wrapped in a CompletionFolderPickerCallback and routed back through
        // the bus to onShowFolderPicker, instead of building the picker here.
        EventBus.post(new ShowFolderPickerEvent(new CompletionFolderPickerCallback(event.item)));
    }

    @Subscribe
    public final void onShowStartPage(IntHolder changedEventArgs) {
        this.activity.showStartPageFragment(changedEventArgs.value);
    }

    @Subscribe
    public final void onOmniBarRefresh(ScopeChangedEvent scopeEvent) {
        // Acts only while the omni bar is in edit mode and the change is scoped to it. Clearing
        // first keeps results for the old scope from mixing with the new query.
        if (this.activity.isEditing() && scopeEvent.scope == SearchScope.OMNI_BAR) {
            this.activity.clearSuggestions();
            this.activity.querySuggestions();
        }
    }

    @Subscribe
    public final void onSetStartPagePortrait(CloseSettingsAction closeSettingsActionEvent) {
        this.activity.setStartPageAsPortrait();
    }

    @Subscribe
    public final void onShareExportEvent(ShareExportEvent event) {
        String target = event.target;
        // The share target string is logged as the event value as it stands, with no check for
        // null or empty.
        EventLogger.postEvent(EventScope.UI, true, EventType.SHARE_EXPORT.getString(), target);
    }

    @Subscribe
    public final void onShowSmartNoImageDialog(ShowSmartNoImageDialogEvent event) {
        this.activity.showSmartNoImageModeDialog();
    }

    @Subscribe
    public final void onShowFeedbackFragment(FeedbackSyncEvent event) {
        // The feedback fragment is created once and kept on the activity. A request while it is
        // visible returns early so the same instance is not added twice.
        if (this.activity.mFeedbackFragment == null) {
            this.activity.mFeedbackFragment = new FeedbackFragment();
        } else if (this.activity.mFeedbackFragment.isVisible()) {
            return;
        }
        // A kept but hidden instance is added again with the same animations and back-stack
        // handling as the favorites manager.
        FragmentTransaction beginTransaction = this.activity.getFragmentManager().beginTransaction();
        beginTransaction.setCustomAnimations(R.anim.favorite_manager_in, R.anim.favorite_add_out, R.anim.favorite_manager_in, R.anim.favorite_add_out);
        beginTransaction.add(R.id.fragment_container, this.activity.mFeedbackFragment);
        beginTransaction.addToBackStack(null);
        beginTransaction.commit();
        this.activity.getFragmentManager().executePendingTransactions();
    }

    @Subscribe
    public final void onIMEToolBarVisibility(FlagHolder5 event) {
        // 0 is View.VISIBLE and 8 is View.GONE, so hiding the toolbar also frees its layout space.
        this.activity.mBrowserIMEToolBar.setVisibility(event.enabled ? 0 : 8);
    }

    @Subscribe
    public final void onShowLongTextEdit(ShowLongTextEditEvent event) {
        if (this.activity.mLongTextEditView == null) {
            // A ViewStub can be inflated only once and then leaves the hierarchy, so the editor is
            // inflated on first use and cached on the activity for every later call.
            this.activity.mLongTextEditView = (LongTextEditView) ((ViewStub) this.activity.findViewById(R.id.longtext_edit)).inflate();
        }
        LongTextEditView longTextEditView = this.activity.mLongTextEditView;
        // The parent's height is the start offset, so the editor slides up from just below its
        // container.
        int height = ((ViewGroup) longTextEditView.getParent()).getHeight();
        AnimatorSet animatorSet = new AnimatorSet();
        // Translation runs from that height to 0 while alpha dips 1.0 to 0.5 and back to 1.0, both
        // played together over 200 ms.
        animatorSet.playTogether(ObjectAnimator.ofFloat(longTextEditView, "translationY", new float[]{(float) height, 0.0f}), ObjectAnimator.ofFloat(longTextEditView, "alpha", new float[]{1.0f, 0.5f, 1.0f}));
        animatorSet.setDuration(200).start();
        // Invalidates the editor when the set ends.
        animatorSet.addListener(new InvalidateOnAnimationEnd(longTextEditView));
        longTextEditView.setVisibility(0);
        // Focus moves to the editor's text field once it is visible.
        longTextEditView.textInput.requestFocus();
    }

    @Subscribe
    public final void onLongTextEditUpdate(StringPair event) {
        int i;
        // Updates are ignored unless the editor was inflated and is currently visible.
        if (this.activity.mLongTextEditView != null && this.activity.mLongTextEditView.getVisibility() == 0) {
            LongTextEditView longTextEditView = this.activity.mLongTextEditView;
            String str = event.name;
            String str2 = event.value;
            int inputType = longTextEditView.textInput.getInputType();
            // 128 is InputType.TYPE_TEXT_VARIATION_PASSWORD. For example, a plain text type 1
            // becomes 129 for a "password" field, and 129 & -129 clears the bit back to 1 for
            // anything else.
            if ("password".equals(str2)) {
                i = inputType | 128;
            } else {
                i = inputType & -129;
            }
            longTextEditView.textInput.setInputType(i);
            // The event's name is the text to edit and its value is the field type checked above.
            longTextEditView.textInput.setText(str);
            // Puts the caret after the last character; an empty string places it at 0.
            Selection.setSelection(longTextEditView.textInput.getText(), str.length());
        }
    }

    @Subscribe
    public final void onShowViewHint(BooleanHolder3 event) {
        StatsHelper.prepareViewStats();
        StatsHelper.updateViewStats();
        // The view-stats helpers run before the fastforward view's night-mode drawable state is
        // applied from the event flag.
        NightModeDrawableStates.apply(this.activity.findViewById(R.id.fastforward_view), event.enabled);
    }

    @Subscribe
    public final void onSaveForOffline(PendingPage event) {
        this.activity.saveForOffline(event.item, event.label);
    }

    @Subscribe
    public final void onSavedPageFragmentSet(FragmentHolder2 event) {
        // Only stores the fragment on the activity; any display is left to whoever reads the
        // field.
        this.activity.mSavedPageFragment = event.fragment;
    }

    @Subscribe
    public final void onAddSearchEngineRequest(NamedValue event) {
        this.activity.showAddSearchEngineDialog(event.description, event.name);
    }

    /**
     * Dispatches on the name of the changed setting and rereads its current value from
     * SettingsManager rather than from the event. Each case returns, and unknown names reach
     * default and do nothing. A null name would throw NullPointerException from the string switch.
     */
    @Subscribe
    public final void onSettingChanged(NamedEvent event) {
        Context context;
        ImageQuality imageMode;
        String str;
        boolean z = true;
        switch (event.name) {
            case "compression":
                // Stats are prepared and updated before the toggle is reported with the new
                // compression value.
                StatsHelper.prepare();
                StatsHelper.updateCompression();
                OupengStatsReporter.report(new SettingToggleStat(SettingStatType.SAVE_TRAFFIC, SettingsManager.getInstance().getBooleanValue("compression")));
                return;
            case "download_tip":
                // Only switching the tip on ensures it is shown; switching it off does nothing
                // here.
                if (SettingsManager.getInstance().getBooleanValue("download_tip")) {
                    NewDownloadTip.ensureShown();
                    return;
                }
                return;
            case "private_mode":
                boolean booleanValue = SettingsManager.getInstance().getBooleanValue("private_mode");
                // Any open menu closes before the private-mode state changes.
                this.activity.hideCurrentMenu();
                if (booleanValue) {
                    this.activity.reactToPrivateModeChanged(true);
                    return;
                } else if (this.activity.mTabManager.getTabCount() == 1 && this.activity.mTabManager.getActiveTab().getHistory().getSize() == 1 && this.activity.mTabManager.getActiveTab().isOperaUiAddress()) {
                    this.activity.reactToPrivateModeChanged(false);
                    return;
                } else {
                    this.activity.onExitPrivateMode();
                    return;
                }
            case "fullscreen":
                // The new value is passed straight to the activity, which applies or leaves
                // fullscreen.
                this.activity.onFullscreenModeChanged(SettingsManager.getInstance().getBooleanValue("fullscreen"));
                return;
            case "night_mode":
                // Night mode is applied to the browser root and animated through the cut-scenes
                // view; that view must be a NightModeCutScenes, or the cast throws.
                NightModeController.getInstance().setNightMode(SettingsManager.getInstance().getBooleanValue("night_mode"),
                        this.activity.findViewById(R.id.browser_root),
                        (com.opera.android.nightmode.NightModeCutScenes) this.activity.findViewById(R.id.night_mode_cut_scenes));
                return;
            case "screen_rotation":
                // Rotation is applied first, then logged as "system", "portrait" or "landscape";
                // any value other than follow-system and force-portrait logs "landscape".
                this.activity.handleScreenRotationRequest();
                ScreenRotation screenRotation = SettingsManager.getInstance().getScreenRotation();
                if (screenRotation == ScreenRotation.SCREEN_ROTATION_FOLLOW_SYSTEM) {
                    str = "system";
                } else if (screenRotation == ScreenRotation.SCREEN_ROTATION_FORCE_PORTRAIT) {
                    str = "portrait";
                } else {
                    str = "landscape";
                }
                EventLogger.logEventByIdWithValue(EventScope.UI, 2131558515, str);
                return;
            case "user_agent":
                // The user-agent type is logged by its enum constant name.
                EventLogger.logEventByIdWithValue(EventScope.UI, 2131558537, SettingsManager.getInstance().getUserAgentType().name());
                return;
            case "image_mode":
                // LOW logs "normal", MEDIUM "clarity" and HIGH "hd"; any other mode returns
                // without logging.
                imageMode = SettingsManager.getInstance().getImageMode();
                if (imageMode == ImageQuality.LOW) {
                    str = "normal";
                } else if (imageMode == ImageQuality.MEDIUM) {
                    str = "clarity";
                } else if (imageMode == ImageQuality.HIGH) {
                    str = "hd";
                } else {
                    return;
                }
                EventLogger.logEventByIdWithValue(EventScope.UI, 2131559366, str);
                return;
            case "navigation_bar_placement":
                // The action bar is laid out again for the new placement before the log entry is
                // written.
                this.activity.updateActionBarPlacement();
                SettingsManager.getInstance();
                SettingsManager.getInstance().getIntValue("navigation_bar_placement");
                EventLogger.logEventByIdWithValue(EventScope.UI, 2131558538, "bottom");
                return;
            case "smart_no_image":
                // z starts true and becomes false only for SHOW_IMAGE, so every other policy
                // counts as active and shows the activation toast.
                if (ImageLoadPolicy.SHOW_IMAGE == SettingsManager.getInstance().getSmartNoImage()) {
                    z = false;
                }
                if (z) {
                    ToastUtils.makeText(this.activity, R.string.smart_no_image_toast_act, 0).show();
                    return;
                } else {
                    ToastUtils.makeText(this.activity, R.string.smart_no_image_toast_deact, 0).show();
                    return;
                }
            case "ad_filter_webpage_ads_and_block_popups":
                // The ad-filter and notification toggles below each report their current boolean
                // under their own stat type.
                OupengStatsReporter.report(new SettingToggleStat(SettingStatType.AD_BLOCK, SettingsManager.getInstance().getBooleanValue("ad_filter_webpage_ads_and_block_popups")));
                return;
            case "ad_filter_notify":
                OupengStatsReporter.report(new SettingToggleStat(SettingStatType.AD_BLOCK_NOTICE, SettingsManager.getInstance().getBooleanValue("ad_filter_notify")));
                return;
            case "show_screenlock_message":
                OupengStatsReporter.report(new SettingToggleStat(SettingStatType.SCREENLOCK_NOTIF_TOGGLE, SettingsManager.getInstance().getBooleanValue("show_screenlock_message")));
                return;
            case "show_system_notification_bar_message":
                OupengStatsReporter.report(new SettingToggleStat(SettingStatType.NOTIF_BAR_TOGGLE, SettingsManager.getInstance().getBooleanValue("show_system_notification_bar_message")));
                return;
            case "newsflow_auto_refresh_only_wifi":
                OupengStatsReporter.report(new SettingToggleStat(SettingStatType.REFRESH_NEWS_ONLY_WIFI, SettingsManager.getInstance().getBooleanValue("newsflow_auto_refresh_only_wifi")));
                return;
            case "click_paging_up_down":
                // The guide appears only on the first enable. has_used_click_paging is set right
                // after, so later toggles skip it and the consumed stub is never inflated a second
                // time.
                if (SettingsManager.getInstance().getBooleanValue("click_paging_up_down") && !SettingsManager.getInstance().getBooleanValue("has_used_click_paging")) {
                    View inflate = ((ViewStub) this.activity.findViewById(R.id.click_paging_guide_view)).inflate();
                    // Tapping the guide is handled by a ClickPagingGuideListener that holds this
                    // handler.
                    inflate.setOnClickListener(new ClickPagingGuideListener(this));
                    inflate.setVisibility(0);
                    inflate.requestFocus();
                    SettingsManager.getInstance().setBooleanValue("has_used_click_paging", true);
                    return;
                }
                return;
            case "clipboard_search":
                context = this.activity;
                boolean booleanValue2 = SettingsManager.getInstance().getBooleanValue("clipboard_search");
                // The service is started only when supportsHoneycomb() allows it; otherwise the
                // change is dropped.
                if (WeatherServiceUtils.supportsHoneycomb()) {
                    Intent createIntent = WeatherServiceUtils.createIntent(context);
                    createIntent.putExtra("startClipboardSearch", booleanValue2);
                    try {
                        // A SecurityException from startService is caught and ignored, so a
                        // refused start leaves the setting changed without the service.
                        context.startService(createIntent);
                        return;
                    } catch (SecurityException e) {
                        return;
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Subscribe
    public final void onShareRequest(ShareRequestEvent event) {
        // Ignored while the activity is paused or when the URL is null or empty, since
        // TextUtils.isEmpty covers both.
        if (!this.activity.isPaused() && !TextUtils.isEmpty(event.url)) {
            this.activity.hideCurrentMenu();
            ShareConfig config = ShareConfig.getInstance();
            Bundle arguments = ShareConfig.createArguments(event.title, event.url, event.thumbnail);
            // The built fragment is stored on the shared config, so it is the one the favorite
            // section's listener is attached to below.
            config.fragment = new ShareFragmentBuilder().build(arguments);
            ShareFragment shareFragment;
            if (config.favoriteSection == null) {
                shareFragment = config.fragment;
            } else {
                // When a favorite section exists, its share target listener must be a
                // ShareTargetListener, or the cast throws.
                ShareTargetListener listener = (ShareTargetListener) config.favoriteSection.shareTargetListener;
                config.fragment.setListener(listener);
                shareFragment = config.fragment;
            }
            // Both branches show the same config fragment; they differ only in whether a listener
            // was attached.
            replaceTopFragment(shareFragment);
        }
    }

    /**
     * Replaces the top container with the share fragment and names the back-stack entry after the
     * fragment, then logs a PLUS backend event.
     */
    private static void replaceTopFragment(ShareFragment fragment) {
        String name = fragment.getName();
        FragmentSwitch fragmentSwitch = new ShareFragmentSwitch(fragment, TransitionMode.ReplaceTopContainer);
        fragmentSwitch.backStackName = name;
        EventBus.post(fragmentSwitch);
        EventLogger.logBackendEvent(EventScope.UI, EventType.PLUS.getString());
    }

    @Subscribe
    public final void onShareInvokeEvent(ShareInvokeEvent event) {
        String str = event.target;
        if ("web_page".equals(str)) {
            String str2 = event.url;
            String str3 = "";
            if (str2 != null) {
                str3 = Uri.parse(str2).getHost();
            }
            if (!TextUtils.isEmpty(str3)) {
                try {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put(str, str3);
                    EventLogger.postEvent(EventScope.UI, true, EventType.SHARE_INVOKE.getString(), jSONObject);
                    return;
                } catch (JSONException e) {
                    return;
                }
            } else {
                return;
            }
        }
        // Every other target is logged as its plain string.
        EventLogger.postEvent(EventScope.UI, true, EventType.SHARE_INVOKE.getString(), str);
    }

    @Subscribe
    public final void onFavoriteShareRequest(FavoriteShareEvent event) {
        if (!this.activity.isPaused() && !TextUtils.isEmpty(event.url)) {
            this.activity.hideCurrentMenu();
            // The favorite share fragment comes from ShareConfig and is kept on the activity
            // before it replaces the top container.
            this.activity.mFavoriteShareFragment = ShareConfig.getInstance().createShareFragment(event.title, event.url, event.thumbnail);
            replaceTopFragment(this.activity.mFavoriteShareFragment);
        }
    }

    @Subscribe
    public final void onOrientationChanged(VisibilityEvent orientationEvent) {
        // A hidden event closes any popup and restores orientation. While the boot overlay is
        // active it stays portrait (1 is SCREEN_ORIENTATION_PORTRAIT); otherwise it takes the
        // rotation value from settings.
        if (!orientationEvent.visible) {
            this.activity.closePopupIfNeeded(false);
            if (BootOverlayController.isBootActive()) {
                this.activity.setRequestedOrientation(1);
                return;
            } else {
                this.activity.setRequestedOrientation(SettingsManager.getInstance().getScreenRotation().rotationValue);
                return;
            }
        }
        // A visible event forces portrait, and when the active tab's title is a news-flow URL it
        // opens headline news with the same channel string the headlines action uses.
        this.activity.setRequestedOrientation(1);
        if (UrlUtils2.isNewsFlowUrl(this.activity.mTabManager.getActiveTab().getTitle())) {
            this.activity.showHeadlineNews("tuijian");
        }
    }

    @Subscribe
    public final void onHideMenus(DeferredAction action) {
        // Skipped once the activity is stopped, because an immediate back-stack pop after state
        // has been saved throws IllegalStateException.
        if (!this.activity.isStopped()) {
            for (Tab tab : this.activity.mTabManager.tabs) {
                // Only tabs that are BootOverlayController instances are dismissed; ordinary tabs
                // are left alone.
                if (tab instanceof BootOverlayController) {
                    ((BootOverlayController) tab).dismiss();
                }
            }
            // A null name with flag 1, POP_BACK_STACK_INCLUSIVE, pops the whole back stack at
            // once.
            this.activity.getFragmentManager().popBackStackImmediate(null, 1);
        }
        if (this.activity.mFindInPage != null && this.activity.mFindInPage.getVisibility() == 0) {
            this.activity.mFindInPage.hide();
        }
        // The URL field loses focus only when the event asks for it; menus and popup menus close
        // either way.
        if (action.enabled) {
            this.activity.unfocusUrlField();
        }
        this.activity.hideCurrentMenu();
        this.activity.hidePopupMenu();
        // The optional action runs last, after every menu, popup and find bar is closed.
        if (action.action != null) {
            action.action.run();
        }
    }

    @Subscribe
    public final void onSessionRestoreEvent(ResourceHolder event) {
        this.activity.mSessionRestore.dismiss();
    }

    @Subscribe
    public final void onTabProgressChanged(ZoomEvent event) {
        if (event.tab.isLoading()) {
            BrowserHelper helper = this.browserHelper;
            double zoom = event.zoom;
        }
    }

    @Subscribe
    public final void onTabFinishedLoading(BooleanTabEvent event) {
        // This handler, like the title, focus and URL handlers below, acts only for the front tab
        // (isLoading() is the front-tab flag).
        if (event.tab.isLoading()) {
            updateTabViews(event.tab, false);
            // The start-page dimmer is removed only when the event flag is false and the tab
            // already has session state.
            if (!event.enabled) {
                if (event.tab.getSessionState() != null) {
                    this.activity.removeStartPageDimmer();
                }
            }
            // With the fullscreen setting on, an activity already in fullscreen just refreshes its
            // button; otherwise the fullscreen UI is entered.
            if (SettingsManager.getInstance().getBooleanValue("fullscreen")) {
                if (this.activity.mFullscreenMode) {
                    this.activity.updateFullscreenButton(this.activity.mFullscreenMode, true);
                } else {
                    this.activity.enterFullscreenModeUI(true, true, true);
                }
            }
        }
    }

    @Subscribe
    public final void onRunPendingRunnables(RunPendingEvent action) {
        // Each pending runnable is handed to ThreadUtils.post. The list is then cleared, so none is
        // handed over twice.
        Iterator it = this.activity.mPendingRunnable.iterator();
        while (it.hasNext()) {
            ThreadUtils.post((Runnable) it.next());
        }
        this.activity.mPendingRunnable.clear();
    }

    @Subscribe
    public final void onShowAnimatedFragment(AddFavoriteBase baseHolder) {
        baseHolder.setAnimations(R.anim.move_in, -1, -1, R.anim.move_out);
    }

    @Subscribe
    public final void onShowToastMessage(StringHolder messageHolder) {
        ToastUtils.makeText(this.activity, messageHolder.text, 0).show();
    }

    @Subscribe
    public final void onPushCheckRequest(CheckPushedContentEvent event) {
        this.activity.startCheckingPushedContent();
    }

    @Subscribe
    public final void onActionUrlClicked(ItemHolder3 actionUrlItemHolder) {
        String url = actionUrlItemHolder.item.getUrl();
        if (url != null) {
            switch (url) {
                case "action://hab":
                    this.activity.onShowBookmarkHistory();
                    EventLogger.logEventByType(EventScope.UI, EventType.FUNCTION_MENU_BOOKMARK_HISTORY);
                    break;
                case "action://download":
                    this.activity.onShowDownloads();
                    EventLogger.logEventByTypeWithText(EventScope.UI, EventType.DOWNLOAD_OPEN, "dlSpdl");
                    break;
                case "action://savedpages":
                    this.activity.closeFolderPopupIfNeeded(false);
                    // The saved-pages list opens with no tab as its source, after any folder popup
                    // is closed.
                    EventBus.post(new FragmentSwitch(SavedPageFragment.create((Tab) null)));
                    EventLogger.logEventByType(EventScope.UI, EventType.FUNCTION_MENU_SAVED_PAGE);
                    break;
                case "action://feedback":
                    // Goes back through the bus to onShowFeedbackFragment, so its reuse and
                    // visibility checks apply.
                    EventBus.post(new FeedbackSyncEvent());
                    break;
                case "action://headlines":
                    // The headlines entry reports a news-list stat before opening; the video and
                    // picture entries open their channels without one.
                    OupengStatsReporter.report(new NewsListStat(NewsListSource.news_list, PageSource.spdl));
                    this.activity.showHeadlineNews("tuijian");
                    break;
                case "action://video":
                    this.activity.showHeadlineNews("shipin");
                    break;
                case "action://meitu":
                    this.activity.showHeadlineNews("meitu");
                    break;
                case "action://barcode":
                    EventBus.post(new QrActionEvent(QrSource.SpeedDial));
                    break;
                default: {
                    // Try the URL without its query as a plugin; otherwise open the "fallback" parameter
                    Uri uri = Uri.parse(url);
                    // The plugin is looked up by the URL with its query replaced by an empty one,
                    // so parameters such as fallback do not affect which plugin matches.
                    String launchUrl = uri.buildUpon().query("").build().toString();
                    if (!PluginHost.getInstance().launch(launchUrl, null)) {
                        String fallback = Uri.decode(uri.getQueryParameter("fallback"));
                        // When no plugin launches, the fallback is opened like a favorite; a
                        // missing or empty fallback leaves the click with no effect.
                        if (!TextUtils.isEmpty(fallback)) {
                            this.activity.handleFavoriteActivate(fallback, actionUrlItemHolder.item);
                        }
                    }
                    break;
                }
            }
        }
    }

    @Subscribe
    public final void onShowNewsAlbumDetail(TimedText event) {
        PhotoViewerFragment fragment = PhotoViewerFragment.newInstance(event.text, event.timestamp);
        // The viewer is given the main activity from AppEnvironment2 as its host before the switch
        // is posted.
        fragment.hostActivity = AppEnvironment2.getMainActivity();
        FragmentSwitch fragmentSwitch = new FragmentSwitch(fragment, TransitionMode.Add, 0);
        // A fixed back-stack name lets the detail view be popped by that name.
        fragmentSwitch.backStackName = "NewsAlbumDetailFragment";
        EventBus.post(fragmentSwitch);
    }

    @Subscribe
    public final void onShowNewsChannelSettings(ShowNewsChannelSettingsEvent event) {
        this.activity.showFragment(new ChannelManageFragment(), TransitionMode.Add, "NewsChannelSettingsFragment");
    }

    @Subscribe
    public final void onFullscreenModeChanged(FlagHolder2 event) {
        // Changes are forwarded only while the fullscreen setting is off; with it on, the setting
        // decides the mode.
        if (!SettingsManager.getInstance().getBooleanValue("fullscreen")) {
            this.activity.onFullscreenModeChanged(event.enabled);
        }
    }

    @Subscribe
    public final void onFullscreenExit(BooleanHolder event) {
        // With the setting on, a false value sends the UI back into fullscreen; a true value
        // leaves it as it is.
        if (SettingsManager.getInstance().getBooleanValue("fullscreen") && !event.value) {
            this.activity.enterFullscreenModeUI(true, true, true);
        }
    }

    @Subscribe
    public final void onTipRequest(TipEvent event) {
        // Only POPUP tips are shown. Such an event must be a PopupTipEvent, or the cast throws,
        // and every other type is ignored.
        switch (event.type) {
            case POPUP:
                TipView tip = TipView.create(this.activity.getApplicationContext(), event.style);
                tip.setContent(((PopupTipEvent) event).content);
                // The tip slides in from the bottom and out again after the event's duration.
                this.activity.showOupengTip(tip, R.anim.slide_in_bottom, R.anim.slide_out_bottom, event.duration);
                return;
            default:
                return;
        }
    }

    @Subscribe
    public final void onFullScreenFragmentChanged(FullscreenFragmentEvent event) {
        boolean z = true;
        // Any suggestion animation is cancelled first, and an active edit is ended, so the omni
        // bar does not stay open above a full-screen fragment.
        this.activity.cancelSuggestionViewAnimation(false);
        if (this.activity.isEditing()) {
            this.activity.unfocusUrlField();
            this.activity.endSuggestionViewAnimation();
        }
        int i = this.activity.mShownFullScreenFragmentCount;
        int i2 = event.shown ? 1 : -1;
        int i3 = i2 + i;
        // The counter tracks open full-screen fragments. The main frame hides on the shown event
        // that moves it from 0 to 1 and reappears on the hidden event that brings it back to 0;
        // for example shown, shown, hidden, hidden toggles it only on the first and last.
        if ((event.shown && this.activity.mShownFullScreenFragmentCount == 0) || (!event.shown && i3 == 0)) {
            OperaMainActivity operaMainActivity = this.activity;
            if (event.shown) {
                z = false;
            }
            operaMainActivity.updateMainFrameContainerVisibility(z);
        }
        // The counter is stored after the check, which reads the old value for shown events and
        // the new one for hidden events.
        this.activity.mShownFullScreenFragmentCount = i3;
    }

    @Subscribe
    public final void onOmniEditDone(OmniEditDoneEvent event) {
        this.activity.onOmniEditDone();
    }

    @Subscribe
    public final void onUrlNavigation(OperaMenuEvent operaMenuEvent) {
        this.activity.onOperaMenu();
    }

    @Subscribe
    public final void onTabSwitched(TabViewsEvent event) {
        // A visible event refreshes the browser helper for the active tab without a menu update; a
        // hidden event resets the helper.
        if (event.visible) {
            Tab activeTab = this.activity.mTabManager.getActiveTab();
            BrowserHelper.access$2800(this.browserHelper, activeTab, false);
            return;
        }
        this.browserHelper.reset();
    }

    @Subscribe
    public final void onExitRequest(RelaunchEvent event) {
        this.activity.onExit();
        // The relaunch flag is set after onExit has been requested.
        this.activity.mNeedRelaunch = true;
    }

    @Subscribe
    public final void onPopupCloseFullscreen(IconState iconState) {
        this.activity.closePopupIfNeeded(false);
        // The action bar is shown only with the fullscreen setting on, the icon selected and the
        // page able to scroll upward (direction -1).
        if (SettingsManager.getInstance().getBooleanValue("fullscreen") && iconState.selected && this.activity.canScrollOnOperaPage(-1)) {
            EventBus.post(new ShowActionBarEvent(null, true, true, true));
        }
    }

    @Subscribe
    public final void onDiscardAndFinish(DiscardAndFinishEvent event) {
        this.activity.discardStateAndFinish();
    }

    @Subscribe
    public final void onDiscardStateAndFinish(DiscardStateEvent event) {
        // Shutdown is announced with false on the bus before the activity discards its state and
        // finishes.
        EventBus.post(new ShutdownEvent(false));
        this.activity.discardStateAndFinish();
    }

    /**
     * Down lowers and up raises the volume. Integer.MIN_VALUE is
     * AudioManager.USE_DEFAULT_STREAM_TYPE, so the system picks the stream, and flag 1 is
     * FLAG_SHOW_UI.
     */
    @Subscribe
    public final void onAdjustVolume(VolumeKeyEvent event) {
        ((AudioManager) this.activity.getSystemService("audio")).adjustSuggestedStreamVolume(event.down ? -1 : 1, Integer.MIN_VALUE, 1);
    }

    @Subscribe
    public final void onReplaceTab(TabReplaceEvent event) {
        // While the old tab is still open it is loaded with a 500 ms timeout, and a
        // ReplaceTabCallback finishes the swap. If the old tab is gone but the new one is open,
        // the new one is simply activated; if neither is open, nothing happens.
        if (containsTab(event.oldTab)) {
            event.oldTab.loadWithTimeout(null, LoadOption.None, new ReplaceTabCallback(this, event), 500, this.activity.mActionBar.getHeight());
        } else if (containsTab(event.newTab)) {
            this.activity.mTabManager.activateTab(event.newTab);
        }
    }

    @Subscribe
    public final void onFragmentOperation(FragmentOperation event) {
        this.activity.handleFragmentOperation(event);
    }

    @Subscribe
    public final void onScreenLockChanged(ScreenStateEvent event) {
        // Screen on and unlocked resumes the usage timer and pings if due. Any locked state pauses
        // it, and screen off while unlocked changes nothing.
        if (event.screenOn && event.unlocked) {
            UsageTimer.resume();
            MarketingCenter.getInstance().pingIfDue();
        } else if (!event.unlocked) {
            UsageTimer.pause();
        }
    }

    @Subscribe
    public final void onShowTrafficStatistics(ShowTrafficStatisticsEvent event) {
        this.activity.showFragment(new TrafficStatisticFragment(), TransitionMode.Add, "TrafficStatisticFragment");
    }

    @Subscribe
    public final void onTabTitleChanged(TabTitleEvent event) {
        if (event.tab.isLoading()) {
            this.activity.updateVisibleTitle(event.tab);
        }
    }

    @Subscribe
    public final void onTabTitleRequest(TabFocusEvent event) {
        if (event.tab.isLoading()) {
            setOmniBarVisible(event.focused);
        }
    }

    @Subscribe
    public final void onTabUrlChanged(TabUrlEvent event) {
        if (event.tab.isLoading()) {
            Tab tab = event.tab;
            setUrlText(event.url);
        }
    }

    @Subscribe
    public final void onPopupRemovedEvent(PopupHolder popupEvent) {
        // Only the removal of the popup the activity currently shows is handled; stale removals of
        // other views are ignored.
        if (this.activity.mVisiblePopup == popupEvent.view) {
            this.activity.onPopupRemoved();
        }
    }

    @Subscribe
    public final void onAddToHomeScreen(AddToHomeScreenEvent addToHomescreenEvent) {
        this.activity.addToHomeScreen(addToHomescreenEvent.title, addToHomescreenEvent.url);
    }

    @Subscribe
    public final void onAddToSpeedDial(AddToSpeedDialEvent addToSpeedDialEvent) {
        this.activity.addToSpeedDial(addToSpeedDialEvent.title, addToSpeedDialEvent.url, addToSpeedDialEvent.icon);
    }

    @Subscribe
    public final void onStartPageShown(ShowStartPageEvent event) {
        this.activity.onShowStartPage(event.animated);
        if (!this.activity.mTabManager.getActiveTab().isIncognito()) {
            // The omni bar text is cleared only while the active tab is not loading.
            this.activity.mOmniBar.setText("");
        }
    }

    @Subscribe
    public final void onShowNewsRequest(FlagHolder event) {
        // Offline and logged out shows a network-error toast and stops. Offline but logged in
        // continues as if online.
        if (!DeviceInfoUtils.isConnected(this.activity.getApplicationContext())) {
            LoginManager.getInstance();
            if (!LoginManager.isLoggedIn()) {
                ToastUtils.makeText(this.activity, this.activity.getResources().getString(R.string.network_error_ctrl_panel), 0).show();
                return;
            }
        }
        LoginManager.getInstance();
        // A logged-out user is sent to login with a LoginCallback holding the event; only a
        // logged-in user gets the account screen directly.
        if (!LoginManager.isLoggedIn()) {
            LoginManager.getInstance();
            LoginManager.login(new LoginCallback(this, event));
            return;
        }
        EventBus.post(new FragmentSwitch(new AccountFragment(), TransitionMode.Add));
    }

    @Subscribe
    public final void onSuggestionClicked(ItemHolder2 event) {
        // Top-URL suggestions log "topurl". Typed suggestions log "rd" for READ, the app id taken
        // from the URL for APP, and "appstore" otherwise; any other suggestion class logs nothing.
        if (event.tab instanceof TopUrlSuggestion) {
            EventLogger.postEvent(EventScope.UI, true, EventType.SUGGESTION_RECORD.getString(), "topurl");
        } else if (event.tab instanceof TypedSuggestion) {
            String str;
            TypedSuggestion suggestion = (TypedSuggestion) event.tab;
            String url = suggestion.getUrl();
            if (url.equals(suggestion.getUrl())) {
                SuggestionType type = suggestion.getType();
                if (type == SuggestionType.READ) {
                    str = "rd";
                } else if (type == SuggestionType.APP) {
                    str = PathUtils.extractAppId(url);
                } else {
                    str = "appstore";
                }
            } else {
                str = "appstore";
            }
            EventLogger.postEvent(EventScope.UI, true, EventType.SUGGESTION_RECORD.getString(), str);
        }
    }

    @Subscribe
    public final void onTabsMenuRequest(ShowTabsMenuEvent event) {
        // The open is logged only when no sliding menu exists or it is closed, so closing the menu
        // is not logged; onTabsMenu runs in every case.
        if (this.activity.mTabMenuSlidingMenuManager == null || !this.activity.mTabMenuSlidingMenuManager.isOpen()) {
            EventLogger.logEventByType(EventScope.UI, EventType.TAB_MENU_OPEN);
        }
        this.activity.onTabsMenu();
    }

    @Subscribe
    public final void onFullscreenButtonUpdate(FullscreenButtonEvent fullscreenButtonEvent) {
        if (SettingsManager.getInstance().getBooleanValue("fullscreen")) {
            // With the setting on, the button shows as fullscreen only while the activity is in
            // fullscreen mode and the event does not hide it.
            this.activity.updateFullscreenButton(this.activity.mFullscreenMode && !fullscreenButtonEvent.hidden, false);
        }
    }

    /**
     * Membership uses the tab list's contains, so it follows Tab's equals.
     */
    final boolean containsTab(Tab tab) {
        return this.activity.mTabManager.tabs.contains(tab);
    }

    @Subscribe
    public final void onSuggestionPopupUpdate(UpdateSuggestionPopupEvent updateSuggestionPopupEvent) {
        this.activity.updateSuggestionPopup();
    }

    @Subscribe
    public final void onActionBarAlignChanged(UpdateEvent action) {
        this.activity.updateActionBarAlignView(action.type);
    }

    @Subscribe
    public final void onActionBarButtonSetChanged(ContentChangedEvent event) {
        this.activity.updateActionBarButtonSet(event.buttonSet);
    }

    @Subscribe
    public final void onActionBarHorizontalChanged(ActionBarHorizontalEvent event) {
        this.activity.updateActionBarHorizontalPosition(event.position);
    }

    @Subscribe
    public final void onActionBarPaddingChanged(ActionBarPaddingEvent event) {
        this.activity.updateActionBarPadding(event.left, event.top, event.right);
    }

    @Subscribe
    public final void onActionBarVerticalChanged(StubLayoutEvent event) {
        this.activity.updateActionBarVerticalPosition();
    }

    @Subscribe
    public final void onActionBarCancel(NavigationCommand event) {
        // Only a CANCEL action puts the Go button back; other navigation actions leave the button
        // unchanged.
        if (event.action == NavigationAction.CANCEL) {
            this.activity.mActionBar.setActionButton(ActionButtonType.Go);
        }
    }

    @Subscribe
    public final void onStopLoadingIfNeeded(StopLoadingEvent event) {
        // Loading is stopped only while the active tab loads.
        if (this.activity.mTabManager.getActiveTab().isIncognito()) {
            this.activity.onStopLoading();
        }
    }

    @Subscribe
    public final void onTabSelectedEvent(TabSwitchEvent event) {
        // Switching tabs hides an open find bar and dismisses the session-restore prompt before
        // the full refresh.
        if (this.activity.mFindInPage != null && this.activity.mFindInPage.getVisibility() == 0) {
            this.activity.mFindInPage.hide();
        }
        this.activity.mSessionRestore.dismiss();
        // The full refresh resets the browser helper and updates the tab's views, unlike the
        // lighter navigation path.
        onTabChanged(event.tab, true);
        if (this.activity.mBottomNavigationBar != null) {
            // The bottom bar's start-page flag comes from the active tab's title, not the event
            // tab.
            this.activity.mBottomNavigationBar.isStartPage = UrlUtils2.isStartPageUrl(this.activity.mTabManager.getActiveTab().getTitle());
            this.activity.mBottomNavigationBar.refresh();
        }
        if (this.activity.mCurrentMenu != null) {
            this.activity.mCurrentMenu.update();
        }
        this.activity.updateVisibleTitle(event.tab);
        Drawable drawable = null;
        // A placeholder drawable is sent only for a loading tab whose title is a speed-dial
        // URL. Otherwise the icon state carries null.
        boolean z = UrlUtils2.isStartPageUrl(event.tab.getTitle()) && event.tab.isIncognito();
        if (z) {
            drawable = event.tab.getPlaceholderDrawable();
        }
        EventBus.post(new IconState(z, drawable));
        // The action bar alignment is updated and the bar is shown after the icon state is posted.
        this.activity.updateActionBarAlignView(UpdateType.UPDATE);
        EventBus.post(new ShowActionBarEvent(null, true));
    }

    /**
     * Shows the count as text, hides the session-restore tip once more than one tab exists, and
     * persists a new peak. With a stored peak of 3, an event of 5 raises the field and the setting
     * to 5, and a later 4 changes nothing.
     */
    @Subscribe
    public final void onTabCountChanged(IntBox event) {
        ((TextView) this.activity.findViewById(R.id.tab_count)).setText(event.value + "");
        if (event.value > 1) {
            this.activity.hideSessionRestoreTip();
        }
        if (event.value > this.mostTabCount) {
            this.mostTabCount = event.value;
            SettingsManager.getInstance().setIntValue("tab_manager_most_tab_count", this.mostTabCount);
        }
    }

    @Subscribe
    public final void onTabExceedToast(TabLimitExceededEvent event) {
        // One toast is created and kept on the activity, so repeated limit hits show the same
        // object.
        if (this.activity.mTabExceedTost == null) {
            this.activity.mTabExceedTost = ToastUtils.makeText(this.activity, R.string.tab_limit_warning_exceed, 0);
        }
        this.activity.mTabExceedTost.show();
    }

    @Subscribe
    public final void onSplashDrawn(SplashDrawnEvent event) {
        // The drawn flag is set before continueOnCreate runs. The splash job is reported finished
        // and then cleared, so it cannot be finished a second time through this field.
        this.activity.mSplashHasDrawn = true;
        this.activity.continueOnCreate(true);
        this.activity.preInitializationJobFinished(this.activity.mSplashInitJob);
        this.activity.mSplashInitJob = null;
        this.activity.setStartPageAsPortrait();
    }

    @Subscribe
    public final void onDownloadToast(DownloadErrorEvent event) {
        // The first error creates the toast; later ones reuse it and reset its text before
        // showing.
        if (this.toast == null) {
            this.toast = ToastUtils.makeText(this.activity, R.string.download_list_fragment_no_record, 0);
        } else {
            this.toast.setText(R.string.download_list_fragment_no_record);
        }
        this.toast.show();
    }

    /**
     * The completion notification is cancelled by its tag together with the download's hashCode as
     * id, so the notice must have been posted with that same pair to be removed.
     */
    @Subscribe
    public final void onDownloadCompletedNotice(DownloadNoticeEvent event) {
        ((NotificationManager) this.activity.getSystemService("notification")).cancel("download_completed", event.download.hashCode());
        // Only completed downloads with a file are scanned, making the path known to the media
        // scanner.
        if (DownloadStatus.COMPLETED == event.download.getState()) {
            File file = event.download.file;
            String absolutePath = file != null ? file.getAbsolutePath() : null;
            if (absolutePath != null) {
                HashUtils.scanFile(this.activity.getBaseContext(), absolutePath);
            }
        }
    }

    @Subscribe
    public final void onDownloadCompletedEvent(DownloadStateChangedEvent event) {
        // A completed download with no file is neither scanned nor added to the system download
        // list.
        if (event.status == DownloadStatus.COMPLETED) {
            File file = event.download.file;
            if (file != null) {
                String absolutePath = file.getAbsolutePath();
                if (absolutePath != null) {
                    HashUtils.scanFile(this.activity.getBaseContext(), absolutePath);
                }
                // Added to the system download list through the activity class's static helper
                // using the platform DownloadManager service.
                OperaMainActivity.addCompletedDownloadToSystemList(event, (DownloadManager) this.activity.getSystemService("download"));
            }
        }
    }

    final void updateOfflineStorageLoading(Tab tab) {
        boolean z = true;
        // The hint is shown only for the front tab while it loads, whose original URL is an
        // offline-storage URL, while no saved-page fragment is set.
        if (!tab.isIncognito() || !tab.isLoading() || !UrlUtils2.isRestrictedUrl(tab.getOriginalUrl()) || SavedPageManager2.getInstance().fragment != null) {
            z = false;
        }
        this.activity.mOfflineStorageLoading.setVisibility(z ? 0 : 8);
        if (z) {
            // Cycle through the loading hints while the page is still loading
            String[] stringArray = this.activity.getResources().getStringArray(R.array.private_mode_offline_loading_hints);
            // The view's tag holds the next hint index, starting at 0 when unset. With three
            // hints, a tag of 4 shows hint 1 because 4 % 3 is 1.
            Integer num = (Integer) this.activity.mOfflineStorageLoading.getTag();
            if (num == null) {
                num = Integer.valueOf(0);
            }
            this.activity.mOfflineStorageLoading.setText(stringArray[num.intValue() % stringArray.length]);
            this.activity.mOfflineStorageLoading.setTag(Integer.valueOf(num.intValue() + 1));
            // An OfflineLoadingUpdater for this tab is posted on the activity's handler to run 500
            // ms later.
            this.activity.mHandler.postDelayed(new OfflineLoadingUpdater(this, tab), 500);
            return;
        }
        // Hiding resets the index, so the next load starts again from the first hint.
        this.activity.mOfflineStorageLoading.setTag(Integer.valueOf(0));
    }

    @Subscribe
    public final void onReloadRequest(UserEvent event) {
        this.activity.onReload();
    }

    @Subscribe
    public final void onCloseTab(TabHolder event) {
        this.activity.closeTab(event.tab);
        // After the activity closes the tab, it is also dropped from the browser helper's tab
        // collection.
        this.browserHelper.tabs.remove(event.tab);
    }

    @Subscribe
    public final void onSearchRequest(NavigationRequest event) {
        this.activity.onSearch(event.query, event.target);
    }

    @Subscribe
    public final void onHideMenuAndKeyboard(HistoryNavigation action) {
        // The keyboard is hidden for whichever view currently has focus before the menu closes.
        KeyboardUtils.hideKeyboard(this.activity.getCurrentFocus());
        this.activity.hideCurrentMenu();
    }

    /**
     * Sets the omni bar's URL and secure flag from the tab. A full update also resets the helper
     * before updateTabViews, so the helper starts clean for the new tab.
     */
    private void onTabChanged(Tab tab, boolean fullUpdate) {
        setUrlText(tab.getOriginalUrl());
        setOmniBarVisible(tab.isSecure());
        if (fullUpdate) {
            this.browserHelper.reset();
            updateTabViews(tab, fullUpdate);
        }
        // With the fullscreen setting on, fullscreen UI is entered again after each tab change.
        if (SettingsManager.getInstance().getBooleanValue("fullscreen")) {
            this.activity.enterFullscreenModeUI(true, true, true);
        }
        BrowserFragment fragment = this.activity.getBrowserFragment();
        // A browser fragment already in fullscreen gets its top controls shown.
        if (fragment != null && fragment.fullscreen) {
            fragment.setTopControlsVisible(true);
        }
    }

    @Subscribe
    public final void onTabNavigated(BooleanTabEventB event) {
        // The session-restore prompt is dismissed on any navigation, even when the tab is not
        // the front one.
        this.activity.mSessionRestore.dismiss();
        if (event.tab.isLoading()) {
            // The front tab gets the light refresh, without a helper reset, its title is redrawn
            // and the icon state is cleared.
            onTabChanged(event.tab, false);
            this.activity.updateVisibleTitle(event.tab);
            EventBus.post(new IconState(false, null));
        }
        // The bottom bar is refreshed from the active tab whether or not the navigated tab is the
        // front one.
        if (this.activity.mBottomNavigationBar != null) {
            this.activity.mBottomNavigationBar.isStartPage = UrlUtils2.isStartPageUrl(this.activity.mTabManager.getActiveTab().getTitle());
            this.activity.mBottomNavigationBar.refresh();
        }
        // A navigation counts as a visit only when the tab is not audible and its title is not an
        // internal URL; the activity's counter and a VISITS backend event move together.
        if (!event.tab.isAudible() && !UrlUtils.isInternalUrl(event.tab.getTitle())) {
            this.activity.mPageNavigatedCount++;
            EventLogger.logBackendEvent(EventScope.UI, EventType.VISITS.getString());
        }
    }

    @Subscribe
    public final void onSessionRestoreSave(TabReloadEvent event) {
        this.activity.mSessionRestore.dismiss();
    }
}
