/*
 * Passes the file-chooser result to the tab's upload callback as a file Uri, or null when the
 * choice failed or gave no path.
 */
package unnamed;

import android.net.Uri;

import java.io.File;

final class FileChooserCallback implements FileSelectCallback {
	final BrowserTab tab;

	FileChooserCallback(BrowserTab tab) {
		this.tab = tab;
	}

	@Override
	public final void onFileSelected(boolean success, String path) {
		if (success && path != null) {
			if (path.startsWith("file://")) {
				path = path.substring(7);
			}

			tab.view.fileUploadCallback.onReceiveValue(Uri.fromFile(new File(path)));
			return;
		}

		tab.view.fileUploadCallback.onReceiveValue(null);
	}
}
