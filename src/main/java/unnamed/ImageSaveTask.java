/*
 * Finishes an icon request started by addFavorite. On success the file is already in place; on
 * failure a letter icon is drawn from the url's host and written as a PNG. Either way, the item
 * gets the icon name and a change notice only if its id still maps to the same item object, so a
 * removed or replaced item is left alone.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

final class ImageSaveTask implements IconLoadListener {
   final FavoriteStore favoriteManager;
   final int id;
   final FavoriteItem item;
   final String imageName;
   final String imageUrl;
   final int size;
   final File file;

   ImageSaveTask(FavoriteStore favoriteManager, int id, FavoriteItem item, String imageName, String imageUrl, int size, File file) {
      this.favoriteManager = favoriteManager;
      this.id = id;
      this.item = item;
      this.imageName = imageName;
      this.imageUrl = imageUrl;
      this.size = size;
      this.file = file;
   }

   @Override
   public final void onFailure() {
      String host = UrlUtils2.getHost2(this.imageUrl);
      // A square of the thumb size; a null bitmap leaves the item without an icon.
      Bitmap bitmap = IconBitmapFactory.createLetterIcon(this.size, this.size, host);
      if (bitmap != null) {
         try {
            BitmapUtils.writePngFile(bitmap, this.file.getAbsolutePath());
            if ((FavoriteNode)this.favoriteManager.nodes.get(this.id) == this.item) {
               this.item.setImageName(this.imageName);
               this.favoriteManager.notifyChanged(this.id, false, false, true);
            }
         } catch (IOException e) {
            return;
         }
      }

   }

   @Override
   public final void onSuccess(File loadedFile) {
      if ((FavoriteNode)this.favoriteManager.nodes.get(this.id) == this.item) {
         this.item.setImageName(this.imageName);
         this.favoriteManager.notifyChanged(this.id, false, false, true);
      }

   }
}
