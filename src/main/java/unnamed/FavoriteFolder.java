/*
 * A folder node of the favorites tree: it heads a chain of children through firstChildId (-1 while
 * empty) and counts as persistent only while favoriteCount is nonzero.
 */
package unnamed;

class FavoriteFolder extends FavoriteNode {
   int firstChildId;
   int favoriteCount;

   FavoriteFolder(int prevId, int orderId, String name) {
      super(-1, prevId, orderId, true, name);
      this.firstChildId = -1;
      this.favoriteCount = 0;
   }

   @Override
   public final boolean isPersistent() {
      boolean result;
      if (this.favoriteCount != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }
}
