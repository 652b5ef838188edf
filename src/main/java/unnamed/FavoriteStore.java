/*
 * Keeps the whole favorites tree in memory as an id-to-node SparseArray and persists it as one
 * binary stream. getInstance creates the singleton and loads the file, falling back to an empty
 * root, before autoSave is switched on. After that, every edit (insertNode, moveNode, removeNode,
 * notifyChanged) schedules one delayed SaveTask, which rewrites the whole file. A folder's
 * children form a doubly linked chain through prevId and nextId, starting at its firstChildId, and
 * only the root (-1) may hold folders. Icons are files named favorite_IMG_<id>. While recording is
 * on, removed items park their icon names in two PathIndex maps keyed by url, and restoreImage
 * hands them back.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class FavoriteStore {
   /**
    * Read once when the class is initialized; every icon file name is resolved against this
    * directory.
    */
   static final String filesDirPath = AppEnvironment2.getMainActivity().getFilesDir().getAbsolutePath();
   private static FavoriteStore instance;
   public boolean autoSave;
   public FavoriteListener listener;
   public Runnable pendingSave;
   /**
    * While true, removeItem records removed persistent items and moves their icon names into a
    * PathIndex, which keeps the icon files on disk, and restoreImage does nothing.
    */
   boolean recording;
   /**
    * A folder id that removeNode watches: when removing a type 1 link leaves this folder empty,
    * the folder is removed too. Holds -1 when there is none.
    */
   int activeId;
   private int version;
   /**
    * The last id handed out by nextId; it is saved with the tree so ids keep growing across runs.
    */
   private int lastId;
   private final String tag;
   private final int flags;
   /**
    * Every node by id, with the root under -1; all links between nodes are keys into this map.
    */
   public final SparseArray<FavoriteNode> nodes;
   private final HashMap<String, Integer> tagToId;
   private final HashMap<Integer, Integer> numberToId;
   /**
    * favoriteId values of removed persistent items. They are saved with the tree, and addFavorite
    * checks this list before loading an icon.
    */
   ArrayList<Integer> favoriteIds;
   /**
    * Icon names of removed non-persistent items, keyed by url.
    */
   private PathIndex itemIndex;
   /**
    * Icon names of removed persistent items, keyed by url; restoreImage checks this index first
    * for persistent items.
    */
   private PathIndex folderIndex;
   List<FavoriteRecord> pendingRecords;
   List<Integer> idList;
   /**
    * The nonzero favoriteCount of each removed folder, keyed by the folder's name.
    */
   Map<String, Integer> folderCounts;
   public final Handler handler;

   public FavoriteStore() {
      this.activeId = -1;
      this.nodes = new SparseArray<>();
      this.tagToId = new HashMap<>();
      this.numberToId = new HashMap<>();
      this.favoriteIds = new ArrayList<>();
      this.itemIndex = new PathIndex((byte) 0);
      this.folderIndex = new PathIndex((byte) 0);
      this.pendingRecords = new ArrayList<>();
      this.idList = new ArrayList<>();
      this.folderCounts = new HashMap<>();
      this.handler = new Handler();
      this.tag = "";
      this.flags = 0;
   }

   /**
    * The root must exist before loading, because readNodes looks it up as the parent of top-level
    * nodes. A failed load puts a fresh empty root at -1, which detaches any nodes read before the
    * failure.
    */
   public static FavoriteStore getInstance() {
      if (instance == null) {
         instance = new FavoriteStore();
         instance.addRootNode();
         FavoriteStore store = instance;
         if (!store.autoSave) {
            // start from an empty root when the saved data can't be read
            if (!store.loadFromFile()) {
               store.addRootNode();
            }

            // Only from here on do edits schedule a save.
            store.autoSave = true;
            store.notifyLoaded();
         }
      }

      return instance;
   }

   /**
    * The node's name, or null for an unknown id.
    */
   public static String getTitle(int id) {
      FavoriteNode node = getInstance().nodes.get(id);
      return node != null ? node.name : null;
   }

   /**
    * The item's url; null for a folder or an unknown id.
    */
   public static String getUrl(int id) {
      FavoriteNode node = getInstance().nodes.get(id);
      return node instanceof FavoriteItem ? ((FavoriteItem)node).url : null;
   }

   /**
    * Renames the node (unless title is null) and, when url is not null, points an item at url. The
    * listener hears only what changed.
    */
   public static void setTitle(int id, String title, String url) {
      FavoriteNode node = getInstance().nodes.get(id);
      if (node == null) {
         return;
      }

      // setName runs only after TextUtils.equals finds different text, so its reference check
      // cannot report a change for equal text.
      boolean titleChanged = title != null && !TextUtils.equals(node.name, title) && node.setName(title);
      boolean urlChanged = false;
      if (url != null && node instanceof FavoriteItem && !url.equals(((FavoriteItem)node).url)) {
         ((FavoriteItem)node).url = url;
         urlChanged = true;
      }

      if (titleChanged || urlChanged) {
         // The flags mean title changed, url changed and image changed, in that order.
         getInstance().notifyChanged(id, titleChanged, urlChanged, false);
      }
   }

   /**
    * The push id: nonzero only for pushed favorites and folders.
    */
   public static int getIconId(int id) {
      return getInstance().getNodeCount(id);
   }

   /**
    * The item's local thumbnail file, or null.
    */
   public static String getThumbnailUrl(int id) {
      FavoriteNode node = getInstance().nodes.get(id);
      if (node instanceof FavoriteItem && !TextUtils.isEmpty(((FavoriteItem)node).localPath)) {
         return ((FavoriteItem)node).localPath;
      }

      return null;
   }

   /**
    * The path of the item's icon file (favorite_IMG_<id>), or null while it has none.
    */
   public static String getIconUrl(int id) {
      FavoriteNode node = getInstance().nodes.get(id);
      if (node instanceof FavoriteItem && ((FavoriteItem)node).imageName != null) {
         return getFilePath(((FavoriteItem)node).imageName);
      }

      return null;
   }

   /**
    * Called when the favorite is opened: an item without an icon gets back one set aside for its
    * url.
    */
   public static void updateFavorite(int id) {
      FavoriteNode node = getInstance().nodes.get(id);
      if (node instanceof FavoriteItem) {
         getInstance().restoreImage((FavoriteItem)node);
      }
   }

   /**
    * Reads the format of writeNodes' nullable strings: a flag byte, followed by UTF text only when
    * the flag is nonzero.
    */
   private static String readNullableString(DataInputStream stream) throws IOException {
      return stream.readByte() != 0 ? stream.readUTF() : null;
   }

   static String getFilePath(String name) {
      return filesDirPath + File.separator + name;
   }

   /**
    * Reads count children of parentId and rebuilds their chain. Each node takes the previous
    * sibling as its prevId, and that sibling's nextId (or the folder's firstChildId for the first
    * child) is pointed at it. A folder entry recurses straight away, so the stream is depth-first.
    * Version switches: version 1 has an extra string after the url, versions 3 and later store
    * uuids, and versions 4 and later store the note.
    */
   private void readNodes(DataInputStream stream, int parentId, int fileVersion) throws Throwable {
      FavoriteFolder folder = (FavoriteFolder)this.nodes.get(parentId);
      int count = stream.readInt();
      // A folder just created here, or the fresh root, has -1, so the first child read becomes the
      // head.
      int prevId = folder.firstChildId;

      while(true) {
         // Counts down; a zero or negative count from the stream ends the loop at once.
         int remaining = count - 1;
         if (count <= 0) {
            return;
         }

         int id = stream.readInt();
         String uuid;
         if (fileVersion >= 3) {
            uuid = readNullableString(stream);
         } else {
            // Files older than version 3 have no uuids, so each node gets a fresh random one.
            uuid = UUID.randomUUID().toString();
         }

         String name = readNullableString(stream);
         byte type = stream.readByte();
         // Type 0 is a folder, type 1 a plain item and type 2 a link.
         if (type == 0) {
            // folders may only sit directly under the root
            if (parentId != -1) {
               throw new Throwable("Invalid favorite data");
            }

            int favoriteCount = stream.readInt();
            FavoriteFolder subFolder = FavoriteNode.createFolder(prevId, id, name);
            subFolder.favoriteCount = favoriteCount;
            this.nodes.put(id, subFolder);
            this.readNodes(stream, id, fileVersion);
         } else {
            FavoriteItem item;
            if (type == 1) {
               String url = readNullableString(stream);
               // Version 1 stored one more string here; it is read and dropped.
               if (fileVersion == 1) {
                  readNullableString(stream);
               }

               item = FavoriteNode.createItem(parentId, prevId, id, name, url);
               item.setDisplayName(readNullableString(stream));
            } else {
               if (type != 2) {
                  // The Throwable ends the whole load; loadFromFile catches it and reports
                  // failure.
                  throw new Throwable("Invalid favorite data");
               }

               byte linkType = stream.readByte();
               String linkValue = stream.readUTF();
               switch (linkType) {
                  case 0:
                     this.tagToId.put(linkValue, id);
                     break;
                  case 1:
                     // A value that is not a number throws here, which also fails the load.
                     this.numberToId.put(Integer.parseInt(linkValue), id);
                     break;
                  default:
                     throw new Throwable("Invalid favorite data");
               }

               String url = readNullableString(stream);
               if (fileVersion == 1) {
                  readNullableString(stream);
               }

               // Links read no display name, matching writeNodes, which skips it for links.
               item = new FavoriteLink(parentId, prevId, id, name, url, linkType, linkValue);
            }

            String localPath = readNullableString(stream);
            if (item.localPath != localPath) {
               item.localPath = localPath;
            }

            item.setImageName(readNullableString(stream));
            int position = stream.readInt();
            int status = stream.readInt();
            int favoriteId = stream.readInt();
            int rank = stream.readInt();
            String note = null;
            if (fileVersion >= 4) {
               note = readNullableString(stream);
            }

            item.setDetails(status, favoriteId, rank, position, note);
            this.nodes.put(id, item);
         }

         // Set after both branches so folders and items share it; a folder's children have already
         // been read by this point.
         this.nodes.get(id).uuid = uuid;
         if (prevId == -1) {
            folder.firstChildId = id;
         } else {
            this.nodes.get(prevId).nextId = id;
         }

         prevId = id;
         count = remaining;
      }
   }

   /**
    * Mirror of readNodes. It first walks the chain to count the children, then writes each node in
    * chain order. It always writes the newest layout (uuid and note included), which save labels
    * version 5.
    */
   private void writeNodes(DataOutputStream stream, int parentId) throws IOException {
      FavoriteFolder folder = (FavoriteFolder)this.nodes.get(parentId);
      int childId = folder.firstChildId;
      int count = 0;

      while(childId != -1) {
         childId = this.nodes.get(childId).nextId;
         ++count;
      }

      stream.writeInt(count);
      int id = folder.firstChildId;

      while(true) {
         int remaining = count - 1;
         if (count <= 0) {
            return;
         }

         stream.writeInt(id);
         writeNullableString(stream, this.nodes.get(id).uuid);
         writeNullableString(stream, this.nodes.get(id).name);
         // Only a root child is written as a folder, matching the check in readNodes; every other
         // node is written as an item.
         if (parentId == -1 && this.nodes.get(id).folder) {
            stream.writeByte(0);
            stream.writeInt(((FavoriteFolder)this.nodes.get(id)).favoriteCount);
            this.writeNodes(stream, id);
         } else {
            FavoriteItem item = (FavoriteItem)this.nodes.get(id);
            if (item.isLink()) {
               FavoriteLink link = (FavoriteLink)item;
               stream.writeByte(2);
               stream.writeByte(link.linkType);
               stream.writeUTF(link.linkValue);
            } else {
               stream.writeByte(1);
            }

            writeNullableString(stream, item.url);
            // Links carry no display name, so readNodes does not expect one after a link's url.
            if (!item.isLink()) {
               writeNullableString(stream, item.displayName);
            }

            writeNullableString(stream, item.localPath);
            writeNullableString(stream, item.imageName);
            stream.writeInt(item.position);
            stream.writeInt(item.status);
            stream.writeInt(item.favoriteId);
            stream.writeInt(item.rank);
            writeNullableString(stream, item.note);
         }

         id = this.nodes.get(id).nextId;
         count = remaining;
      }
   }

   /**
    * Writes a flag byte of 1 followed by the UTF text, or a single 0 for null.
    */
   private static void writeNullableString(DataOutputStream stream, String value) throws IOException {
      if (value != null) {
         stream.writeByte(1);
         stream.writeUTF(value);
      } else {
         stream.writeByte(0);
      }

   }

   /**
    * Returns true only for a link of type 1.
    */
   static boolean isFolderLink(FavoriteItem item) {
      boolean result;
      if (item instanceof FavoriteLink && ((FavoriteLink)item).linkType == 1) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Clears an item's side data as it leaves the tree. While recording, it keeps a record of a
    * persistent item and moves its icon name into a PathIndex. It then unindexes a link, deletes
    * the thumbnail file and any icon file still named, and remembers a persistent item's
    * favoriteId. Returns true only when a type 1 link was removed, which removeNode uses to decide
    * whether the active folder goes too.
    */
   private boolean removeItem(FavoriteItem item, boolean updateFolder) {
      if (this.recording) {
         if (item.isPersistent()) {
            FavoriteRecord record = new FavoriteRecord(item.url, item.status, item.favoriteId, item.rank, item.position, item.note);
            this.pendingRecords.add(record);
         }

         if (item.imageName != null) {
            PathIndex pathIndex;
            // The index is chosen by persistence, the same way restoreImage looks it up.
            if (item.isPersistent()) {
               pathIndex = this.folderIndex;
            } else {
               pathIndex = this.itemIndex;
            }

            String url = item.url;
            String imageName = item.imageName;
            List<String> images = pathIndex.index.get(url);
            if (images == null) {
               List<String> newImages = new ArrayList<>();
               newImages.add(imageName);
               pathIndex.index.put(url, newImages);
            } else {
               images.add(imageName);
            }

            // Clearing the name here keeps the icon file from being deleted further down.
            item.setImageName(null);
         }
      }

      boolean removedNumberLink;
      if (item.isLink()) {
         FavoriteLink link = (FavoriteLink)item;
         switch(link.linkType) {
            case 0:
               this.tagToId.remove(link.linkValue);
               removedNumberLink = false;
               break;
            case 1:
               int number = Integer.parseInt(link.linkValue);
               this.numberToId.remove(Integer.valueOf(number));
               removedNumberLink = true;
               break;
            default:
               removedNumberLink = false;
               break;
         }
      } else {
         removedNumberLink = false;
      }

      String localPath = item.localPath;
      if (!TextUtils.isEmpty(localPath)) {
         (new File(localPath)).delete();
      }

      String imageName = item.imageName;
      if (!TextUtils.isEmpty(imageName)) {
         (new File(getFilePath(imageName))).delete();
      }

      if (item.isPersistent()) {
         this.favoriteIds.add(item.favoriteId);
         this.favoriteIds.size();
         // removeNode passes false for the children of a removed folder, since the folder itself
         // is going away.
         if (updateFolder) {
            this.clearFolderFlag(item.parentId);
         }
      }

      return removedNumberLink;
   }

   /**
    * Replays the stored tree to the listener depth-first, reporting each child as added under its
    * folder, and lets each item reclaim an icon through restoreImage. A listener error is logged
    * and the walk goes on.
    */
   private void unloadChildren(int folderId) {
      int childId = ((FavoriteFolder)this.nodes.get(folderId)).firstChildId;

      while(childId != -1) {
         FavoriteNode child = this.nodes.get(childId);

         try {
            this.listener.onNodeAdded(childId, folderId);
         } catch (Throwable e) {
            e.printStackTrace();
         }

         if (child.folder) {
            this.unloadChildren(childId);
         } else {
            this.restoreImage((FavoriteItem)child);
         }

         childId = child.nextId;
      }

   }

   /**
    * Resets a folder's favoriteCount to 0 once none of its direct child items is persistent, so
    * the folder stops counting as persistent. For example, a folder with count 3 whose only
    * persistent item has just moved out drops to 0. An unknown id or a non-folder is ignored.
    */
   private void clearFolderFlag(int folderId) {
      FavoriteNode node = this.nodes.get(folderId);
      if (node != null && node.folder) {
         FavoriteFolder folder = (FavoriteFolder)node;
         if (folder.favoriteCount != 0) {
            Iterator<Integer> iterator = this.getChildIds(folder).iterator();

            boolean hasPersistent;
            while(true) {
               if (!iterator.hasNext()) {
                  hasPersistent = false;
                  break;
               }

               int childId = iterator.next();
               FavoriteNode child = this.nodes.get(childId);
               if (!child.folder && ((FavoriteItem)child).isPersistent()) {
                  hasPersistent = true;
                  break;
               }
            }

            if (!hasPersistent) {
               folder.favoriteCount = 0;
            }
         }
      }

   }

   static String getImageFileName(int id) {
      return "favorite_IMG_" + id;
   }

   public static String getDefaultPath() {
      return null;
   }

   private void addRootNode() {
      this.nodes.put(-1, new RootFolder());
   }

   /**
    * Accepts file versions 1 to 5. The layout is: the version byte, a data-version byte (version 2
    * and later), the tree, lastId, one skipped int (before version 5), activeId, a byte-counted
    * run of skipped ints (version 1 only), and finally a byte-counted list of favoriteIds. A
    * missing stream, a read error or any Throwable from readNodes returns false.
    */
   private boolean loadFromFile() {
      DataInputStream stream = FavoriteStorage.openInput(17, "all");
      if (stream != null) {
         try {
            byte fileVersion = stream.readByte();
            if (fileVersion <= 0 || fileVersion > 5) {
               IoUtils2.closeQuietly(new Closeable[]{stream});
               return false;
            }

            if (fileVersion >= 2) {
               this.version = stream.readByte();
            }

            this.readNodes(stream, -1, fileVersion);
            this.lastId = stream.readInt();
            if (fileVersion < 5) {
               stream.readInt();
            }

            this.activeId = stream.readInt();
            if (fileVersion == 1) {
               byte legacyCount = stream.readByte();

               for(int i = 0; i < legacyCount; ++i) {
                  stream.readInt();
               }
            }

            byte idCount = stream.readByte();
            ArrayList<Integer> ids = new ArrayList<>();

            for(int i = 0; i < idCount; ++i) {
               ids.add(stream.readInt());
            }

            this.favoriteIds = ids;
         } catch (Throwable e) {
            IoUtils2.closeQuietly(new Closeable[]{stream});
            return false;
         }

         IoUtils2.closeQuietly(new Closeable[]{stream});
         return true;
      }

      return false;
   }

   /**
    * Returns favoriteCount for a folder, favoriteId for an item, and 0 for an unknown id.
    */
   public final int getNodeCount(int id) {
      FavoriteNode node = this.nodes.get(id);
      int result;
      if (node instanceof FavoriteFolder) {
         result = ((FavoriteFolder)node).favoriteCount;
      } else if (node instanceof FavoriteItem) {
         result = ((FavoriteItem)node).favoriteId;
      } else {
         result = 0;
      }

      return result;
   }

   /**
    * Adds an item after prevId, or first under the root when prevId is -1, and returns its id at
    * once; any icon arrives later through ImageSaveTask. No icon is fetched for an internal url,
    * or when favoriteIds holds the item's favoriteId, which is still 0 for a new item. An empty
    * url gets a letter icon. Otherwise the icon comes from a pushed entry's thumbnail for the same
    * host, or else from the cached file named after the host, and it is downloaded only when both
    * are missing.
    */
   public final int addFavorite(int prevId, String name, String url) {
      FavoriteItem item = this.createItem(-1, prevId, name, url);
      if (!TextUtils.isEmpty("")) {
         item.setDisplayName("");
      }

      int id = item.getOrderId();
      this.insertNode(id, item);
      if (!this.favoriteIds.contains(item.favoriteId) && !UrlUtils.isInternalUrl(url)) {
         String imageName = getImageFileName(id);
         File imageFile = new File(getFilePath(imageName));
         int thumbSize = PushedFavoriteManager.getInstance().thumbSize;
         IconLoader iconLoader = IconLoader.getInstance();
         IconLoadListener loadListener = new ImageSaveTask(this, id, item, imageName, url, thumbSize, imageFile);
         // onFailure draws a letter icon from the host and still attaches it.
         if (TextUtils.isEmpty(url)) {
            loadListener.onFailure();
            return id;
         }

         String host = UrlUtils2.getHost2(url);
         // An invalid host skips both local copies and goes straight to the download.
         if (!UrlUtils.isInvalidHost(host)) {
            // reuse an icon that is already on disk before downloading
            DisplayItem displayItem = PushedFavoriteManager.getInstance().findByName(host);
            // The new item itself is in the tree already and has no icon yet.
            if (displayItem != null && displayItem.getThumbnailUrl() != null) {
               String thumbnailPath = displayItem.getThumbnailUrl();
               if (FileUtils2.copy(new File(thumbnailPath), imageFile)) {
                  loadListener.onSuccess(imageFile);
                  return id;
               }
            }

            // Next, try the icon cache file named after the host.
            if (FileUtils2.copy(new File(iconLoader.cacheDir, host), imageFile)) {
               loadListener.onSuccess(imageFile);
               return id;
            }
         }

         IconLoader.download(url, imageFile, thumbSize, loadListener);
      }

      return id;
   }

   /**
    * Takes a fresh id from nextId. When prevId names a node, the new item joins that node's parent
    * so it can sit right after it.
    */
   final FavoriteItem createItem(int parentId, int prevId, String name, String url) {
      int id = this.nextId();
      if (prevId >= 0) {
         parentId = this.nodes.get(prevId).parentId;
      }

      return FavoriteNode.createItem(parentId, prevId, id, name, url);
   }

   /**
    * Walks the chain from firstChildId, giving the children's ids in sibling order; an empty
    * folder gives an empty list.
    */
   final List<Integer> getChildIds(FavoriteFolder folder) {
      List<Integer> ids = new ArrayList<>();
      int childId = folder.firstChildId;

      while(childId != -1) {
         ids.add(childId);
         childId = this.nodes.get(childId).nextId;
      }

      return ids;
   }

   /**
    * Unlinks the node from its chain and splices it in after afterId, or at the head of parentId
    * when afterId is -1. When afterId is set, the parent comes from afterId's node and the
    * parentId argument is ignored. Nothing happens for a negative or unknown id, or when the node
    * already sits there. Example: moving B in A,B,C after C sets A.next to C, C.prev to A and
    * C.next to B, and gives B prev C and next -1.
    */
   public final void moveNode(int id, int parentId, int afterId) {
      if (id < 0) {
         return;
      }

      FavoriteNode node = this.nodes.get(id);
      if (node != null) {
         int oldParentId = node.parentId;
         int oldPrevId = node.prevId;
         int oldNextId = node.nextId;
         if (afterId == -1 || oldPrevId != afterId) {
            if (oldParentId != parentId || oldPrevId != afterId) {
               int newNextId;
               if (oldPrevId == -1) {
                  ((FavoriteFolder)this.nodes.get(oldParentId)).firstChildId = oldNextId;
               } else {
                  this.nodes.get(oldPrevId).nextId = oldNextId;
               }

               if (oldNextId >= 0) {
                  this.nodes.get(oldNextId).prevId = oldPrevId;
               }

               if (afterId != -1) {
                  FavoriteNode after = this.nodes.get(afterId);
                  parentId = after.parentId;
                  newNextId = after.nextId;
                  after.nextId = id;
               } else {
                  FavoriteFolder folder = (FavoriteFolder)this.nodes.get(parentId);
                  newNextId = folder.firstChildId;
                  folder.firstChildId = id;
               }

               if (newNextId >= 0) {
                  this.nodes.get(newNextId).prevId = id;
               }

               node.setLinks(parentId, afterId, newNextId);
               if (this.listener != null) {
                  // The listener gets the node, its old parent, its old successor and its new
                  // parent.
                  this.listener.onNodeMoved(id, oldParentId, oldNextId, parentId);
               }

               // A persistent item leaving a folder may leave that folder with no persistent
               // children, so the old folder's count is rechecked.
               if (!node.folder && ((FavoriteItem)node).isPersistent() && oldParentId != parentId) {
                  this.clearFolderFlag(oldParentId);
               }

               this.scheduleSave();
            }
         }
      }
   }

   /**
    * Splices the node into its parent's chain right after node.prevId, or at the head when prevId
    * is -1; both values are taken from the node as given. A uuid is made only when none is set.
    * When an old successor exists, it is linked back and reported as moved so the listener can
    * shift it.
    */
   final void insertNode(int id, FavoriteNode node) {
      if (node.uuid == null) {
         node.uuid = UUID.randomUUID().toString();
      }

      int parentId = node.parentId;
      int prevId = node.prevId;
      this.nodes.put(id, node);
      int nextId;
      if (prevId != -1) {
         FavoriteNode prev = this.nodes.get(prevId);
         nextId = prev.nextId;
         prev.nextId = id;
      } else {
         FavoriteFolder folder = (FavoriteFolder)this.nodes.get(parentId);
         nextId = folder.firstChildId;
         folder.firstChildId = id;
      }

      if (nextId >= 0) {
         FavoriteNode next = this.nodes.get(nextId);
         next.prevId = id;
         node.nextId = nextId;
         if (this.listener != null) {
            this.listener.onNodeAdded(id, parentId);
            FavoriteListener currentListener = this.listener;
            currentListener.onNodeMoved(nextId, next.parentId, next.nextId, next.parentId);
         }
      } else if (this.listener != null) {
         this.listener.onNodeAdded(id, parentId);
      }

      this.scheduleSave();
   }

   /**
    * Passes the three flags on unchanged; callers here use them for title, url and icon changes,
    * in that order. It schedules a save whether or not a listener is present.
    */
   final void notifyChanged(int id, boolean first, boolean second, boolean third) {
      if (this.listener != null) {
         this.listener.onNodeChanged(id, first, second, third);
      }

      this.scheduleSave();
   }

   final void clearIndexes() {
      this.folderIndex.clear();
      this.itemIndex.clear();
   }

   /**
    * Gives an item with no icon a name set aside for its url. A persistent item checks folderIndex
    * first, then any item checks itemIndex, and the most recently added name wins. Nothing happens
    * while recording, or for a link of any type other than 1.
    */
   final void restoreImage(FavoriteItem item) {
      if (item.imageName == null && !this.recording && (!item.isLink() || ((FavoriteLink)item).linkType == 1)) {
         String imageName = null;
         String url = item.url;
         if (item.isPersistent()) {
            imageName = this.folderIndex.lookup(url);
         }

         if (imageName == null) {
            imageName = this.itemIndex.lookup(url);
         }

         if (imageName != null) {
            item.setImageName(imageName);
            this.notifyChanged(item.getOrderId(), false, false, true);
         }
      }

   }

   /**
    * Unlinks the node and cleans up. A folder records its nonzero favoriteCount under its name,
    * and each of its children is dropped from the map, passed to removeItem and reported. An item
    * goes through removeItem. If that removed a type 1 link and the active folder is now empty,
    * the loop repeats with the active folder, whose removal resets activeId to -1. The first
    * removal is reported inside the loop and the last after it.
    */
   public final void removeNode(int id) {
      if (id < 0) {
         return;
      }

      FavoriteNode node;
      int parentId;
      int nextId;
      while(true) {
         node = this.nodes.get(id);
         // Removed before the null check, so an unknown id simply returns.
         this.nodes.remove(id);
         if (node == null) {
            return;
         }

         parentId = node.parentId;
         int prevId = node.prevId;
         nextId = node.nextId;
         if (prevId == -1) {
            FavoriteFolder folder = (FavoriteFolder)this.nodes.get(parentId);
            folder.firstChildId = nextId;
         } else {
            this.nodes.get(prevId).nextId = nextId;
         }

         if (nextId >= 0) {
            FavoriteNode next = this.nodes.get(nextId);
            // The successor keeps its own next and takes over the removed node's prev.
            next.setLinks(parentId, prevId, next.nextId);
         }

         boolean removedNumberLink;
         if (node.folder) {
            int favoriteCount = ((FavoriteFolder)node).favoriteCount;
            if (favoriteCount != 0) {
               this.folderCounts.put(node.name, favoriteCount);
            }

            for(int childId = ((FavoriteFolder)node).firstChildId, childNextId; childId != -1; childId = childNextId) {
               FavoriteNode child = this.nodes.get(childId);
               this.nodes.remove(childId);
               childNextId = child.nextId;
               // The cast holds because only root children can be folders, and the root itself is
               // excluded by the id < 0 check.
               this.removeItem((FavoriteItem)child, false);
               if (this.listener != null) {
                  this.listener.onNodeRemoved(childId, id, childNextId, child.uuid);
               }
            }

            if (id == this.activeId) {
               this.activeId = -1;
            }

            removedNumberLink = false;
         } else {
            removedNumberLink = this.removeItem((FavoriteItem)node, true);
         }

         // removing a number link also removes the active folder once it is empty
         if (!removedNumberLink || this.activeId == -1 || ((FavoriteFolder)this.nodes.get(this.activeId)).firstChildId != -1) {
            break;
         }

         if (this.listener != null) {
            this.listener.onNodeRemoved(id, parentId, nextId, node.uuid);
         }

         id = this.activeId;
      }

      if (this.listener != null) {
         this.listener.onNodeRemoved(id, parentId, nextId, node.uuid);
      }

      this.scheduleSave();
   }

   /**
    * Tells a present listener to reset, then replays every node from the root through
    * unloadChildren.
    */
   final void notifyLoaded() {
      if (this.listener != null) {
         try {
            FavoriteListener currentListener = this.listener;
            this.nodes.size();
            currentListener.onReset();
         } catch (Throwable e) {
            e.printStackTrace();
         }

         this.unloadChildren(-1);
      }

   }

   /**
    * Coalesces edits: at most one SaveTask is pending, posted 3000 ms out. save clears pendingSave
    * when it runs, so the next edit posts a new one. Does nothing while autoSave is off, as during
    * loading.
    */
   public final void scheduleSave() {
      if (this.autoSave) {
         if (this.pendingSave == null) {
            this.pendingSave = new SaveTask(this);
            this.handler.postDelayed(this.pendingSave, 3000L);
         }
      }
   }

   /**
    * Writes version 5 in the layout loadFromFile reads, without the fields only older versions
    * had. A write error skips the rest and onSaved, the stream is still closed, and pendingSave is
    * cleared either way.
    */
   public final void save() {
      DataOutputStream stream = FavoriteStorage.openOutput(17, "all");
      try {
         stream.writeByte(5);
         stream.writeByte((byte)(this.version & 0xff));
         this.writeNodes(stream, -1);
         stream.writeInt(this.lastId);
         stream.writeInt(this.activeId);
         this.favoriteIds.size();
         // The favoriteIds count is stored in a single byte, as loadFromFile reads it.
         stream.writeByte((byte)this.favoriteIds.size());
         Iterator<Integer> iterator = this.favoriteIds.iterator();

         while(iterator.hasNext()) {
            int favoriteId = iterator.next();
            stream.writeInt(favoriteId);
         }

         if (this.listener != null) {
            this.listener.onSaved();
         }
      } catch (Throwable e) {
      } finally {
         IoUtils2.closeQuietly(new Closeable[]{stream});
      }

      this.pendingSave = null;
   }

   /**
    * Increments lastId and skips ids already in use. On overflow or any non-positive value it
    * restarts at 1, so the ids handed out are positive. Example: with lastId 4 and node 5 present,
    * it returns 6.
    */
   final int nextId() {
      do {
         ++this.lastId;
         if (this.lastId <= 0) {
            this.lastId = 1;
         }
      } while(this.nodes.get(this.lastId) != null);

      return this.lastId;
   }
}
