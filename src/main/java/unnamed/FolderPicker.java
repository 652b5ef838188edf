/*
 * The caller sets the button ids, callback and excludedFolders before the dialog is shown, because
 * onCreateDialog reads them while building it. folders() puts the root at index 0 and then the
 * kept top-level folders in child order; the titles array follows the same order, so the index the
 * dialog reports picks from that list. checked is shared by the row listener and the positive
 * button.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Dialog listing the bookmark folders: "All bookmarks" (the root) and each top-level folder,
 * except the excluded ones. Without a positive button a tap picks the folder at once; with one,
 * the tap selects and the positive button picks. The callback hears the pick and, always, the
 * dismissal.
 */
public final class FolderPicker extends DialogFragment {
    FolderPickerListener callback;
    /**
     * Checked only against the root's direct children; deeper folders are never listed anyway.
     */
    final Set<BookmarkEntry> excludedFolders = new HashSet<BookmarkEntry>();
    private int positiveButton;
    private int negativeButton;
    /**
     * -1 means no row starts checked; setSingleChoiceItems shows none selected.
     */
    private int checked = -1;

    public static FolderPicker getInstance() {
        return new FolderPicker();
    }

    final void setPositiveButton(int textId) {
        positiveButton = textId;
    }

    final void setNegativeButton(int textId) {
        negativeButton = textId;
    }

    private List<BookmarkFolder> folders() {
        BookmarkManager manager = BookmarkManager.getInstance();
        List<BookmarkFolder> folders = new ArrayList<BookmarkFolder>();
        folders.add(manager.rootFolder);
        for (BookmarkEntry entry : manager.rootFolder.getChildren()) {
            if (entry.folder && !excludedFolders.contains(entry)) {
                folders.add((BookmarkFolder) entry);
            }
        }
        return folders;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Held final so both click handlers index the very list the titles came from, even if
        // bookmarks change while the dialog is open.
        final List<BookmarkFolder> folders = folders();
        String[] titles = new String[folders.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = folders.get(i).title;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(titles, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                checked = which;
                // A button id of 0 means no positive button was set, so the tap itself picks; pick
                // runs before dismiss, so onFolderPicked precedes onPickerDismissed.
                if (positiveButton == 0) {
                    pick(folders.get(which));
                    dialog.dismiss();
                }
            }
        });
        if (positiveButton != 0) {
            builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // OK with no row selected picks nothing, yet the dialog still closes and the
                    // dismissal is still reported.
                    if (checked >= 0) {
                        pick(folders.get(checked));
                    }
                }
            });
        }
        if (negativeButton != 0) {
            builder.setNegativeButton(negativeButton, null);
        }
        return builder.create();
    }

    private void pick(BookmarkFolder folder) {
        if (callback != null) {
            callback.onFolderPicked(folder);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every close, after a pick, on cancel or on Back.
        if (callback != null) {
            callback.onPickerDismissed();
        }
    }
}
