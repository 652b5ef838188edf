/*
 * Holds the in-memory tree of saved pages as a lazily created singleton. Items sit in their
 * folder's lists and in itemsById, under ids from nextId, and the selection is an ordered list of
 * those items. Adding, renaming, opening and deleting go through here: persistence goes to
 * SavedPageManager's worker through sendToWorker, and file removal runs on a background thread.
 * While a SavedPageFragment is set in the fragment field, selection and list changes update its
 * header, subtitle and buttons; with no fragment those updates are skipped. Static helpers build
 * file names and check paths against the saved pages folder setting.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.opera.android.savedpages.SavedPageItemView;
import com.opera.android.savedpages.SavedPageView;
import com.opera.android.settings.SettingsManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Manages the saved pages and their selection state for the saved pages fragment.
 */
public final class SavedPageManager2 implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Created on the first getInstance call. The constructor reads resources from the main
     * activity, so that activity must exist by then.
     */
    private static SavedPageManager2 instance = null;

    /**
     * A quarter of the heap limit. Larger pages are kept only if UrlUtils accepts their file url
     * as a supported large file. Example: a 256 MB heap limit gives a 64 MB cap.
     */
    static final long MAX_FILE_SIZE = Runtime.getRuntime().maxMemory() / 4L;

    /**
     * Never assigned in this class; toasts, getTitle, openSavedPage and the shortcut methods read
     * it.
     */
    public Context context;
    /**
     * The open screen, or null. Every UI update here checks it first.
     */
    public SavedPageFragment fragment;
    /**
     * Set by readIconName. readIconBytes opens this name in the saved page resource directory.
     */
    String iconFileName;

    boolean selectionMode = false;

    /**
     * Index of every item by id, with the root under -1; nextId skips ids already present here.
     */
    final SparseArray<SavedPage> itemsById = new SparseArray<SavedPage>();

    /**
     * Last issued id; starts at 0, so the first id is 1 and the root's -1 is never reused.
     */
    private int idCounter = 0;
    public final SavedPageFolder rootFolder;
    /**
     * The same object as rootFolder; getTitle shows its title outside selection mode.
     */
    private final SavedPageFolder defaultFolder;
    /**
     * Kept in click order and may hold folders as well as files.
     */
    final List<SavedPage> selectedItems;
    /**
     * Format string taking one integer, used for the selected count subtitle.
     */
    private final String selectedCountFormat;

    private SavedPageManager2() {
        // Registers an event forwarder on the main thread before the root folder exists.
        EventBus.register(new EventForwarder(this, (byte) 0), EventThread.Main);
        // The root gets id -1, a random upper-case UUID, a title from a string resource and the
        // current time.
        this.rootFolder = new SavedPageFolder(-1, UUID.randomUUID().toString().toUpperCase(Locale.US),
                AppEnvironment2.getMainActivity().getResources().getString(2131427635),
                System.currentTimeMillis());
        this.itemsById.put(-1, this.rootFolder);
        this.defaultFolder = this.rootFolder;
        this.selectedItems = new LinkedList<SavedPage>();
        this.selectedCountFormat = AppEnvironment2.getMainActivity().getResources().getString(2131427639);
        // Replaces any listener already set on the SavedPageManager singleton.
        SavedPageManager.getInstance().listener = new SuggestionAdapterListener(this, (byte) 0);
    }

    /**
     * Adds a newly saved page file to its folder.
     *
     * @return The added file, or null if it was rejected.
     */
    public final SavedPageFile addSavedPage(WebView webView, String guid, long timestamp, String filePath, long fileSize) {
        SavedPageFile file;
        // A file over MAX_FILE_SIZE whose url UrlUtils does not accept is reported with a toast,
        // deleted in the background, and null is returned.
        if (fileSize > MAX_FILE_SIZE && !UrlUtils.isSupportedLargeFile("file://" + filePath)) {
            ToastUtils.makeText(this.context, 2131427644, 0).show();
            List<String> paths = new LinkedList<String>();
            paths.add(filePath);
            deleteFiles(paths);
            file = null;
        } else {
            String url = webView.getUrl();
            // Until SavedPageManager has loaded, nothing is added and null is returned, but the
            // file stays on disk.
            if (!SavedPageManager.getInstance().loaded) {
                file = null;
            } else {
                String fileName = FileUtils2.getFileName(filePath);
                // The title is the file name without its last extension. Example: "News.mht" gives
                // "News", while "News" with no dot returns null.
                int extensionIndex = fileName.lastIndexOf(".");
                if (extensionIndex == -1) {
                    file = null;
                } else {
                    String title = fileName.substring(0, extensionIndex);
                    int id = nextId();
                    // Parent -1 places the new file in the root folder.
                    file = new SavedPageFile(id, guid, -1, title, timestamp, url, filePath, fileSize);
                    ((SavedPageFolder) getItem(file.parent)).addChild(file);
                    this.itemsById.put(file.getId(), file);
                    refreshHeader();
                    // After the worker gets the file, createShortcut adds the home shortcut if it
                    // was never created.
                    SavedPageManager.getInstance().sendToWorker(2, true, file);
                    createShortcut();
                    // The toast appears only when the saved pages screen is not open.
                    if (this.fragment == null) {
                        ToastUtils.makeText(this.context, 2131427634, 0).show();
                    }
                }
            }
        }
        return file;
    }

    /**
     * @return The saved page manager instance.
     */
    public static SavedPageManager2 getInstance() {
        if (instance == null) {
            instance = new SavedPageManager2();
        }
        return instance;
    }

    /**
     * Builds a file in the saved pages folder named after the title, or the url's host if there is no title.
     */
    public static File createSavedPageFile(String title, String url, String extension) {
        String fileName = title;

        // With no title, the url's host is used. A malformed url makes URI.create throw
        // IllegalArgumentException, which is ignored; if the host is still empty, the whole url is
        // used.
        if (TextUtils.isEmpty(fileName)) {
            try {
                URI uri = URI.create(url);
                fileName = uri.getHost();
            } catch (IllegalArgumentException e) {
                // ignore exception
            }
            if (TextUtils.isEmpty(fileName)) {
                fileName = url;
            }
        }

        if (!TextUtils.isEmpty(fileName)) {
            // Replaces each of \ / : * ? " < > | with "-". Example: "a/b:c" becomes "a-b-c".
            fileName = fileName.replaceAll("\\\\|\\/|:|\\*|\\?|\\\"|\\<|\\>|\\|", "-");
            // Truncates so the name plus the extension fit in 255 characters. Example: a
            // 4-character extension caps the name at 251.
            int sublen = 255 - extension.length();
            if (fileName.length() > sublen) {
                fileName = fileName.substring(0, sublen);
            }
        }

        File file = null;

		String savedPagesFolder = SavedPageManager2.getSavedPageFolder();
		if (!TextUtils.isEmpty(savedPagesFolder)) {
			// When normalizing changes the folder path, the new path is saved to the setting. The
			// file is then resolved against the folder read again. An empty folder setting gives
			// null.
			File folderFile = FileUtils2.normalizeFolder(new File(savedPagesFolder));
			if (folderFile != null && !savedPagesFolder.equals(folderFile.getPath())) {
					SettingsManager settings = SettingsManager.getInstance();
					settings.setStringValue("savedpage_folder", folderFile.getPath());
				}

            file = PathUtils.resolveFile(SavedPageManager2.getSavedPageFolder(), fileName + extension);
        }

        return file;
    }

    /**
     * Opens a saved page file in a tab.
     * Files ending in .webview are renamed to the default extension first.
     *
     * @param file   The SavedPageFile to open.
     * @param target Where to open the file.
     * @return True if the file was opened. Otherwise, the file wasn't opened.
     */
    private boolean openSavedPage(SavedPageFile file, OpenTarget target) {
        boolean result = false;
        String filePath = file.getFilename();
        File savedPageFile = new File(filePath);
        // A missing file only shows a toast, and the method returns false.
        if (!savedPageFile.exists()) {
            ToastUtils.makeText(context, 2131427645, 0).show();
        } else {
            // A .webview file is renamed to the default extension and the worker is told the new
            // name before opening. A failed rename returns false without opening.
            if (filePath.endsWith(".webview")) {
                String newFilePath = filePath.replace(".webview", UrlUtils.DEFAULT_EXTENSION);
                File nf = new File(newFilePath);

                if (savedPageFile.renameTo(nf)) {
                    file.setFilename(filePath.replace(".webview", UrlUtils.DEFAULT_EXTENSION));
                    SavedPageManager manager = SavedPageManager.getInstance();
                    manager.sendToWorker(4, false, file);
                } else {
                    return result;
                }
            }
            // True means an open request for the file url was posted with the given target.
            EventBus.post(new OpenUrlRequest(file.getFileUrl(), OpenSource.SavedPage, target));
            result = true;
        }
        return result;
    }

    /**
     * Fetches the single-icon name from the saved pages XML stream.
     * This doesn't pull back the icon itself, just the name.
     *
     * @param configStream The XML stream containing the config for the saved pages.
     * @return True if the XML stream was read and contained exactly one icon name. Otherwise, false.
     */
    private boolean readIconName(InputStream configStream) {
        boolean result;
        try {
            XmlPullParser xml = XmlPullParserFactory.newInstance().newPullParser();
            xml.setInput(configStream, "UTF-8");
            // The stream must start with the document, and its first element must be SavedPage.
            xml.require(XmlPullParser.START_DOCUMENT, null, null); // Initial Declaration
            xml.next();
            xml.require(XmlPullParser.START_TAG, null, "SavedPage");
            List<SuggestionState> icons = new ArrayList<SuggestionState>();
            // Collects the file attribute of each icon start tag until the SavedPage end tag.
            while (true) {
                xml.next();
                if (xml.getEventType() == XmlPullParser.START_TAG && "icon".equals(xml.getName())) {
                    SuggestionState icon = new SuggestionState(this, (byte) 0);
                    xml.require(XmlPullParser.START_TAG, null, "icon");
                    icon.label = xml.getAttributeValue(null, "file");
                    icons.add(icon);
                }

                if ("SavedPage".equals(xml.getName()) && xml.getEventType() == XmlPullParser.END_TAG) {
                    break;
                }
            }

            // Succeeds only with exactly one icon that has a file attribute. Zero or several
            // icons, or a parse error, leave iconFileName unchanged and return false.
            if (icons.size() == 1 && icons.get(0).label != null) {
                this.iconFileName = icons.get(0).label;
                result = true;
            } else {
                result = false;
            }
        } catch (XmlPullParserException | IOException | NumberFormatException e) {
            result = false;
        }
        return result;
    }

    public static String getSavedPageFolder() {
        String localFile = SettingsManager.getInstance().getStringValue("savedpage_folder");
        // A folder on removable storage outside external storage is replaced by the SdCardUtils
        // saved pages directory, and that directory is written back to the setting.
        if (SdCardUtils.isUnderRemovableStorage(localFile) &&
                !SdCardUtils.isUnderExternalStorage(localFile)) {
            localFile = SdCardUtils.getSavedPagesDir();
            SettingsManager.getInstance().setStringValue("savedpage_folder", localFile);
        }
        return localFile;
    }

    private void setSelectionMode(boolean enabled) {
        // Set before the UI updates, so getTitle and getSelectedCountText below already read the
        // new mode.
        this.selectionMode = enabled;
        if (this.fragment != null) {
            SavedPageFragment fragment = this.fragment;
            // The UI changes only when the fragment's own flag differs, and the fragment's flag is
            // updated at the end.
            if (enabled != fragment.selectionMode) {
                // In selection mode the menu button is hidden and the select-all toggle shown;
                // leaving the mode reverses this.
                fragment.rootView.findViewById(R.id.button_menu).setVisibility(enabled ? View.GONE : View.VISIBLE);
                fragment.rootView.findViewById(R.id.toggle_select).setVisibility(enabled ? View.VISIBLE : View.GONE);
                fragment.setTitle(fragment.savedPages.getTitle());
                fragment.savedPages.allSelected();
                fragment.setSubtitle(fragment.savedPages.getSelectedCountText());
                fragment.rootView.findViewById(R.id.subtitle).setVisibility(enabled ? View.VISIBLE : View.GONE);
                fragment.selectionMode = enabled;
                SavedPageView page = fragment.savedPageView;
                boolean enableHint = !enabled;
                page.setHintEnabled(enableHint);
                // The loading view is visible exactly while selection mode is on, and the hint
                // exactly while it is off.
                page.loadingView.setVisibility(!enableHint ? View.VISIBLE : View.GONE);
            }
        }
    }

    public static boolean isOnExternalStorage(String path) {
        boolean isExternal = false;
        if (path != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String externalPath = Environment.getExternalStorageDirectory().getPath();
            if (externalPath != null) {
                isExternal = path.startsWith("file://" + externalPath);
            }
        }
        return isExternal;
    }

    /**
     * True for a file url inside the current saved-pages folder.
     */
    public final boolean isInSavedPagesFolder(String url) {
        String folder = getSavedPageFolder();
        return url != null && !TextUtils.isEmpty(folder)
                && url.startsWith("file://" + new File(folder).getPath() + File.separator);
    }

    private void deleteFiles(List<String> fileNames) {
        // Each call starts its own thread.
        new Thread(new FileDeleteRunnable(this, fileNames)).start();
    }

    public static boolean isSavedPageFile(String filename) {
        boolean result;
        // Checks one extension, chosen by whether the app configuration supports .mht.
        if (AppConfig.getInstance().isMhtSupported()) {
            result = filename.endsWith(".mht");
        } else {
            result = filename.endsWith(UrlUtils.DEFAULT_EXTENSION);
        }
        return result;
    }

    public static String getDefaultFolderPath() {
        String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "SavedPages";
        // A SavedPages folder under the external storage directory, unless that lies on removable
        // storage.
        return SdCardUtils.isUnderRemovableStorage(path) ? SdCardUtils.getSavedPagesDir() : path;
    }

    /**
     * Updates the icon of the saved pages shortcut, if one exists.
     */
    final void updateShortcutIcon() {
        // Finds the shortcut by its action url and updates it only when icon bytes can be read.
        DisplayItem favorite = PushedFavoriteManager.getInstance().findByUrl("action://savedpages");
        if (favorite != null) {
            PushedFavoriteManager.getInstance();
            int id = favorite.getId();
            String title = this.context.getResources().getString(2131427643);
            byte[] icon = readIconBytes();
            if (icon != null) {
                FavoriteStore.getInstance();
                PushedFavoriteManager.updateFavorite(id, title, FavoriteStore.getUrl(id), icon);
            }
        }
    }

    private String getSelectedCountText() {
        String text;
        if (this.selectionMode) {
            // Null outside selection mode; otherwise the count is formatted with Locale.US, for
            // example 3 selected items.
            text = String.format(Locale.US, this.selectedCountFormat, this.selectedItems.size());
        } else {
            text = null;
        }
        return text;
    }

    final byte[] readIconBytes() {
        InputStream iconStream = null;
        try {
            ResourceManager manager = ResourceManager.getInstance();
            File resourceDir = manager.getResourceDir(PushedContentType.SAVED_PAGE);
            iconStream = new FileInputStream(new File(resourceDir, this.iconFileName));
            // The buffer is sized by available(). Zero bytes read, or any exception such as a null
            // iconFileName or a missing file, gives null.
            byte[] buffer = new byte[iconStream.available()];
            int read = iconStream.read(buffer);
            return read <= 0 ? null : buffer;
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils2.closeQuietly(iconStream);
        }
    }

    final void createShortcut() {
        SettingsManager settings = SettingsManager.getInstance();
        SavedPageFolder folder = this.rootFolder;
        // Needs at least one direct file or folder in the root; the settings flag then makes the
        // shortcut get added only once.
        if (folder.files.size() + folder.folders.size() > 0) {
            boolean hasAllNodes = settings.getBooleanValue("create_savedpage_spdl");
            if (!hasAllNodes) {
                PushedFavoriteManager.getInstance().addFavoriteWithThumb("action://savedpages", this.context.getResources().getString(2131427643), readIconBytes());
                settings.setBooleanValue("create_savedpage_spdl", true);
                // Records which icon the shortcut was created with.
                settings.setStringValue("savedpage_spdl_icon_name", this.iconFileName);
            }
        }
    }

    final boolean loadIconName() {
        InputStream xmlStream = null;
        try {
            ResourceManager manager = ResourceManager.getInstance();
            xmlStream = manager.openContent(PushedContentType.SAVED_PAGE);
            // Any failure opening or parsing returns false, and the stream is closed in every
            // case.
            return readIconName(xmlStream);
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils2.closeQuietly(xmlStream);
        }
    }

    final void refreshHeader() {
        // Does nothing without a fragment. Otherwise it updates the subtitle and posts
        // SavedPagesChangedEvent.
        if (this.fragment != null) {
            this.fragment.setSubtitle(this.getSelectedCountText());
            EventBus.post(new SavedPagesChangedEvent());
        }
    }

    final int nextId() {
        for (; ; ) {
            this.idCounter++;
            // Wraps back to 1 once the counter overflows past Integer.MAX_VALUE, so ids stay
            // positive; ids in use are skipped.
            if (this.idCounter <= 0) {
                this.idCounter = 1;
            }
            if (this.itemsById.get(this.idCounter) == null) {
                return this.idCounter;
            }
        }
    }

    public final SavedPage getItem(int id) {
        // Null for an unknown id.
        return this.itemsById.get(id);
    }

    /**
     * Replaces the entry of a saved page file that was written again, at its place in its folder,
     * and stores the new values. Ids that are not saved page files are ignored.
     */
    static void updateSavedPage(SavedPageManager2 manager, int id, String title, String url, String path, long time) {
        SavedPage old = manager.getItem(id);
        if (old instanceof SavedPageFile) {
            // Keeps the uuid and the parent; the size is read from disk, and File.length gives 0
            // for a missing file.
            SavedPageFile file = new SavedPageFile(id, old.uuid, old.parent, title, time, url, path, new File(path).length());
            SavedPageFolder folder = (SavedPageFolder) manager.getItem(old.parent);
            // Replaces the entry at the old entry's index, so the file keeps its position in the
            // folder.
            folder.files.set(folder.files.indexOf(old), file);
            manager.itemsById.put(id, file);
            SavedPageManager.getInstance().sendToWorker(4, true, file);
        }
    }

    public final void runWhenFolderReady(Runnable action) {
        SettingsManager settings = SettingsManager.getInstance();
        boolean folderChanged = settings.getBooleanValue("savedpage_folder_changed");
        // While the folder-changed setting is false, the action is wrapped in a completion
        // callback and posted as an ItemHolder. Otherwise it runs at once.
        if (!folderChanged) {
            CompletionRunnableCallback callback = new CompletionRunnableCallback(this, action);
            ItemHolder holder = new ItemHolder(callback);
            EventBus.post(holder);
        } else {
            action.run();
        }
    }

    final void openAll(List<SavedPage> items) {
        for (SavedPage item : items) {
            // Files open in background tabs, and folders are expanded through getAllChildren. Each
            // file is tried on its own, so a missing one only shows its toast.
            if (item instanceof SavedPageFile) {
                openSavedPage((SavedPageFile) item, OpenTarget.NEW_TAB_BACKGROUND);
            } else if (item instanceof SavedPageFolder) {
                openAll(((SavedPageFolder) item).getAllChildren());
            }
        }
    }

    public final void clearSelection(boolean selectionMode) {
        this.selectedItems.clear();
        // With true, selection mode stays on with an empty selection, as the select-all toggle
        // needs.
        setSelectionMode(selectionMode);
        if (this.fragment != null) {
            SavedPageFragment fragment = this.fragment;
            this.fragment.setActionsEnabled(false);
        }
        this.refreshHeader();
    }

    public final boolean isSelected(SavedPage item) {
        // Uses list membership, so the check is linear in the selection size.
        return selectedItems.contains(item);
    }

    public final boolean isSavedPagesFolderPath(String path) {
        String basePath = getSavedPageFolder();
        String prefix = "file://" + basePath;
        return path != null && path.startsWith(prefix)
                && (path.length() == prefix.length() || prefix.endsWith(File.separator)
                || path.charAt(prefix.length()) == File.separatorChar);
    }

    final void addSelected(SavedPage item) {
        // Appends without a duplicate check; every caller checks isSelected first.
        selectedItems.add(item);
        if (this.fragment != null) {
            SavedPageFragment fragment = this.fragment;
            this.allSelected();
            fragment.setActionsEnabled(true);
        }
        refreshHeader();
    }

    final boolean deleteItems(List<Integer> itemIds) {
        // All ids are checked first, so one unknown id returns false with nothing changed.
        for (Integer id : itemIds) {
            if (this.itemsById.get(id) == null) {
                return false;
            }
        }

        List<String> fileNames = new LinkedList<String>();
        for (Integer id : itemIds) {
            SavedPage item = getItem(id);
            if (item instanceof SavedPageFile) {
                // Only files contribute names for disk deletion; a folder is only unlinked from
                // its parent and the index.
                fileNames.add(item.getFilename());
            }
            SavedPageFolder parent = (SavedPageFolder) getItem(item.parent);
            if (parent == null) {
                // The parent folder was already removed earlier in this loop.
            } else if (item instanceof SavedPageFile && parent.files.contains(item)) {
                parent.files.remove(item);
            } else if (item instanceof SavedPageFolder && parent.folders.contains(item)) {
                parent.folders.remove(item);
            }
            itemsById.remove(id);
        }
        // After unlinking, the selection is cleared and selection mode left, the worker gets the
        // ids, and the files are deleted in the background.
        clearSelection(false);
        SavedPageManager manager = SavedPageManager.getInstance();
        manager.sendToWorker(3, true, itemIds);
        deleteFiles(fileNames);
        return true;
    }

    public final String getTitle() {
        String title;
        if (this.selectionMode) {
            // Selection mode shows a fixed string resource; otherwise the root folder's title is
            // shown.
            title = context.getResources().getString(2131427448);
        } else {
            SavedPageFolder folder = this.defaultFolder;
            title = folder.getTitle();
        }
        return title;
    }

    public final SavedPageFile findByPath(String path) {
        List<SavedPage> children = rootFolder.getAllChildren();
        for (SavedPage child : children) {
            if (child instanceof SavedPageFile) {
                SavedPageFile file = (SavedPageFile) child;
                // Compares file urls and returns the first match, or null.
                if (file.getFileUrl().equals(path)) {
                    return file;
                }
            }
        }
        return null;
    }

    public final boolean allSelected() {
        // Compares counts, so it depends on the selection having no duplicates. An empty tree with
        // an empty selection also counts as all selected.
        return selectedItems.size() == rootFolder.getAllChildren().size();
    }

    public final void refreshSavedPageView() {
        if (this.fragment != null) {
            SavedPageFragment fragment = this.fragment;
            // Turns the list hint on through the fragment, if one is attached.
            fragment.setListEditMode(true);
        }
    }

    /**
     * If editing, toggle selection state. If not, navigate to saved page.
     *
     * @param parent   The parent adapter of the saved page layout.
     * @param view     The saved page layout.
     * @param position The page list position.
     * @param id       The page id.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view instanceof SavedPageItemView) {
            SavedPageItemView itemView = (SavedPageItemView) view;
            SavedPage item = itemView.itemActions;
            // In selection mode a click toggles the item. Outside it, the item is opened in the
            // current tab.
            if (selectionMode) {
                if (!this.isSelected(item)) {
                    this.addSelected(item);
                } else {
                    if (this.fragment != null) {
                        SavedPageFragment fragment = this.fragment;
                        // The item is still selected here: the buttons stay on while another is.
                        fragment.setActionsEnabled(this.selectedItems.size() > 1);
                    }
                    this.selectedItems.remove(item);
                    // Removing the last selected item leaves selection mode.
                    if (this.selectedItems.size() == 0) {
                        this.setSelectionMode(false);
                    }
                    this.refreshHeader();
                }
            } else if (this.openSavedPage((SavedPageFile) item, OpenTarget.CURRENT_TAB) && this.fragment != null) {
                this.fragment.closeFragment();
            }
        }
    }

    /**
     * Enables selection mode and selects the long-clicked item.
     *
     * @param parent The parent of the list view.
     * @param view   The item in the list view.
     * @param id     The view's associated id.
     * @return true, as the long-click event was handled.
     */
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (view instanceof SavedPageItemView) {
            SavedPageItemView itemView = (SavedPageItemView) view;
            SavedPage item = itemView.itemActions;
            // Selection mode is entered first, so the header switches before the item is added.
            this.setSelectionMode(true);
            if (!this.isSelected(item)) {
                this.addSelected(item);
            }
        }
        return true;
    }

}
