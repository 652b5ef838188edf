/*
 * Reacts to connectivity changes and to the auto-update setting by resuming, pausing or clearing
 * the manager's current upgrade download. Both handlers act only on a current upgrade whose status
 * is not 3. Network events also skip direct downloads and need a network that is both connected
 * and available.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

public final class UpgradeNetworkListener {
   final UpgradeManager controller;
   private boolean pendingCheck;
   private final boolean autoUpdate;


   public UpgradeNetworkListener(UpgradeManager controller, boolean autoUpdate) {
      this.controller = controller;
      this.pendingCheck = false;
      this.autoUpdate = autoUpdate;
   }

   @EventHandler
   public final void onNetworkState(NetworkStateEvent event) {
      if(this.controller.currentUpgrade != null && !this.controller.currentUpgrade.isDirect() && this.controller.currentUpgrade.status != 3 && event.connected && event.available) {
         if(this.controller.currentUpgrade.isPartial()) {
            // For a partial download, network type 1 resumes a status-2 download and sets download
            // state 1. Any other network type pauses a status-1 download.
            if(UpgradeManager.getNetworkType(this.controller.context) == 1) {
               if(this.controller.currentUpgrade.status == 2) {
                  this.controller.attachAndStart(this.controller.currentUpgrade);
                  this.controller.setDownloadState(1);
               }
            } else if(this.controller.currentUpgrade.status == 1) {
               UpgradeManager.pauseCurrentDownload(this.controller);
            }
         } else if(this.controller.currentUpgrade.isResumable() && this.controller.currentUpgrade.size > 1048576L && UpgradeManager.getNetworkType(this.controller.context) != 1) {
            this.controller.clearPending();
         }

      }
   }

   @EventHandler
   public final void onSettingChanged(NamedEvent event) {
      // Only turning the setting off has an effect: an unfinished partial download is then
      // cleared.
      if(event.name.equals("wifi_auto_update") && !SettingsManager.getInstance().getBooleanValue("wifi_auto_update") && this.controller.currentUpgrade != null && this.controller.currentUpgrade.isPartial() && this.controller.currentUpgrade.status != 3) {
         this.controller.clearPending();
      }

   }
}
