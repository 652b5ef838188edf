/*
 * Builds two lookup tables that translate UpgradeState and DialogType ordinals into case numbers 1
 * to 15 and 1 to 7. Both arrays are sized from values(), so every ordinal has a slot. Any constant
 * not assigned below reads 0, which matches no numbered case. The tables are filled once, by the
 * static initializer, when the class is first used.
 */
package unnamed;

final class SwitchMaps4 {
   /**
    * Indexed by UpgradeState ordinal. The stored numbers come from the order of the assignments
    * below, not from each state's ordinal.
    */
   static final int[] $SwitchMap$unnamed$UpgradeState = new int[UpgradeState.values().length];
   /**
    * Allocated only after the UpgradeState table is complete, then filled from 1 to 7.
    */
   static final int[] $SwitchMap$unnamed$DialogType;


   static {
      // Catching NoSuchFieldError for each entry lets the table be built even when a listed
      // constant is absent from the enum at run time; that slot just stays 0.
      try {
         // Example: if WIFI_AUTO_DOWNLOADING had ordinal 4, slot 4 would hold 1, and a branch on
         // that state would select the first case.
         $SwitchMap$unnamed$UpgradeState[UpgradeState.WIFI_AUTO_DOWNLOADING.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$UpgradeState[UpgradeState.CORE_DIFF_AUTO_DOWNLOADING.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$UpgradeState[UpgradeState.UP_TO_DATE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$UpgradeState[UpgradeState.MANUAL_UPDATE_CHECKING.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$UpgradeState[UpgradeState.NEW_APP_AVAIL.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$UpgradeState[UpgradeState.NEW_CORE_AVAIL.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$UpgradeState[UpgradeState.APP_DOWNLOAD_IN_PROGRESS.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$UpgradeState[UpgradeState.APP_DOWNLOAD_PAUSED.ordinal()] = 8;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$UpgradeState[UpgradeState.CORE_DOWNLOAD_IN_PROGRESS.ordinal()] = 9;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$UpgradeState[UpgradeState.CORE_DOWNLOAD_PAUSED.ordinal()] = 10;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$UpgradeState[UpgradeState.READY_TO_INSTALL_APP.ordinal()] = 11;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$UpgradeState[UpgradeState.READY_TO_INSTALL_CORE.ordinal()] = 12;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$UpgradeState[UpgradeState.PREPARING_INSTALL_APP.ordinal()] = 13;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$UpgradeState[UpgradeState.INSTALLING_CORE.ordinal()] = 14;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // NEED_RELAUNCH takes the last number, 15, so the UpgradeState case numbers run without
         // gaps from 1 to 15.
         $SwitchMap$unnamed$UpgradeState[UpgradeState.NEED_RELAUNCH.ordinal()] = 15;
      } catch (NoSuchFieldError e) {
         ;
      }

      // Every slot starts at 0 until one of the assignments below sets it.
      $SwitchMap$unnamed$DialogType = new int[DialogType.values().length];

      try {
         $SwitchMap$unnamed$DialogType[DialogType.NEW_APP_AVAILABLE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$DialogType[DialogType.NEW_CORE_AVAILABLE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$DialogType[DialogType.DOWNLOAD_FAILED.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$DialogType[DialogType.NEW_APP_DOWNLOADED.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$DialogType[DialogType.NEW_CORE_DOWNLOADED.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         $SwitchMap$unnamed$DialogType[DialogType.INSTALL_FAILED.ordinal()] = 6;
      } catch (NoSuchFieldError e) {
         ;
      }

      try {
         // APP_RELAUNCH closes the table with 7. Any further DialogType constants map to 0.
         $SwitchMap$unnamed$DialogType[DialogType.APP_RELAUNCH.ordinal()] = 7;
      } catch (NoSuchFieldError e) {
         ;
      }

   }
}
