/*
 * Describes one pending upgrade: which files it covers, where they download from, and how far the
 * download has got. The constructor derives the upgrade type from the parts of an UpgradeInfo.
 * saveToFile writes the record as JSON together with its download session. readFromFile rebuilds
 * the record and turns a running download into a paused one. downloadType selects direct (0),
 * partial (1) or resumable (2) handling.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpgradeRecord {
   int downloadType;
   /**
    * Set by saveToFile on the first save that has a session, or from the stored path on read.
    */
   File downloadSession;
   boolean checkDisabled;
   long lastResumeCheckTime;
   public DownloadTask4 session;
   /**
    * Stays NONE when the constructor gets null info or finds no usable part.
    */
   UpgradeType type = UpgradeType.NONE;
   /**
    * Status 3 is excluded by both handlers in the network listener, and status 1 is changed to 2
    * on read.
    */
   public int status = 0;
   int pausedBy = 0;
   int upgradeId;
   String appVersion;
   long packageTime;
   String requestedAbi;
   String releaseNotes;
   boolean forced;
   String newAppVersion;
   String apkName;
   String url;
   long size;
   String newCoreVersion;
   String newCoreId;
   String diffName;
   String coreName;


   /**
    * Used only by readFromFile, which fills the fields from JSON.
    */
   private UpgradeRecord() {}

   /**
    * Nothing is set when info is null, so type stays NONE and every other field keeps its default.
    */
   UpgradeRecord(Context context, String requestedAbi, UpgradeInfo info, int upgradeId) {
      if(info != null) {
         this.upgradeId = upgradeId;
         this.appVersion = AppEnvironment2.getPackageInfo2(context).versionName;
         this.packageTime = AppEnvironment2.getAppLastUpdateTime(context);
         UpgradePart apkPart = info.fileMap.get(1);
         UpgradePart corePart = info.fileMap.get(2);
         UpgradePart diffPart = info.fileMap.get(3);
         // When diffs are disabled, the diff and core parts are both dropped, so only an APK
         // upgrade can result. When the core is disabled, the same drop happens only if there is
         // no APK part.
         if(AppConfig.getInstance().diffDisabled) {
            diffPart = null;
            corePart = null;
         } else if(apkPart == null && AppConfig.getInstance().isCoreDisabled()) {
            diffPart = null;
            corePart = null;
         }

         this.requestedAbi = requestedAbi;
         this.releaseNotes = info.releaseNotes;
         if(apkPart != null) {
            this.forced = apkPart.forced;
            this.newAppVersion = apkPart.version;
            this.apkName = apkPart.fileName;
            // An APK with a diff uses the full file's URL and size, not the APK part's own.
            // Without fullFileUrl the diff is ignored and the type is APK_ONLY.
            if(diffPart != null && info.fullFileUrl != null) {
               this.type = UpgradeType.APK_AND_DIFF;
               this.url = info.fullFileUrl;
               this.size = info.fullFileSize;
               this.newCoreVersion = diffPart.version;
               this.newCoreId = diffPart.id;
               this.diffName = diffPart.fileName;
            } else {
               this.type = UpgradeType.APK_ONLY;
               this.url = apkPart.url;
               this.size = apkPart.size;
            }
         } else if(diffPart != null) {
            this.forced = diffPart.forced;
            this.type = UpgradeType.DIFF_ONLY;
            this.url = diffPart.url;
            this.size = diffPart.size;
            this.newCoreVersion = diffPart.version;
            this.diffName = diffPart.fileName;
         } else if(corePart != null) {
            this.forced = corePart.forced;
            this.type = UpgradeType.CORE_ONLY;
            this.url = corePart.url;
            this.size = corePart.size;
            this.newCoreVersion = corePart.version;
            this.newCoreId = corePart.id;
            this.coreName = corePart.fileName;
         }
      }

   }

   /**
    * Returns null on a JSONException or a NullPointerException while reading. An unknown type name
    * makes valueOf throw IllegalArgumentException, which is not caught here. Keys that are missing
    * or null keep their defaults, such as status 0 and type NONE.
    */
   static UpgradeRecord readFromFile(File file) {
      try {
         JSONObject json = new JSONObject(FileUtils2.readText(file, Charset.defaultCharset()));
         UpgradeRecord record = new UpgradeRecord();
         if(!json.isNull("type")) {
            record.type = UpgradeType.valueOf(json.getString("type"));
         }

         if(!json.isNull("status")) {
            record.status = json.getInt("status");
            // a download that was running when saved comes back as paused
            if(record.status == 1) {
               record.status = 2;
               // A pausedBy key read further down replaces this 1, and saveToFile always writes
               // that key.
               record.pausedBy = 1;
            }
         }

         if(!json.isNull("downloadType")) {
            record.downloadType = json.getInt("downloadType");
         }

         if(!json.isNull("appVersion")) {
            record.appVersion = json.getString("appVersion");
         }

         if(!json.isNull("packageTime")) {
            record.packageTime = json.getLong("packageTime");
         }

         if(!json.isNull("requestedAbi")) {
            record.requestedAbi = json.getString("requestedAbi");
         }

         if(!json.isNull("newAppVersion")) {
            record.newAppVersion = json.getString("newAppVersion");
         }

         if(!json.isNull("newCoreVersion")) {
            record.newCoreVersion = json.getString("newCoreVersion");
         }

         if(!json.isNull("newCoreId")) {
            record.newCoreId = json.getString("newCoreId");
         }

         if(!json.isNull("releaseNotes")) {
            record.releaseNotes = json.getString("releaseNotes");
         }

         if(!json.isNull("apkName")) {
            record.apkName = json.getString("apkName");
         }

         if(!json.isNull("diffName")) {
            record.diffName = json.getString("diffName");
         }

         if(!json.isNull("coreName")) {
            record.coreName = json.getString("coreName");
         }

         if(!json.isNull("downloadSession")) {
            String sessionPath = json.getString("downloadSession");
            if(sessionPath != null) {
               record.downloadSession = new File(sessionPath);
               // A path is present only when saveToFile had a session to store.
               record.session = DownloadTask4.load(record.downloadSession);
            }
         }

         if(!json.isNull("url")) {
            record.url = json.getString("url");
         }

         if(!json.isNull("size")) {
            record.size = json.getLong("size");
         }

         if(!json.isNull("pausedBy")) {
            record.pausedBy = json.getInt("pausedBy");
         }

         if(!json.isNull("checkDisabled")) {
            record.checkDisabled = json.getBoolean("checkDisabled");
         }

         if(!json.isNull("lastResumeCheckTime")) {
            record.lastResumeCheckTime = json.getLong("lastResumeCheckTime");
         }

         return record;
      } catch (NullPointerException e) {
         return null;
      } catch (JSONException e) {
         return null;
      }
   }

   /**
    * Two records match when they have the same type, new app version, new core version and new
    * core id. The same reference, including two nulls, gives true, and a null first gives false.
    * second must be non-null whenever first is non-null.
    */
   static boolean isSameUpgrade(UpgradeRecord first, UpgradeRecord second) {
      boolean same = true;
      if(first != second) {
         if(first == null) {
            same = false;
         } else if(first.type != second.type || !TextUtils.equals(first.newAppVersion, second.newAppVersion) || !TextUtils.equals(first.newCoreVersion, second.newCoreVersion) || !TextUtils.equals(first.newCoreId, second.newCoreId)) {
            same = false;
         }
      }

      return same;
   }

   final boolean isDirect() {
      return this.downloadType == 0;
   }

   /**
    * Returns false on a JSON error or a failed write, and a failed write also deletes the target
    * file. upgradeId and forced are not written, so readFromFile returns them as 0 and false.
    */
   final boolean saveToFile(Context context, File file) {
      JSONObject json = new JSONObject();

      try {
         json.put("type", this.type.toString());
         json.put("status", this.status);
         json.put("downloadType", this.downloadType);
         // JSONObject.put with a null value removes the key, so unset strings are absent from the
         // file and stay null after readFromFile.
         json.put("appVersion", this.appVersion);
         json.put("packageTime", this.packageTime);
         json.put("requestedAbi", this.requestedAbi);
         json.put("newAppVersion", this.newAppVersion);
         json.put("newCoreVersion", this.newCoreVersion);
         json.put("newCoreId", this.newCoreId);
         json.put("releaseNotes", this.releaseNotes);
         json.put("apkName", this.apkName);
         json.put("diffName", this.diffName);
         json.put("coreName", this.coreName);
         // The session is saved to its own file first, by default a fixed file in the app's files
         // directory, and only that file's path goes into the JSON.
         if(this.session != null) {
            if(this.downloadSession == null) {
               this.downloadSession = new File(context.getFilesDir(), "oupeng_upgrade_download.session");
            }

            this.session.saveState(this.downloadSession);
            json.put("downloadSession", this.downloadSession.getAbsolutePath());
         }

         json.put("url", this.url);
         json.put("size", this.size);
         json.put("pausedBy", this.pausedBy);
         json.put("checkDisabled", this.checkDisabled);
         json.put("lastResumeCheckTime", this.lastResumeCheckTime);
         if(IoUtils.writeToFile(json.toString(), file, Charset.defaultCharset())) {
            return true;
         }

         file.delete();
      } catch (JSONException e) {
         ;
      }

      return false;
   }

   final boolean isPartial() {
      return this.downloadType == 1;
   }

   public final boolean isResumable() {
      return this.downloadType == 2;
   }

   final boolean hasApk() {
      return this.type == UpgradeType.APK_ONLY || this.type == UpgradeType.APK_AND_DIFF;
   }

   /**
    * APK_AND_DIFF counts only as an APK upgrade, so this returns false for it even though it
    * carries a diff.
    */
   final boolean hasCore() {
      return this.type == UpgradeType.CORE_ONLY || this.type == UpgradeType.DIFF_ONLY;
   }
}
