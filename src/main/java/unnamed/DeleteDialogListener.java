package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.opera.android.R;
import com.opera.android.downloads.DownloadsFragmentContent;

import java.util.List;

/**
 * The buttons of the downloads screen's clear dialog. The positive one removes the selected
 * downloads (deleting their files when the dialog's check box is checked) and ends edit mode.
 */
public final class DeleteDialogListener implements DialogInterface.OnClickListener {
    final DownloadsFragmentContent content;
    final SettingsDialog dialog;

    public DeleteDialogListener(DownloadsFragmentContent content, SettingsDialog dialog) {
        this.content = content;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.settings_checkbox);
            boolean deleteFiles = checkBox != null && checkBox.isShown() && checkBox.isChecked();
            List<DownloadItem> selected = content.downloadingSection.getSelectedItems();
            selected.addAll(content.downloadedSection.getSelectedItems());
            for (DownloadItem item : selected) {
                DownloadManager3.getInstance().removeItem(item, deleteFiles);
            }
            content.exitEditMode();
        }
        dialog.dismiss();
    }
}
