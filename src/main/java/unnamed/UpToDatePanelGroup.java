/*
 * Condition group that is enabled exactly when the panel's up-to-date view can be found in its
 * activity.
 */
package unnamed;

final class UpToDatePanelGroup extends ObserverGroup {
   final UpgradePanel owner;


   UpToDatePanelGroup(UpgradePanel owner) {
      this.owner = owner;
   }

   @Override
   public final boolean isEnabled() {
      return UpgradePanel.isUpToDateViewShown(this.owner);
   }
}
