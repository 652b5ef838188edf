/*
 * Holds two lookup tables that turn an UpgradeType or DownloadStatus ordinal into a fixed case
 * number, so code can branch on these constants by number. Each table is sized to its enum and
 * filled once by the static initializer.
 */
package unnamed;

final class SwitchMaps3 {
   static final int[] $SwitchMap$unnamed$UpgradeType = new int[UpgradeType.values().length];
   static final int[] $SwitchMap$unnamed$DownloadStatus;

   static {
      // Each assignment sits in its own try, so a constant missing at run time is skipped without
      // stopping the rest. NONE is never assigned and reads 0.
      try {
         $SwitchMap$unnamed$UpgradeType[UpgradeType.APK_ONLY.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$UpgradeType[UpgradeType.APK_AND_DIFF.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$UpgradeType[UpgradeType.DIFF_ONLY.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$UpgradeType[UpgradeType.CORE_ONLY.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }

      $SwitchMap$unnamed$DownloadStatus = new int[DownloadStatus.values().length];

      try {
         $SwitchMap$unnamed$DownloadStatus[DownloadStatus.COMPLETED.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }

      try {
         $SwitchMap$unnamed$DownloadStatus[DownloadStatus.FAILED.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }

   }
}
