/*
 * Confirmation dialog for a download URL. The constructor inflates the layout, shows the URL,
 * toggles the install hint and, unless ThunderManager is already preparing or prepared, starts or
 * retries preparation. Confirming passes the URL to ThunderManager.handleUrl, and either button
 * dismisses the dialog. onCreate reports a stats event each time the dialog is created.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.opera.android.statistics.OupengStatsReporter;

public final class ThunderDownloadDialog extends SettingsDialog implements android.content.DialogInterface.OnClickListener {
    private View contentView;
    private final String fileName;
    private TextView installHint;
    private TextView messageView;
    private final String url;

    public ThunderDownloadDialog(Context context, String url) {
        super(context);
        this.url = url;
        // fileName is fixed to null, so handleUrl always receives a null second argument from this
        // dialog.
        this.fileName = null;

        // Inflated with the main activity's inflater, not the context passed to the constructor.
        contentView = LayoutInflater.from(AppEnvironment2.getMainActivity()).inflate(R.layout.thunder_download_confirm, null, false);
        setTitle(R.string.thunder_download_title);
        messageView = (TextView) contentView.findViewById(R.id.message);
        messageView.setText(url);
        installHint = (TextView) contentView.findViewById(R.id.hint);
        // The hint stays visible when getInstallStatus returns UNINSTALLED or NEED_UPDATED.
        if (ThunderManager.getInstance().getInstallStatus() == ThunderStatus.OK) {
            installHint.setVisibility(View.GONE);
        } else {
            installHint.setVisibility(View.VISIBLE);
        }
        setPositiveButton(R.string.thunder_download_action, this);
        setNegativeButton(R.string.plugin_cancel_tips, this);
        prepareLayout();
        setCustomView(contentView);
        ThunderManager manager = ThunderManager.getInstance();
        // A failed earlier preparation is retried through ensurePrepared. The full SDK
        // initialisation below runs only while state is NA, and the shown code never returns the
        // state to NA once it has left it.
        if (manager.state != ThunderPrepareState.PREPARING && manager.state != ThunderPrepareState.PREPARED) {
            if (manager.state == ThunderPrepareState.PREPARE_FAILED) {
                manager.ensurePrepared();
            } else {
                // First use: initialise the SDK and register for its result
                manager.state = ThunderPrepareState.PREPARING;
                ThunderInitParams params = new ThunderInitParams();
                // The listener moves state to PREPARED or PREPARE_FAILED when the SDK reports
                // back.
                params.prepareCallback = new ThunderPrepareListener(manager);
                params.appId = "YOUR_APP_ID";
                ThunderSdk.init(AppEnvironment2.getAppContext(), "YOUR_CLIENT_ID", params);
                // prepare(null) installs a ThunderNameCallback, which stores the SDK's result
                // string in pendingUrl without starting a task.
                manager.prepare(null);
            }
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // -1 is BUTTON_POSITIVE; the negative button only dismisses.
        if (which == -1) {
            ThunderManager.getInstance().handleUrl(this.url, this.fileName);
        }
        dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OupengStatsReporter.reportEvent(new DialogShownStat());
    }
}
