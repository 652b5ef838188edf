/*
 * Saved page stored as a local file together with its source URL. Changing its title renames the
 * file on disk and keeps the extension.
 */
package unnamed;

import java.io.File;

public final class SavedPageFile extends SavedPage {

	public String url;

	/**
	 * A time of zero or less is replaced by the current time.
	 */
	SavedPageFile(int id, String uuid, int parent, String title, long time,
			String url, String filename, long filesize) {
		super(id, uuid, parent, title, false,
				(time <= 0 ? System.currentTimeMillis() : time), filename,
				filesize);
		this.url = url;
	}

	/**
	 * Returns 0 on success or a string resource id naming the failure. Example: filename
	 * "/pages/a.mht" with title "news" renames the file to "/pages/news.mht". Title and filename
	 * change only if the rename succeeds, and an existing target file is refused.
	 */
	@Override
	final int setTitle(String title) {
		if (!FileUtils2.isValidFileName(title))
			return R.string.name_already_used;
		final File currentFile = new File(getFilename());
		final String parentDir = currentFile.getParent();
		final String dst = currentFile.getName();
		final int lastDot = dst.lastIndexOf(".");
		if (parentDir == null || lastDot == -1)
			return R.string.filters_new_filter_save_description;

		final String fileDst = parentDir + File.separator + title
				+ dst.substring(lastDot);
		File renamedFile = new File(fileDst);
		if (renamedFile.exists()) {
			return R.string.filters_new_filter_title_used;
		}
		if (currentFile.renameTo(renamedFile)) {
			setFilename(fileDst);
			return super.setTitle(title);
		}
		return R.string.filters_new_filter_save_description;
	}

	public final String getFileUrl() {
		return "file://" + super.getFilename();
	}

}
