/*
 * The Runnable posted by scheduleSave; running it saves the store, which also clears pendingSave.
 */
package unnamed;

final class SaveTask implements Runnable {
   final FavoriteStore owner;

   SaveTask(FavoriteStore owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.save();
   }
}
