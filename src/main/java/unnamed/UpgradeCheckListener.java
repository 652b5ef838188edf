/*
 * Handles the upgrade check event once and then unregisters itself. It compares the stored version
 * code and the scheduled check time to decide whether to start a check. It also decides whether to
 * restore the saved upgrade record or discard the session file. The manager's pendingFile is set
 * first because the cleanup at the end reads it.
 */
package unnamed;

import java.io.File;

public final class UpgradeCheckListener {
   final UpgradeManager controller;


   private UpgradeCheckListener(UpgradeManager controller) {
      this.controller = controller;
   }

   public UpgradeCheckListener(UpgradeManager controller, byte unused) {
      this(controller);
   }

   @EventHandler
   public final void onUpgradeCheck(UpgradeCheckEvent event) {
      EventBus.unregister(this);
      this.controller.pendingFile = new File(this.controller.context.getFilesDir(), "oupeng_upgrade.session");
      UpgradeSettings settings = this.controller.updateScheduler;
      boolean loadRecords;
      // On a fresh install the version code is stored and a check starts at once. loadRecords
      // stays false, so any old session file is deleted instead of restored.
      if(UpgradeSettings.isFreshInstall()) {
         this.controller.updateScheduler.saveVersionCode();
         this.controller.checkForUpdate(1);
         loadRecords = false;
      } else {
         UpgradeSettings installedSettings = this.controller.updateScheduler;
         // A stored version code that differs from the installed one means the app changed since
         // the last run. The old upgrade files are deleted and a new check runs.
         if(!UpgradeSettings.isFreshInstall() && UpgradeSettings.getStoredVersionCode() != AppEnvironment2.getPackageInfo2(installedSettings.context).versionCode) {
            loadRecords = true;
         } else {
            loadRecords = false;
         }

         if(loadRecords) {
            this.controller.updateScheduler.saveVersionCode();
            UpgradeManager.deleteUpgradeFiles(this.controller);
            this.controller.checkForUpdate(1);
            loadRecords = false;
         } else {
            UpgradeSettings scheduleSettings = this.controller.updateScheduler;
            long scheduledTime = UpgradeSettings.prefs.getLong("scheduled_check", 0L);
            // With no schedule stored yet, a check is scheduled three days ahead (259200000 ms)
            // and no check runs now.
            if(scheduledTime <= 0L) {
               UpgradeSettings.scheduleCheck(259200000L);
            } else if(System.currentTimeMillis() <= scheduledTime) {
               loadRecords = false;
            } else {
               loadRecords = true;
            }

            // Both outcomes set loadRecords to true, so an unchanged version always restores the
            // saved record. Only whether a check starts depends on the scheduled time having
            // passed.
            if(loadRecords) {
               this.controller.checkForUpdate(1);
               loadRecords = true;
            } else {
               UpgradeSettings idleSettings = this.controller.updateScheduler;
               loadRecords = true;
            }
         }
      }

      if(loadRecords) {
         UpgradeManager.restoreState(this.controller);
         UpgradeManager.handleRecordState(this.controller, this.controller.currentUpgrade);
      } else if(this.controller.pendingFile.exists()) {
         this.controller.pendingFile.delete();
      }

      // Whichever path ran, a manager left without a current upgrade has its upgrade files
      // removed.
      if(this.controller.currentUpgrade == null) {
         UpgradeManager.deleteUpgradeFiles(this.controller);
      }

   }
}
