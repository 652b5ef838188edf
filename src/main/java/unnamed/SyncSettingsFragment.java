/*
 * Sync settings screen showing the account, the last sync time and the refresh status. It has two
 * toggles bound to boolean settings and buttons to sync, refresh the account and log out.
 * onCreateView builds the views and then registers with LinkClient as a SyncListener, and
 * onDestroyView unregisters. onBuildRequest and onSessionChanged therefore switch between the
 * progress view and the sync button only while the views exist. The last sync time lives in the
 * "oupeng_last_sync_time" setting: it is written after a successful session and cleared on logout.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.opera.android.custom_views.RoundedToggleSwitch;
import com.opera.android.settings.SettingsManager;
import com.opera.android.settings.StatusButton;
import com.opera.android.settings.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class SyncSettingsFragment extends BaseFragment implements View.OnClickListener, SyncListener {
    /**
     * Package-visible so ToggleListener can compare against normalToggle and enable syncToggle.
     */
    ToggleButton normalToggle;
    ToggleButton syncToggle;
    private StatusButton syncButton;
    private StatusButton refreshButton;
    private View progressView;

    /**
     * Reads the setting whose key is the button's tag and updates the switch only when it differs.
     * It then attaches a ToggleListener that writes later changes back.
     */
    private void bindToggle(ToggleButton toggleButton) {
        RoundedToggleSwitch toggle = (RoundedToggleSwitch) toggleButton.findViewById(R.id.rounded_toggle_switch_control);
        boolean isChecked = SettingsManager.getInstance().getBooleanValue(toggleButton.getTag().toString());
        if (toggle.checked != isChecked) {
            toggle.setChecked(isChecked, false);
        }

        toggle.checkedListener = new ToggleListener(this, toggleButton);
    }

    /**
     * Also run by RefreshRunnable2 after an account update, when the fragment may no longer be
     * attached; the guard keeps getResources from running then. A non-empty sync account chooses
     * the title and subtitle that include the account name.
     */
    final void showSyncError() {
        if (this.isAdded() && !this.isDetached() && !this.isRemoving()) {
            String account = LoginManager.getInstance().getSyncAccount();
            if (!TextUtils.isEmpty(account)) {
                this.refreshButton.setTitle(2131427831);
                this.refreshButton.setSubtitle(this.getResources().getString(2131427830, account));
            } else {
                this.refreshButton.setTitle(2131427828);
                this.refreshButton.setSubtitle(this.getResources().getString(2131427829));
            }

        }
    }

    private void goBack() {
        this.getFragmentManager().popBackStackImmediate();
    }

    /**
     * This screen keeps no sync state, so there is nothing to reset.
     */
    @Override
    public final void onReset() {
    }

    /**
     * A sync round is starting: the button stays hidden and progress shows until onSessionChanged.
     */
    @Override
    public final void onBuildRequest(ResultSink builder) {
        progressView.setVisibility(View.VISIBLE);
        syncButton.setVisibility(View.GONE);
    }

    @Override
    public final void onSessionChanged(boolean success) {
        progressView.setVisibility(View.GONE);
        syncButton.setVisibility(View.VISIBLE);
        // After a failure, authorization starts only when the user is not already authorized.
        if (!success) {
            if (!LoginManager.getInstance().isAuthorized()) {
                LoginManager.getInstance().authorize((Runnable) null);
            }
        } else {
            // Minute-precision timestamp in the default locale and time zone; the same string is
            // stored and shown.
            String now = (new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(new Date());
            SettingsManager.getInstance().setStringValue("oupeng_last_sync_time", now);
            syncButton.setSubtitle(this.getResources().getString(2131427823) + now);
        }

    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case 2131558809:
                goBack();
                break;
            // Clicks on this id are consumed without any action.
            case 2131559322:
                break;
            case R.id.sync_now:
                // A sync starts only when there is a network connection; otherwise a toast is
                // shown.
                if (!DeviceInfoUtils.isConnected(v.getContext())) {
                    ToastUtils.makeText(v.getContext(), v.getResources().getString(2131427826), 0).show();
                } else {
                    LinkClient.getInstance().syncNow();
                }
                break;
            case R.id.sync_refresh:
                // RefreshRunnable2 is the callback that reruns showSyncError for the refreshed
                // account.
                LoginManager.getInstance().updateAccount(new RefreshRunnable2(this));
                break;
            case R.id.sync_logout:
                LoginManager.getInstance().logout((Runnable) null);
                // Clearing the stored time means the next onCreateView shows no last-sync
                // subtitle.
                SettingsManager.getInstance().setStringValue("oupeng_last_sync_time", "");
                goBack();
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inner layout is inflated into a container of the outer one, and the account, buttons
        // and toggles are looked up in that inner view.
        View contentView = inflater.inflate(2130968653, container, false);
        contentView.findViewById(2131558809).setOnClickListener(this);
        View view = inflater.inflate(2130968823, (ViewGroup) contentView.findViewById(2131558558));
        ((TextView) contentView.findViewById(2131558573)).setText(2131427817);
        // Prefers the display name and falls back to the account name; when both are empty the
        // account text keeps its layout value.
        String account = LoginManager.getInstance().getDisplayName();
        if (TextUtils.isEmpty(account)) {
            account = LoginManager.getInstance().getAccountName();
        }

        if (!TextUtils.isEmpty(account)) {
            ((TextView) view.findViewById(R.id.account)).setText(account);
        }

        view.findViewById(R.id.sync_logout).setOnClickListener(this);
        this.syncButton = (StatusButton) view.findViewById(R.id.sync_now);
        this.syncButton.setOnClickListener(this);
        this.progressView = view.findViewById(R.id.sync_progress);
        // A null or empty stored time leaves the subtitle as laid out.
        String lastSyncTime = SettingsManager.getInstance().getStringValue("oupeng_last_sync_time");
        if (!TextUtils.isEmpty(lastSyncTime)) {
            this.syncButton.setSubtitle(this.getResources().getString(2131427823) + lastSyncTime);
        }

        // A sync already running when the view is built shows progress at once, because its
        // onBuildRequest came before this fragment registered.
        if (LinkClient.getInstance().inProgress) {
            this.progressView.setVisibility(View.VISIBLE);
            this.syncButton.setVisibility(View.GONE);
        }

        this.normalToggle = (ToggleButton) view.findViewById(2131559325);
        this.bindToggle(this.normalToggle);
        this.syncToggle = (ToggleButton) view.findViewById(R.id.third_party_sync_toggle);
        this.bindToggle(this.syncToggle);
        // syncToggle can be used only while normalToggle is on; ToggleListener keeps the two in
        // step afterwards.
        this.syncToggle.setEnabled(this.normalToggle.toggleSwitch.checked);
        this.refreshButton = (StatusButton) view.findViewById(R.id.sync_refresh);
        this.refreshButton.setOnClickListener(this);
        // refreshButton must already be assigned here, since this call sets its title and
        // subtitle.
        this.showSyncError();
        // Registered last, after every view field is set, so the callbacks find the views they
        // touch.
        LinkClient.getInstance().register(this);
        return contentView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView, so callbacks stop once the views are gone.
        LinkClient.getInstance().unregister(this);
    }
}
