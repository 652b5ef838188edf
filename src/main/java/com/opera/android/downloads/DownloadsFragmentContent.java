/*
 * Builds and drives the downloads screen. createView inflates the layout, finds the downloading
 * and downloaded sections, gives both the same SectionListener, and shows either the content panel
 * or an empty panel. Most interface methods forward to both sections or add their values together,
 * but select-all and hasItems use only the downloaded section. Edit mode is tracked in editMode,
 * and changes are announced as EditModeEvent on the EventBus. Every view field is null until
 * createView runs, so createView must be called before any other method. Its EventBus registration
 * is undone by unregisterEvents.
 */
package com.opera.android.downloads;

import android.view.View;
import android.widget.TextView;

import com.opera.android.OperaMainActivity;
import com.opera.android.R;

import unnamed.AppEnvironment2;
import unnamed.DeleteDialogListener;
import unnamed.DownloadsContent;
import unnamed.DownloadsEventHandler;
import unnamed.DownloadsSectionView;
import unnamed.EditModeEvent;
import unnamed.EventBus;
import unnamed.SectionListener;
import unnamed.SettingsDialog;

public final class DownloadsFragmentContent implements DownloadsContent {
    /**
     * The two section fields are public and are set only in createView.
     */
    public DownloadsSectionView downloadingSection;
    public DownloadsSectionView downloadedSection;
    public boolean editMode;
    private View emptyView;
    private View rootView;
    private View contentView;
    /**
     * One handler instance, so unregisterEvents removes exactly the object that createView
     * registered.
     */
    private final DownloadsEventHandler eventHandler = new DownloadsEventHandler(this);

    /**
     * @see unnamed.DownloadsContent#createView()
     */
    @Override
    public final View createView() {
        rootView = View.inflate(AppEnvironment2.getAppContext(), 2130968688, null);

        contentView = rootView.findViewById(R.id.content_panel);
        downloadingSection = (DownloadsSectionView) rootView.findViewById(R.id.downloading_section);
        downloadedSection = (DownloadsSectionView) rootView.findViewById(R.id.downloaded_section);

        SectionListener sectionListener = new SectionListener(this);
        downloadingSection.setSectionListener(sectionListener);
        downloadedSection.setSectionListener(sectionListener);

        // The empty panel is used only when both sections are empty.
        boolean empty = false;
        // The downloaded section is checked only when the downloading section is empty. A
        // non-empty downloading section leaves empty false.
        if (downloadingSection.isEmpty()) {
            empty = downloadedSection.isEmpty();
        }

        emptyView = rootView.findViewById(R.id.empty_panel);
        ((TextView) emptyView).setText(2131427479);
        ((TextView) emptyView).setCompoundDrawablesWithIntrinsicBounds(0, 2130837853, 0, 0);

        // The content panel is shown and the empty panel hidden unless both sections are
        // empty.
        if (empty) {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            showContent();
        }
        // This registration is paired with the removal in unregisterEvents.
        EventBus.register(eventHandler);

        return rootView;
    }

    /**
     * @see unnamed.DownloadsContent#setEditMode(boolean)
     */
    @Override
    public final void setEditMode(boolean enable) {
        // Only the sections change here. The editMode flag and the EditModeEvent broadcast are
        // handled by updateEditMode.
        downloadingSection.setEditMode(enable);
        downloadedSection.setEditMode(enable);
    }

    /**
     * @see unnamed.DownloadsContent#getItemCount()
     */
    @Override
    public final int getItemCount() {
        // Total count, for example 2 downloading plus 5 downloaded gives 7.
        return downloadingSection.getItemCount() + downloadedSection.getItemCount();
    }

    /**
     * @see unnamed.DownloadsContent#setSelectAll(boolean)
     */
    @Override
    public final void setSelectAll(boolean value) {
        // Select-all reaches only the downloaded section. Selection in the downloading section is
        // left as it is.
        downloadedSection.setSelectAll(value);
    }

    /**
     * @see unnamed.DownloadsContent#showClearDialog()
     */
    @Override
    public final void showClearDialog() {
        OperaMainActivity mainActivity = AppEnvironment2.getMainActivity();
        SettingsDialog settingsDialog = new SettingsDialog(mainActivity);

        DeleteDialogListener listener = new DeleteDialogListener(this, settingsDialog);

        settingsDialog.setTitle(2131427702);

        View customView = View.inflate(AppEnvironment2.getMainActivity(),
                2130968630, null);
        TextView messageText = (TextView) customView
                .findViewById(R.id.settings_dialog_information);

        messageText.setText(2131427703);

        // The checkbox appears only when at least one downloaded item is selected; with 0 selected
        // it is GONE.
        customView.findViewById(R.id.settings_checkbox)
                .setVisibility(downloadedSection.getSelectedCount() > 0 ? View.VISIBLE : View.GONE);

        settingsDialog.setCustomView(customView);

        // Dialog buttons.
        settingsDialog.setPositiveButton(2131427381,
                listener);
        settingsDialog.setNegativeButton(2131427382,
                listener);

        settingsDialog.show();
    }

    /**
     * Changes edit mode state
     *
     * @param wantedMode new edit mode state
     */
    public final void updateEditMode(boolean wantedMode) {
        // An event is posted only when the state actually changes. For example, starting from
        // false, updateEditMode(true) posts EditModeEvent(true) and sets the flag; a second
        // identical call posts nothing.
        if (editMode != wantedMode) {
            if (wantedMode) {
                EventBus.post(new EditModeEvent(true));
            } else {
                EventBus.post(new EditModeEvent(false));
            }
            editMode = wantedMode;
        }
    }

    /**
     * @see unnamed.DownloadsContent#hasItems()
     */
    @Override
    public final boolean hasItems() {
        // Only the downloaded section is checked, so downloads still in progress do not count as
        // items here.
        return !downloadedSection.isEmpty();
    }

    /**
     * @see unnamed.DownloadsContent#getSelectedCount()
     */
    @Override
    public final int getSelectedCount() {
        return downloadingSection.getSelectedCount() + downloadedSection.getSelectedCount();
    }

    /**
     * @see unnamed.DownloadsContent#exitEditMode()
     */
    @Override
    public final void exitEditMode() {
        if (editMode) {
            updateEditMode(false);
        }
    }

    /**
     * @see unnamed.DownloadsContent#unregisterEvents()
     */
    @Override
    public final void unregisterEvents() {
        EventBus.unregister(eventHandler);
    }

    /**
     * Switches from the empty panel to the content panel. Nothing in this class switches back
     * after createView.
     */
    public final void showContent() {
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }
}
