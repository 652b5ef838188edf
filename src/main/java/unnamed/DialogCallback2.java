package unnamed;

import android.content.DialogInterface;

/**
 * The buttons of an upgrade dialog. The positive one does what the dialog offers: download the
 * new version, install the downloaded one, retry, or restart the app; any button closes it.
 */
final class DialogCallback2 implements DialogInterface.OnClickListener {
    final UpgradePanel panel;
    final DialogType type;

    DialogCallback2(UpgradePanel panel, DialogType type) {
        this.panel = panel;
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            switch (type) {
                case NEW_APP_AVAILABLE:
                case NEW_CORE_AVAILABLE:
                    panel.callbacks.onReplaceWithPending();
                    break;
                case NEW_APP_DOWNLOADED:
                case NEW_CORE_DOWNLOADED:
                case INSTALL_FAILED:
                    panel.callbacks.onInstallReady();
                    break;
                case DOWNLOAD_FAILED:
                    panel.callbacks.onDownloadRetry();
                    break;
                case APP_RELAUNCH:
                    EventBus.post(new RelaunchEvent());
                    break;
                default:
                    break;
            }
        }
        dialog.dismiss();
    }
}
