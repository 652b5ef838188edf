/*
 * Static helpers over a preferences wrapper that store the last seen version code and the time of
 * the next upgrade check. prefs must be assigned before any call.
 */
package unnamed;

import android.content.Context;

public final class UpgradeSettings {
   public static PrefsWrapper prefs;
   public static UpgradeSettings instance;
   public Context context;


   static int getStoredVersionCode() {
      return prefs.getInt("version_code", 0);
   }

   /**
    * Stores an absolute time, now plus delay in milliseconds; for example, 259200000 sets a time
    * three days ahead.
    */
   static void scheduleCheck(long delay) {
      prefs.putLong("scheduled_check", System.currentTimeMillis() + delay, true);
   }

   public static boolean isFreshInstall() {
      return getStoredVersionCode() == 0;
   }

   final void saveVersionCode() {
      int versionCode = AppEnvironment2.getPackageInfo2(this.context).versionCode;
      prefs.putInt("version_code", versionCode, true);
   }
}
