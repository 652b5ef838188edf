/*
 * Condition group that is enabled whenever either auto-download view can currently be found in the
 * owning panel's activity.
 */
package unnamed;

final class AutoDownloadGroup extends ObserverGroup {
   final UpgradePanel owner;


   AutoDownloadGroup(UpgradePanel owner) {
      this.owner = owner;
   }

   @Override
   public final boolean isEnabled() {
      return UpgradePanel.isAutoDownloadViewShown(this.owner);
   }
}
