/*
 * Receives the path chosen in the file chooser and shows it in the picker fragment; it reaches
 * settings only when OK is pressed.
 */
package unnamed;

final class FolderPickListener implements PathListener {
	final FolderPickerFragment fragment;

	FolderPickListener(FolderPickerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPathSelected(String url) {
		fragment.folder = url;
		fragment.folderView.setText(fragment.folder);
	}
}
