/*
 * Base of every tree node. Nodes point to each other by id rather than by reference, through
 * parentId, prevId and nextId, with -1 meaning no neighbour or the root. FavoriteStore owns the id
 * map and keeps these links consistent.
 */
package unnamed;

public abstract class FavoriteNode extends SyncItem {
   final boolean folder;
   protected int orderId;
   int parentId;
   int nextId;
   int prevId;
   String name;
   String uuid;

   protected FavoriteNode(int parentId, int prevId, int orderId, boolean folder, String name) {
      this.parentId = parentId;
      this.prevId = prevId;
      this.nextId = -1;
      this.orderId = orderId;
      this.folder = folder;
      this.name = name;
   }

   static FavoriteFolder createFolder(int prevId, int orderId, String name) {
      return new FavoriteFolder(prevId, orderId, name);
   }

   static FavoriteItem createItem(int parentId, int prevId, int orderId, String name, String url) {
      return new FavoriteItem(parentId, prevId, orderId, name, url);
   }

   final int getOrderId() {
      return this.orderId;
   }

   /**
    * Subclasses decide this: folders by favoriteCount, items by status.
    */
   public boolean isPersistent() {
      return false;
   }

   final void setLinks(int parentId, int prevId, int nextId) {
      this.parentId = parentId;
      this.prevId = prevId;
      this.nextId = nextId;
   }

   /**
    * Compares references, so an equal string held in a different object still counts as a change
    * and returns true.
    */
   final boolean setName(String name) {
      boolean changed;
      if (this.name != name) {
         this.name = name;
         changed = true;
      } else {
         changed = false;
      }

      return changed;
   }
}
