/*
 * Parses favorites XML into FavoriteEntry lists along two paths chosen by the parsing flag. load
 * reads the bundled config when its version differs from the stored one. It then pushes every
 * entry with its bundled thumbnail into PushedFavoriteManager, marks pinned ids and stores the new
 * version. validate parses downloaded bytes and posts LoadStartTask, which either delivers at once
 * or runs ThumbnailDownloadTask for queued thumbnails. validate then blocks until deliver hands
 * the list to the listener and signals loaded. Both paths share the entries, cursor and request
 * fields, which reset clears after each run or failure.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.opera.android.settings.SettingsManager;
import com.opera.base.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class FavoritesLoader implements ContentValidator {
	private static FavoritesLoader INSTANCE =
		new FavoritesLoader();
	private final List<FavoriteEntry> entries =
		new ArrayList<>();
	/**
	 * Set by signalLoaded and never cleared; validate waits on it.
	 */
	private boolean loaded;
	private FavoriteItem3 currentItem;
	/**
	 * The open FavoriteFolder; while it is set, parsed items go into its children instead of
	 * entries, until its end tag.
	 */
	private FavoriteFolder3 currentFolder;
	/**
	 * Prefix for thumbnail URLs, taken from the Favorites element.
	 */
	private String resourcePath =
		"";
	/**
	 * True during load and false during validate. It decides whether persistent flags are kept and
	 * whether thumbnails are queued. It is volatile because it is written outside the lock.
	 */
	private volatile boolean parsing;
	/**
	 * Downloaded thumbnail bytes keyed by item id, filled by ThumbnailDownloadTask and cleared
	 * after deliver.
	 */
	final Map<Integer, byte[]> thumbnails =
		new HashMap<>();
	private final List<ThumbnailRequest> thumbRequests =
		new ArrayList<>();
	/**
	 * With a null listener, deliver does nothing, including not signalling loaded.
	 */
	FavoritesListener listener;

	private FavoritesLoader() {
	}

	public static FavoritesLoader getInstance() {
		return INSTANCE;
	}

	/**
	 * The URL is built as resourcePath + size + "/" + size + "/" + thumb. For example,
	 * resourcePath "r/", size 96 and thumb "a.png" give "r/96/96/a.png".
	 */
	private synchronized void addThumbRequest(int id, String thumb) {
		PushedFavoriteManager manager =
			PushedFavoriteManager.getInstance();
		int thumbSize =
			manager.thumbSize;
		List<ThumbnailRequest> requestList =
			this.thumbRequests;
		ThumbnailRequest request =
			new ThumbnailRequest(id, this.resourcePath + thumbSize + "/" + thumbSize + "/" + thumb);
		requestList.add(request);
	}

	private synchronized void parseElement(XmlPullParser parser) {
		String name =
			parser.getName();
		boolean forceDownload =
				false;
		boolean persistent;
		FavoriteItem3 item;
		if ("Favorites".equals(name)) {
			String path = 
				parser.getAttributeValue(null, "resourcePath");
			this.resourcePath = path;
		} else if ("Favorite".equals(name)) {
			String fileAttr =
				parser.getAttributeValue(null, "id");
			int itemId =
				HashUtils.parseInt(fileAttr, 0);
			String title =
				parser.getAttributeValue(null, "title");
			String url =
				parser.getAttributeValue(null, "url");
			String thumb = 
				parser.getAttributeValue(null, "thumb");
			String origUrl =
				parser.getAttributeValue(null, "originalUrl");
			fileAttr =
				parser.getAttributeValue(null, "_persistent");
			persistent = Boolean.parseBoolean(fileAttr);
			// The original URL is added as a query parameter only when the favorite URL does not
			// already carry one.
			if (!TextUtils.isEmpty(origUrl) && !url.contains("originalUrl=")) {
				url = UrlUtils2.appendQueryParam(url, "originalUrl", origUrl);
			}
			item = new FavoriteItem3(itemId, title, url, thumb);
			// Persistent flags from the file count only while load parses the bundled config.
			if (this.parsing && persistent) {
				item.persistent = true;
			}
			this.currentItem = item;
			FavoriteEntry entry = this.currentItem;
			PushedFavoriteManager manager =
				PushedFavoriteManager.getInstance();
			int entryId = entry.itemId;
			boolean deleted =
				manager.isDeleted(entryId);
			// Items that PushedFavoriteManager reports as deleted are dropped entirely and get no
			// thumbnail request.
			if (!deleted) {
				if (this.currentFolder != null) {
					FavoriteFolder3 currentFolder = this.currentFolder;
					FavoriteItem3 currentItem = this.currentItem;
					List<FavoriteItem3> container = currentFolder.children;
					container.add(currentItem);
				} else {
					List<FavoriteEntry> container = this.entries;
					FavoriteItem3 item2 = this.currentItem;
					container.add(item2);
				}
				int currentId = this.currentItem.itemId;
				String thumbPath = this.currentItem.thumbPath;
				// Thumbnails are queued only during validate, and only for items the manager's
				// isTitleChanged reports for this id and thumb path.
				if (!this.parsing) {
					PushedFavoriteManager manager2 =
						PushedFavoriteManager.getInstance();
					boolean titleChanged = 
						manager2.isTitleChanged(currentId, thumbPath);
					if (titleChanged) {
						forceDownload = true;
					}
				}
				if (forceDownload) {
					this.addThumbRequest(currentId, thumbPath);
				}
			}
		} else if ("FavoriteFolder".equals(name)) {
			String id = parser.getAttributeValue(null, "id");
			int folderId = HashUtils.parseInt(id, 0);
			String folderTitle = parser.getAttributeValue(null, "title");
			// The folder becomes the target for the items that follow; it is added to entries only
			// at its end tag.
			this.currentFolder = new FavoriteFolder3(folderId, folderTitle);
		}
	}

	private synchronized boolean parseStream(InputStream stream) {
		boolean success = true;
		try {
			XmlPullParserFactory factory =
				XmlPullParserFactory.newInstance();
			XmlPullParser parser =
				factory.newPullParser();
			String encoding =
				"UTF-8";
			parser.setInput(stream, encoding);
			int type =
				parser.getEventType();
			// The numeric event types are the XmlPullParser constants named beside them.
			while (type != 1 /* END_DOCUMENT */) {
				if (type == 2 /* START_TAG */) {
					parseElement(parser);
				} else if (type == 3 /* END_TAG */) {
					endElement(parser);
				}
				type = parser.next();
			}
		} catch (XmlPullParserException | IOException e) {
			// A malformed or unreadable stream clears whatever was parsed so far.
			success = false;
			reset();
		}
		return success;
	}

	final void deliver() {
		// Without a listener, nothing is handed over, the state is kept and loaded stays unset, so
		// a waiting validate keeps waiting.
		if (this.listener != null) {
			synchronized (this) {
				List<FavoriteEntry> list =
					this.entries;
				List<FavoriteEntry> unmodifiable =
						Collections.unmodifiableList(list);
				this.listener.onFavoritesLoaded(unmodifiable);
			}
			// State and thumbnails are cleared only after the listener returns, so the listener
			// can read thumbnails during the call.
			reset();
			this.thumbnails.clear();
			// Wakes validate, which waits on this object.
			this.signalLoaded();
		}
	}

	/**
	 * Removes the first item with this id, whether top-level or inside a folder, and stops there.
	 * Folder ids themselves are never matched. ThumbnailDownloadTask calls this when a download
	 * returns no data.
	 */
	final synchronized void removeById(int id) {
		Iterator<FavoriteEntry> iterator = this.entries.iterator();
		label_2: while (iterator.hasNext()) {
			FavoriteEntry entry = iterator.next();
			boolean folder = entry.isFolder();
			if (!folder) {
				int entryId = entry.itemId;
				if (entryId != id) {
					continue;
				}
				iterator.remove();
				break;
			} else {
				Iterator<FavoriteItem3> iterator2 =
					((FavoriteFolder3) entry).children.iterator();
				do {
					boolean hasNext = iterator2.hasNext();
					if (!hasNext) {
						continue label_2;
					}
					int itemId = iterator2.next().itemId;
					if (itemId == id) {
						iterator2.remove();
						break label_2;
					}
				} while(true);
			}
		}
	}

	private synchronized void endElement(XmlPullParser parser) {
		if ("FavoriteFolder".equals(parser.getName())) {
			// Folders enter the entries list in the order their end tags appear.
			this.entries.add(this.currentFolder);
			this.currentFolder = null;
		}
	}

	/**
	 * Runs from LoadStartTask. With no queued requests the entries are delivered at once;
	 * otherwise the download task fetches them and calls deliver when it finishes.
	 */
	final synchronized void startThumbnailLoading() {
		if (!this.thumbRequests.isEmpty()) {
			ThumbnailDownloadTask downloadTask = new ThumbnailDownloadTask(this, (byte) 0);
			ThumbnailRequest[] requestArray = new ThumbnailRequest[this.thumbRequests.size()];
			requestArray = this.thumbRequests.toArray(requestArray);
			downloadTask.execute(requestArray);
		} else {
			this.deliver();
		}
	}

	private synchronized void signalLoaded() {
		this.loaded = true;
		this.notifyAll();
	}

	private synchronized void reset() {
		this.entries.clear();
		this.currentItem = null;
		this.currentFolder = null;
		this.thumbRequests.clear();
	}

	/**
	 * Reads the thumbnail from the bundled resource folder; any failure yields null.
	 */
	private static byte[] loadThumbnail(FavoriteItem3 item) {
		byte[] bytes = null;
		try {
			String filePath =
				"preinstall/favorites/res/" + item.thumbPath;
			ByteArrayOutputStream output =
				new ByteArrayOutputStream();
			Context appContext =
				AppEnvironment2.getAppContext();
			AssetManager assetManager =
				appContext.getAssets();
			try (InputStream stream =
				assetManager.open(filePath)) {
				IoUtils2.copy(stream, output);
			}
			bytes = output.toByteArray();
		} catch (Exception e) {
		}
		return bytes;
	}

	/**
	 * Collects the ids of top-level persistent items; if there are any, PinnedIdFilter visits
	 * PushedFavoriteManager's items to update the matching ones. Folder children are not checked.
	 */
	private void registerPinnedIds() {
		int itemId = 0;
		boolean persistent = false;
		FavoriteItem3 item = null;
		Set<Integer> pinnedIds =
			new HashSet<>();
		for (FavoriteEntry entry : this.entries) {
			if (entry instanceof FavoriteItem3) {
				persistent = ((FavoriteItem3) entry).persistent;
				if (persistent) {
					item = (FavoriteItem3) entry;
					itemId = item.itemId;
					Integer idObject = itemId;
					pinnedIds.add(idObject);
				}
			}
		}
		int size =
			pinnedIds.size();
		if (size > 0) {
			PushedFavoriteManager manager =
				PushedFavoriteManager.getInstance();
			PinnedIdFilter filter = new PinnedIdFilter(this, pinnedIds);
			manager.traverse(filter);
		}
	}

	/**
	 * Returns the bundled version text, or an empty string when it cannot be read.
	 */
	private static String readVersion(Context context) {
		String version = null;
		try {
			AssetManager assetManager =
				context.getAssets();
			String filePath =
				"preinstall/favorites/version";
			try (InputStream stream =
				assetManager.open(filePath)) {
				Charset charset =
					Charset.defaultCharset();
				version = IoUtils2.readString(stream, charset);
			}
		} catch (Exception e) {
		}
		if (version == null) {
			version = "";
		}
		return version;
	}

	/**
	 * Inserts every entry into PushedFavoriteManager in list order. Each insert returns a value
	 * that becomes the position argument of the next insert at the same level. Top-level items and
	 * non-empty folders chain through folderPos, and a folder's children chain through itemPos,
	 * which restarts at -1. Empty folders are skipped.
	 */
	private synchronized void assignPositions() {
		PushedFavoriteManager manager =
			PushedFavoriteManager.getInstance();
		int folderPos = -1;
		int itemPos = -1;
		for (FavoriteEntry entry : this.entries) {
			if (entry.isFolder()) {
				FavoriteFolder3 folder =
					((FavoriteFolder3) entry);
				int count = folder.getChildCount();
				if (count != 0) {
					int folderId =
						PushedFavoriteManager.insertPushedFolder(folderPos, folder);
					folderPos = folderId;
					itemPos = -1;
					Iterator<FavoriteItem3> iterator = folder.children.iterator();
					while (iterator.hasNext()) {
						FavoriteItem3 item = iterator.next();
						byte[] thumbnail = FavoritesLoader.loadThumbnail(item);
						int newPos =
							PushedFavoriteManager.insertPushed(folderId, itemPos, item, thumbnail);
						itemPos = newPos;
					}
				}
			} else {
				FavoriteItem3 item = ((FavoriteItem3) entry);
				byte[] thumbnail = FavoritesLoader.loadThumbnail(item);
				int newPos =
					PushedFavoriteManager.insertPushed(-1, folderPos, item, thumbnail);
				folderPos = newPos;
			}
		}
	}

	public final synchronized void setListener(FavoritesListener listener2) {
		this.listener = listener2;
	}

	/**
	 * True when a top-level item or a folder child has this id; folder ids are not compared.
	 */
	public final synchronized boolean containsId(int id) {
		boolean contains = false;
		for (FavoriteEntry entry : this.entries) {
			if (entry.isFolder()) {
				List<FavoriteItem3> children =
					((FavoriteFolder3) entry).children;
				Iterator<FavoriteItem3> iterator =
					children.iterator();
				boolean childContained = false;
				while (iterator.hasNext()) {
					FavoriteEntry childEntry = iterator.next();
					int childId =
						childEntry.itemId;
					if (childId == id) {
						childContained = true;
						break;
					}
				}
				if (childContained) {
					contains = true;
					break;
				}
			} else {
				int entryId =
					entry.itemId;
				if (entryId == id) {
					contains = true;
					break;
				}
			}
		}
		return contains;
	}

	/**
	 * Returns false without parsing when the stored version file matches the bundled version.
	 */
	public final boolean load(Context context) {
		File contentDir;
		ResourceManager manager;
		manager =
			ResourceManager.getInstance();
		PushedContentType contentType =
			PushedContentType.FAVORITES;
		contentDir =
			manager.getContentDir(contentType);
		File file =
			new File(contentDir, "/version");
		this.parsing = true;
		boolean parsed = false;
		String currentVersion =
			FavoritesLoader.readVersion(context);
		// only reload the preinstalled favorites when their version changed
		if (!file.exists() || !currentVersion.equals(FileUtils2.readText(file, Charset.defaultCharset()))) {
			try {
				AssetManager assetManager =
					context.getAssets();
				String configPath =
					"preinstall/favorites/config.xml";
				try (InputStream configStream =
					assetManager.open(configPath)) {
					parsed = this.parseStream(configStream);
				}
				// After a successful parse, the old pushed titles, the stored order file and the
				// order-changed flag are cleared before the new entries are inserted.
				if (parsed) {
					PushedFavoriteManager.getInstance().clearTitles();
					PushedFavoriteManager manager2 =
						PushedFavoriteManager.getInstance();
					File orderFile = 
						new File(manager2.pushedDir, "local_pushed_orders.dat");
					orderFile.delete();
					SettingsManager.getInstance().setBooleanValue("pushed_relative_order_changed", false);
					this.assignPositions();
					this.registerPinnedIds();
					File versionDir =
						file.getParentFile();
					FileUtils2.ensureDirectory(versionDir);
					Charset charset =
						Charset.defaultCharset();
					// The version is written only after the entries are inserted, so a failure
					// before this point leaves the old version and the next load parses again.
					IoUtils.writeToFile(currentVersion, file, charset);
					// This path delivers nothing: the entries are cleared once stored.
					this.reset();
					ResourceManager.getInstance().resetUpdateState(PushedContentType.FAVORITES);
				}
			} catch (Exception e) {
				// Any failure reports false and drops the parsed state; parsing is reset below in
				// every case.
				parsed = false;
				this.reset();
			}
		}
		this.parsing = false;
		return parsed;
	}

	@Override
	public final boolean validate(byte[] data) {
		// validate always takes the download path.
		this.parsing = false;
		ByteArrayInputStream input =
			new ByteArrayInputStream(data);
		boolean parsed = this.parseStream(input);
		if (parsed) {
			// Thumbnail loading starts through ThreadUtils.post rather than on the calling thread.
			Runnable startTask = new LoadStartTask(this);
			ThreadUtils.post(startTask);
		}
		// Waits only when parsing succeeded. Since loaded is only ever set to true, later calls
		// return at once. An interrupt ends the wait and is kept on the thread.
		synchronized (this) {
			while (parsed && !this.loaded) {
				try {
					this.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		return parsed;
	}
}
