/*
 * Shared state of one saved-page list entry, either a folder or a saved file, matching one row of
 * the savedpage table.
 */
package unnamed;

public abstract class SavedPage {

	final boolean isFolder;
	private int id;
	private String title;
	private long time;
	/**
	 * Id of the containing folder. Folders start at -1, and SavedPageFolder.addChild sets it to
	 * the folder's id.
	 */
	int parent;
	final String uuid;
	private String filename;
	private final long fileSize;

	SavedPage(int id, String uuid, int parent, String title, boolean isFolder,
			long time, String filename, long filesize) {
		this.id = id;
		this.title = title;
		this.time = time;
		this.uuid = uuid;
		this.parent = parent;
		this.isFolder = isFolder;
		this.filename = filename;
		this.fileSize = filesize;
	}

	/**
	 * Returning 0 means success. SavedPageFile overrides this to rename the file on disk and
	 * returns a string resource id on failure.
	 */
	int setTitle(String title) {
		this.title = title;
		return 0;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String value) {
		filename = value;
	}

	public long getFileSize() {
		return fileSize;
	}

	public int getId() {
		return id;
	}

	public long getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}
}
