/*
 * Shows a floating popup window that offers to search or open copied text, plus a separate
 * settings window with toggles for the feature and for mobile-data use. setState runs a NONE /
 * IN_PROGRESS / SUCCESS / FAIL / ERROR state machine that switches the loading, result and error
 * views, and arms an 8-second timeout while a request is in progress. updateContent refreshes the
 * message for the current query and may start a request. Clicks open the query or a result URL in
 * an activity and then dismiss the popup. The popup hides itself after 5 seconds unless the result
 * area is visible, and dismiss removes both windows, unregisters the dismiss receiver and may stop
 * the service's clipboard search.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.opera.android.OperaStartActivity;
import com.opera.android.ongoing.HardwareKeyDetectRelativeLayout;
import com.opera.android.ongoing.WeatherAndSearchService;
import com.opera.android.settings.SettingsManager;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(11)
public final class ClipboardSearchPopup implements View.OnClickListener, View.OnTouchListener,
        ToggleChangeListener, KeyEventHandler, VisibilityListener {

    /**
     * Registered with the clipboard manager in the constructor.
     */
    public ClipboardManager.OnPrimaryClipChangedListener clipListener;
    /**
     * Its listener is this popup. dismiss unregisters it from its context, so it must be
     * registered whenever showing is true.
     */
    PopupDismissReceiver clipboardReceiver;

    View popupView;
    View resultView;
    private TextView queryLabel;
    TextView queryView;
    private View loadingView;
    TextView statusView;
    ViewGroup resultContainer;
    private View settingsView;

    WindowManager windowManager;
    /**
     * Non-null only while a request is in flight, because every state except IN_PROGRESS clears it
     * in setState.
     */
    AsyncHttpResponseHandler searchCallback;
    private ToggleSwitch searchToggle;
    private ToggleSwitch mobileToggle;
    private TextView messageView;
    private SharedPreferences preferences;

    /**
     * Set to true on every construction, whatever was stored. When it is false, dismiss stops the
     * service's clipboard search.
     */
    public boolean searchEnabled;
    private boolean mobileNetworkEnabled;
    /**
     * True while the settings window is attached. It stops the window from being added twice and
     * lets hidePanel and the Back key act only when the window is open.
     */
    private boolean panelShown;

    public ClipboardManager clipboardManager;
    public final AsyncHttpClient searchProvider;
    public final WeatherAndSearchService service;
    /**
     * Held weakly so the popup does not keep a finished request alive. updateContent cancels the
     * referenced request before starting another.
     */
    public WeakReference<RequestHandle> searchRequest;
    /**
     * Posted 8 seconds after entering IN_PROGRESS, and removed by every other state.
     */
    private final Runnable timeoutTask = new ErrorStateRunnable(this);
    /**
     * Auto-hide task, posted by scheduleHide with a 5-second delay.
     */
    private final Runnable hideTask = new HideRunnable(this);

    private LoadState state;

    /**
     * Passed as a boolean extra with each URL that openUrl launches.
     */
    boolean invokedByBrowser;
    /**
     * dismiss does nothing unless this is true, and sets it back to false.
     */
    boolean showing;
    /**
     * Latest query text. It is used for display, by openSearch, and by isSearchable to spot a
     * repeated copy.
     */
    String query;

    /**
     * Packages whose repeated copy of the current query is ignored by isSearchable.
     */
    static final String[] blockedPackages = new String[] {
            "com.UCMobile"
    };
    
    /**
     * Order matters: the popup and settings views must exist before updateToggles and
     * setState(NONE) touch their children. Because state starts as null, setState(NONE) runs its
     * full reset.
     */
    public ClipboardSearchPopup(WeatherAndSearchService searchService) {
        this.service = searchService;
        searchProvider = new TimeoutHttpHandler(this);
        windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        clipboardManager =
                (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        
        if (clipListener == null) {
            clipListener = new ClipboardChangeListener(this);
            clipboardManager.addPrimaryClipChangedListener(clipListener);
        }
        
        // The receiver is given this popup as its listener; dismiss later unregisters it.
        clipboardReceiver = new PopupDismissReceiver(service);
        clipboardReceiver.listener = this;

        popupView = ((LayoutInflater)service.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.search_tip_popup, null);
        popupView.setOnTouchListener(this);
        ((HardwareKeyDetectRelativeLayout) popupView).keyEventHandler = this;
        popupView.findViewById(R.id.search_tip_close).setOnClickListener(this);
        queryView = (TextView) popupView.findViewById(R.id.search_tip_query_text);
        resultView = popupView.findViewById(R.id.search_tip_result);
        queryLabel = (TextView) popupView.findViewById(R.id.query);
        loadingView = popupView.findViewById(R.id.search_tip_loading);
        statusView = (TextView) popupView.findViewById(R.id.search_tip_status_text);
        resultContainer = (ViewGroup) popupView.findViewById(R.id.search_tip_result_view);
        resultContainer.setOnClickListener(this);
        messageView = (TextView) popupView.findViewById(R.id.search_tip_message);
        popupView.findViewById(R.id.search_tip_go).setOnClickListener(this);
        popupView.findViewById(R.id.search_tip_settings_arrow).setOnClickListener(this);

        settingsView = ((LayoutInflater)service.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.search_tip_settings, null);
        ((HardwareKeyDetectRelativeLayout) settingsView).keyEventHandler = this;
        settingsView.findViewById(R.id.search_tip_settings_close).setOnClickListener(this);
        searchToggle = (ToggleSwitch) settingsView.findViewById(R.id.search_tip_search_switch);
        searchToggle.listener = this;
        mobileToggle = (ToggleSwitch) settingsView.findViewById(R.id.search_tip_mobile_network_switch);
        mobileToggle.listener = this;

        // Private preferences file (mode 0) that holds only the mobile-network flag. The search
        // flag is stored in SettingsManager.
        preferences = service.getSharedPreferences("clipboard_search_setting", 0);
        searchEnabled = true;
        mobileNetworkEnabled = preferences.getBoolean("clipboard_search_mobile_network_enabled", false);
        updateToggles();

        setState(LoadState.NONE);
    }

    // Whether copied text should bring up the search tip
    static boolean isSearchable(ClipboardSearchPopup popup, CharSequence text, String packageName) {
        // Null or empty text is never searchable. Text with any CJK character is rejected when its
        // trimmed length is over 20: a 21-character trimmed string with one CJK character returns
        // false, while a 500-character Latin string passes.
        boolean notEmpty = !TextUtils.isEmpty(text);
        if (notEmpty) {
            String trimmed = text.toString().trim();
            boolean hasCjkChar = false;
            for (char c : trimmed.toCharArray()) {
                if (DataUtils.isCjkCharacter(c)) {
                    hasCjkChar = true;
                    break;
                }
            }
            if (hasCjkChar && trimmed.length() > 20) {
                return false;
            }
            // A repeat of the current query is ignored only when copied from a blocked package.
            // The same text from any other package, or with a null or empty package name, still
            // passes.
            if (trimmed.equals(popup.query) && !TextUtils.isEmpty(packageName)) {
                for (String blockedPackage : blockedPackages) {
                    if (blockedPackage.equals(packageName)) {
                        return false;
                    }
                }
            }
        }
        return notEmpty;
    }

    static void requestUpdate(ClipboardSearchPopup popup, boolean isRequested) {
        // Static entry point that runs updateContent on the given popup.
        popup.updateContent(isRequested);
    }

    static String getTopPackageName(ClipboardSearchPopup popup) {
        // Asks for at most one running task, the foreground one, and returns null when the list is
        // empty.
        List<ActivityManager.RunningTaskInfo> runningTasks =
                ((ActivityManager) popup.service.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        return runningTasks.size() > 0 ? runningTasks.get(0).topActivity.getPackageName() : null;
    }

    static WeakReference<RequestHandle> clearSearchRequest(ClipboardSearchPopup popup) {
        // Drops the reference without cancelling the request, and always returns null.
        popup.searchRequest = null;
        return null;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_tip_close:
                dismiss();
                break;
            case R.id.search_tip_result_view:
                // Result-area clicks depend on the state: ignored while loading or idle, open the
                // result in SUCCESS or FAIL, and retry in ERROR.
                switch (state) {
                    case IN_PROGRESS:
                    case NONE:
                        break;

                    case SUCCESS:
                    case FAIL:
                        // The tag is a SearchResultTag. If it has a URL, the click opens that URL;
                        // if there is no tag or no URL, it falls back to a search for the query.
                        Object resultTag = resultContainer.getTag();
                        if (resultTag != null) {
                            SearchResultTag localTag = (SearchResultTag) resultTag;
                            if (!TextUtils.isEmpty(localTag.url)) {
                                String type;
                                // Tracking id by result type: dict gives GlobWord, translation
                                // gives GlobTrans, url gives GlobURL, and anything else gives
                                // GlobOther.
                                String trackId = "GlobOther";

                                if ("dict".equals(type = localTag.type)) {
                                    trackId = "GlobWord";
                                }
                                else if ("translation".equals(type)) {
                                    trackId = "GlobTrans";

                                }
                                else if ("url".equals(type)) {
                                    trackId = "GlobURL";
                                }
                                openUrl(localTag.url, trackId);
                                this.dismiss();
                            }
                            else {
                                openSearch();
                                this.dismiss();
                            }
                        }
                        else {
                            openSearch();
                            this.dismiss();
                            return;
                        }
                        break;

                    case ERROR:
                        // Retry. Because the state is ERROR, updateContent treats this as a
                        // requested update even though false is passed.
                        updateContent(false);
                        break;
                }
                break;
            case R.id.search_tip_go:
                openSearch();
                this.dismiss();
                break;
            case R.id.search_tip_settings_arrow:
                if (!panelShown) {
                    // Stops the auto-hide timer so the popup stays while settings are open;
                    // hidePanel re-arms it.
                    popupView.removeCallbacks(hideTask);
                    WindowManager.LayoutParams layoutParams = createLayoutParams();
                    // Opening uses no window animation; hidePanel(true) sets one only for closing.
                    layoutParams.windowAnimations = 0;
                    ViewUtils.addViewSafely(windowManager, settingsView, layoutParams);
                    // Runs 100 ms later on the popup view's message queue.
                    popupView.postDelayed(new HideProgressRunnable(this), 100L);
                    panelShown = true;
                }
                break;
            case R.id.search_tip_settings_close:
                hidePanel(false);
                break;
            default:
                break;
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Action 4 is MotionEvent.ACTION_OUTSIDE, a touch outside the popup window. Returning
        // false leaves the event unconsumed.
        if (event.getAction() == 4) {
            dismiss();
        }
        return false;
    }

    @Override
    public final void onToggled(ToggleSwitch toggle) {
        switch (toggle.getId()) {
            case R.id.search_tip_search_switch:
                searchEnabled = ToggleSwitch.isOn(toggle.position);
                EventScope scope = EventScope.UI;
                String value = EventLogger.toOnOff(searchEnabled);
                // Tracking record for the search switch. If any put fails, a null record is still
                // passed to the task.
                JSONObject event = new JSONObject();
                try {
                    event.put("scope", scope);
                    event.put("oupengBackendOnly", false);
                    event.put("event", "GlobSearchSetting");
                    event.put("value", value);
                } catch (JSONException e) {
                    event = null;
                }
                new SaveRecordsTask().execute(new JSONObject[] {event});
                if (!searchEnabled) {
                    // Duration 0 is Toast.LENGTH_SHORT. A second TextView with HTML text is
                    // appended to the toast's own view, which is cast to LinearLayout.
                    Toast toast = Toast.makeText(this.service, R.string.search_tip_search_disabled_toast, 0);
                    LinearLayout linearLayout = (LinearLayout) toast.getView();
                    TextView textView = new TextView(this.service);
                    textView.setText(Html.fromHtml(this.messageView.getContext().getString(R.string.search_tip_search_disabled_toast_2)));
                    linearLayout.addView(textView, -2, -2);
                    toast.show();
                }
                break;
            case R.id.search_tip_mobile_network_switch:
                mobileNetworkEnabled = ToggleSwitch.isOn(toggle.position);
                break;
            default:
                break;
        }
        // Runs for either switch: both toggles are resynced, then the mobile flag is written to
        // preferences and the search flag to SettingsManager.
        updateToggles();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("clipboard_search_mobile_network_enabled", mobileNetworkEnabled);
        editor.apply();
        SettingsManager.getInstance().setBooleanValue("clipboard_search", searchEnabled);
    }

    /**
     * Updates the message and query label for the current query, decides whether to request a
     * result, and finally re-arms auto-hide.
     */
    private void updateContent(boolean isRequested) {
        boolean isConnectedAtSuitableNetwork;
        boolean urlAvailable;
        // Starts as View.GONE (8) and becomes VISIBLE only when urlAvailable holds. It is applied
        // to both the result container and the status container.
        int visibility = 8;
        String queryText = query;
        // A suitable network is Wi-Fi, or a mobile connection when the mobile switch allows it.
        isConnectedAtSuitableNetwork = (mobileNetworkEnabled && DeviceInfoUtils.isMobileConnected(service)) || DeviceInfoUtils.isWifiConnected(service);
        urlAvailable = isConnectedAtSuitableNetwork && !TextUtils.isEmpty("");
        // A request is forced whenever the last state is NONE, FAIL or ERROR, so only IN_PROGRESS
        // and SUCCESS need an explicit request to fetch again.
        isRequested = isRequested || state == LoadState.NONE || state == LoadState.FAIL || state == LoadState.ERROR;
        isConnectedAtSuitableNetwork = urlAvailable;

        if (isConnectedAtSuitableNetwork) {
            visibility = View.VISIBLE;
        }
        resultContainer.setVisibility(visibility);
        popupView.findViewById(R.id.search_tip_status_container).setVisibility(visibility);
        ViewGroup.LayoutParams layoutParams = messageView.getLayoutParams();
        // A navigable URL gets an 18sp full-width title when results can show, or a 13sp formatted
        // message with the arrow otherwise. Plain text always gets the 13sp search message and the
        // search icons. Unit 2 is sp.
        if (UrlUtils2.isNavigableUrl(queryText)) {
            if (isConnectedAtSuitableNetwork) {
                messageView.setTextSize(2, 18.0f);
                messageView.setText(R.string.search_tip_message_title_2);
                popupView.findViewById(R.id.search_tip_message_arrow).setVisibility(View.GONE);
                // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
                layoutParams.width = -1;
            } else {
                messageView.setTextSize(2, 13.0f);
                messageView.setText(Html.fromHtml(messageView.getContext().getString(R.string.search_tip_message_title_3, queryText)));
                popupView.findViewById(R.id.search_tip_message_arrow).setVisibility(View.VISIBLE);
                layoutParams.width = -2;
            }
            messageView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            queryLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_tip_go_icon, 0, 0, 0);
        } else {
            messageView.setTextSize(2, 13.0f);
            messageView.setText(Html.fromHtml(messageView.getContext().getString(R.string.search_tip_message_title, queryText)));
            popupView.findViewById(R.id.search_tip_message_arrow).setVisibility(View.VISIBLE);
            messageView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search_small, 0, 0, 0);
            queryLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search_input, 0, 0, 0);
            layoutParams.width = -2;
        }
        messageView.setLayoutParams(layoutParams);
        queryLabel.setText(queryText);
        if (isConnectedAtSuitableNetwork && isRequested) {
        	String tmd5 = "";
            if (!TextUtils.isEmpty(tmd5)) {
                searchCallback = new TranslationResponseHandler(this);
                // Cancels the previous request, if it is still referenced, so only one request is
                // outstanding.
                if (searchRequest != null) {
                    RequestHandle request = searchRequest.get();
                    if (request != null) {
                        request.cancel(true);
                    }
                    searchRequest = null;
                }
                AsyncHttpClient provider = searchProvider;
                WeatherAndSearchService service = this.service;
                Uri.Builder builder = Uri.parse("http://search.example/search").buildUpon();
                builder.appendPath("");
                // The hash parameter is a SHA-1 digest of a fixed string; a null digest is sent as
                // an empty value.
                String md5 = DataUtils.hashString("HASH_SALT_PLACEHOLDER".concat(""), "SHA-1");
                builder.appendQueryParameter("hash", md5 == null ? "" : md5);
                builder.appendQueryParameter("version", "2");
                RequestHandle request = provider.get(service, builder.build().toString(), searchCallback);
                searchRequest = new WeakReference<>(request);
                // Entering IN_PROGRESS arms the 8-second timeout.
                setState(LoadState.IN_PROGRESS);
            }

        } else if (isRequested) {
            // Requested but unable to search: resetting to NONE clears earlier results and any
            // pending timeout.
            setState(LoadState.NONE);
        }
        // Runs on every path and restarts the 5-second auto-hide unless results are visible.
        scheduleHide();
    }

    /**
     * Does nothing unless settings are open. With animation, the closing style is set on the
     * window params before removal; without it, the popup's main container is made visible. Either
     * way, auto-hide is re-armed.
     */
    private void hidePanel(boolean useAnimation) {
        if (panelShown) {
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) settingsView.getLayoutParams();
            if (useAnimation) {
                layoutParams.windowAnimations = R.style.SearchTipSettingsAnimation;
                ViewUtils.removeViewSafely(windowManager, settingsView);
            } else {
                popupView.findViewById(R.id.search_tip_container).setVisibility(View.VISIBLE);
            }
            ViewUtils.removeViewSafely(windowManager, settingsView);
            panelShown = false;
            scheduleHide();
        }
    }

    static WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-1, -2, 2005, 393248, -3);
        // Gravity 80 is Gravity.BOTTOM. The 0.1 vertical margin lifts the full-width window by a
        // tenth of the screen height.
        layoutParams.gravity = 80;
        layoutParams.verticalMargin = 0.1f;
        return layoutParams;
    }

    private void updateToggles() {
        searchToggle.setOn(searchEnabled);
        mobileToggle.setOn(mobileNetworkEnabled);
        // The mobile switch cannot be changed while search is off.
        mobileToggle.setEnabled(searchEnabled);
    }

    /**
     * Removing the task first prevents stacked hide tasks. While the result container is visible,
     * no timer is set and the popup stays until dismissed.
     */
    private void scheduleHide() {
        popupView.removeCallbacks(hideTask);
        if (resultContainer.getVisibility() != View.VISIBLE) {
            popupView.postDelayed(hideTask, 5000L);
        }
    }

    /**
     * Does nothing when the state is unchanged, so re-entering IN_PROGRESS does not restart the
     * timeout. Visibility 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE.
     */
    public final void setState(LoadState state) {
        if (this.state != state) {
            this.state = state;
            switch (this.state) {
                case NONE:
                    searchCallback = null;
                    popupView.removeCallbacks(timeoutTask);
                    statusView.setText("");
                    statusView.setVisibility(4);
                    resultContainer.setClickable(false);
                    loadingView.setVisibility(8);
                    clearQueryView();
                    clearResultView();
                    break;
                case IN_PROGRESS:
                    popupView.removeCallbacks(timeoutTask);
                    // The timeout fires 8 seconds after entering IN_PROGRESS unless another state
                    // removes it first.
                    popupView.postDelayed(timeoutTask, 8000L);
                    statusView.setText("");
                    statusView.setVisibility(4);
                    resultContainer.setClickable(false);
                    loadingView.setVisibility(0);
                    loadingView.findViewById(R.id.search_tip_loading_progressbar).setVisibility(0);
                    ((TextView) loadingView.findViewById(R.id.search_tip_loading_message)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    ((TextView) loadingView.findViewById(R.id.search_tip_loading_message)).setText(R.string.search_tip_loading_message);
                    clearQueryView();
                    clearResultView();
                    break;
                case SUCCESS:
                    searchCallback = null;
                    popupView.removeCallbacks(timeoutTask);
                    resultContainer.setClickable(true);
                    loadingView.setVisibility(View.GONE);
                    // SUCCESS keeps the existing status text and shows it only if it is non-empty.
                    // The query and result views are left untouched.
                    statusView.setVisibility(!TextUtils.isEmpty(statusView.getText()) ? View.VISIBLE : View.GONE);
                    break;
                case FAIL:
                    searchCallback = null;
                    popupView.removeCallbacks(timeoutTask);
                    statusView.setText("");
                    statusView.setVisibility(View.GONE);
                    resultContainer.setClickable(true);
                    loadingView.setVisibility(View.GONE);
                    // FAIL shows the raw query in place of a result.
                    queryView.setText(query);
                    queryView.setVisibility(View.VISIBLE);
                    clearResultView();
                    break;
                case ERROR:
                    searchCallback = null;
                    popupView.removeCallbacks(timeoutTask);
                    statusView.setText("");
                    statusView.setVisibility(4);
                    resultContainer.setClickable(true);
                    // ERROR reuses the loading area with the spinner hidden and a failure icon and
                    // message shown. A click on the result area then retries.
                    loadingView.setVisibility(0);
                    loadingView.findViewById(R.id.search_tip_loading_progressbar).setVisibility(View.GONE);
                    ((TextView) loadingView.findViewById(R.id.search_tip_loading_message)).
                            setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_update_failed, 0, 0, 0);
                    //noinspection deprecation
                    ((TextView) loadingView.findViewById(R.id.search_tip_loading_message)).setText(Html.fromHtml(service.getString(R.string.search_tip_loading_message_error)));
                    clearQueryView();
                    clearResultView();
                    break;
            }
        }
    }

    private void clearQueryView() {
        queryView.setText("");
        queryView.setVisibility(4);
    }

    /**
     * Clears the title and icon, then hides the result view while keeping its space.
     */
    private void clearResultView() {
        ((TextView) resultView.findViewById(R.id.search_tip_result_title)).setText(null);
        ImageView imageView = (ImageView) resultView.findViewById(R.id.search_tip_result_icon);
        imageView.setImageDrawable(null);
        imageView.setVisibility(8);
        resultView.setVisibility(4);
    }

    /**
     * Empty URLs are ignored. FLAG_ACTIVITY_NEW_TASK is required because the activity is started
     * from a service context. The extras carry the mode, the tracking id under
     * launchBrowserIntent, and invokedByBrowser.
     */
    private void openUrl(String url, String scopeId) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url), this.service, OperaStartActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentExtras.putMode(intent, IntentMode.CLIPBOARD_SEARCH);
            intent.putExtra("launchBrowserIntent", scopeId);
            intent.putExtra("invokeByOupeng", invokedByBrowser);
            service.startActivity(intent);
        }
    }
    /**
     * Navigable text is opened as it is. Otherwise the query is percent-encoded into the search
     * template, so "a b" becomes word=a%20b.
     */
    private void openSearch() {
        String url;
        String trackId;
        if (UrlUtils2.isNavigableUrl(this.query)) {
            url = this.query;
            trackId = "GlobURL";
        } else {
            url = String.format("http://m.baidu.com/s?from=PARTNER_ID&bd_page_type=1&word=%s",
                    Uri.encode(this.query));
            trackId = "GlobOther";
        }

        openUrl(url, trackId);
    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        // Only key-up (action 1) is handled. Key 4 (Back) closes settings first and the popup on a
        // later press; 82 (Menu) and 84 (Search) dismiss directly. Handled keys return true.
        if (event.getAction() == 1) {
            switch (event.getKeyCode()) {
                case 4:
                    if (this.panelShown) {
                        hidePanel(false);
                        return true;
                    } else {
                        dismiss();
                        return true;
                    }
                case 82:
                case 84:
                    dismiss();
                    return true;
            }
        }
        return false;
    }

    /**
     * Any visibility change reported to this listener, shown or hidden, dismisses the popup.
     */
    @Override
    public final void onShow() {
        dismiss();
    }

    @Override
    public final void onHide() {
        dismiss();
    }

    /**
     * Ignored unless showing. The order is: close settings with animation, cancel auto-hide,
     * remove the popup window, then unregister the receiver, which fails if it is not registered.
     */
    public final void dismiss() {
        if (this.showing) {
            hidePanel(true);
            popupView.removeCallbacks(hideTask);
            ViewUtils.removeViewSafely(windowManager, popupView);
            PopupDismissReceiver broadcastReceiver = this.clipboardReceiver;
            broadcastReceiver.context.unregisterReceiver(broadcastReceiver);
            showing = false;
            // With search switched off, the service's clipboard search is stopped, then stopIfIdle
            // is called on the service.
            if (!searchEnabled) {
                this.service.stopClipboardSearch();
                this.service.stopIfIdle();
            }
        }
    }
}
