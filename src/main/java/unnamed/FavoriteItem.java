package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A favorite in two roles: a node of the file-backed tree (FavoriteStore) and a favorite sent or
 * received in sync (FavoriteSyncer). In sync, a null field means that property is not carried; the
 * sync status is SyncItem.status, which the tree's own status field hides here.
 */
public class FavoriteItem extends FavoriteNode {
   String parentUuid;
   String newParentUuid;
   String title;
   String description;
   boolean deleted;
   String localPath;
   int favoriteId;
   int status;
   int position;
   String displayName;
   String imageName;
   String url;
   public String note;
   public int rank;

   /**
    * A sync item, outside any tree.
    */
   FavoriteItem() {
      super(-1, -1, -1, false, null);
   }

   FavoriteItem(int parentId, int prevId, int orderId, String name, String url) {
      super(parentId, prevId, orderId, false, name);
      this.status = 0;
      this.url = url;
   }

   boolean isLink() {
      return false;
   }

   /**
    * Returns the stored file name, or null when writing fails.
    */
   final String saveImage(byte[] data) {
      FileOutputStream stream = null;
      String fileName = FavoriteStore.getImageFileName(this.orderId);
      File file = new File(FavoriteStore.filesDirPath, fileName);
      try {
         stream = new FileOutputStream(file);
         stream.write(data);
      } catch (IOException e) {
         return null;
      } finally {
         IoUtils2.closeQuietly(new Closeable[]{stream});
      }

      return fileName;
   }

   public final void setDetails(int status, int favoriteId, int rank, int position, String note) {
      this.status = status;
      this.favoriteId = favoriteId;
      this.rank = rank;
      this.position = position;
      this.note = note;
   }

   /**
    * Any nonzero status counts as persistent.
    */
   @Override
   public final boolean isPersistent() {
      boolean result;
      if (this.status != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   final boolean setDisplayName(String displayName) {
      boolean changed;
      if (this.displayName != displayName) {
         this.displayName = displayName;
         changed = true;
      } else {
         changed = false;
      }

      return changed;
   }

   /**
    * Reference comparison, like setName.
    */
   final boolean setImageName(String imageName) {
      boolean changed;
      if (this.imageName != imageName) {
         this.imageName = imageName;
         changed = true;
      } else {
         changed = false;
      }

      return changed;
   }
}
