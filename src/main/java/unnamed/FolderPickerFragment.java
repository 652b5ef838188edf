/*
 * Lets the user choose the folder for saved pages. The location field shows the current folder,
 * and clicking it opens a file chooser whose choice comes back through FolderPickListener. OK
 * stores the folder in settings and notifies the callback.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.opera.android.settings.SettingsManager;

public final class FolderPickerFragment extends BaseFragment implements
		View.OnClickListener {
	String folder;
	TextView folderView;
	private View rootView;
	public FolderPickerCallback callback;

	@Override
	public final void close() {
		super.close();
		SettingsManager.getInstance().setBooleanValue(
				"savedpage_folder_changed", true);
	}

	public final void onClick(View view) {
		int id = view.getId();
		// The chooser starts from the folder currently shown, and the dialog is shown by whoever
		// handles DialogPresenter events.
		if (id == R.id.location) {
			FileChooserRequest request = FileChooserRequest.create(folder);
			request.listener = new FolderPickListener(this);
			EventBus.post(new DialogPresenter(request));
		} else if (id == R.id.cancel || id == R.id.ok) {
			// Cancel only closes, dropping any folder picked in the dialog.
			if (id != R.id.cancel) {
				SettingsManager.getInstance().setStringValue(
						"savedpage_folder", folder);
				if (this.callback != null)
					this.callback.onFolderSelected();
			}
			this.close();
		}
	}

	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.savedpage_picker_fragment, container,
				false);
		this.folderView = (TextView) rootView.findViewById(R.id.location);
		folderView.setEnabled(true);
		folderView.setOnClickListener(this);
		// Reloaded from the stored setting each time the view is created, so an unsaved choice is
		// lost.
		this.folder = SavedPageManager2.getSavedPageFolder();
		this.folderView.setText(this.folder);
		rootView.findViewById(R.id.cancel).setOnClickListener(this);
		rootView.findViewById(R.id.ok).setOnClickListener(
				this);
		return rootView;
	}
}
