/*
 * Holds one parsed upgrade-check reply: scalar settings from the top-level JSON object, plus file
 * entries in fileMap keyed by their type 1, 2 or 3. parse builds the object from the scalars first
 * and then adds the entries from the "file" array. A file entry that parseFile rejects discards
 * the whole result.
 */
package unnamed;

import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// upgrade check result
public final class UpgradeInfo {
    public final int checkInterval;
    public final int notificationType;
    public final String releaseNotes;
    public final String fullFileUrl;
    public final int fullFileSize;
    /**
     * Defaults to 11 and is replaced only by a start_check_time from 0 to 23 inclusive; a value of
     * 25, for example, keeps 11.
     */
    public int startCheckHour = 11;
    /**
     * Keyed by UpgradePart.type. A later entry of the same type replaces an earlier one, and
     * entries of any other type are not stored.
     */
    final SparseArray<UpgradePart> fileMap = new SparseArray<UpgradePart>();

    private UpgradeInfo(int checkInterval, int notificationType, String releaseNotes,
                        String fullFileUrl, int fullFileSize) {
        this.checkInterval = checkInterval;
        this.notificationType = notificationType;
        this.releaseNotes = releaseNotes;
        this.fullFileUrl = fullFileUrl;
        this.fullFileSize = fullFileSize;
    }

    /**
     * Returns null for null input or for text that is not a JSON object. Absent or JSON-null
     * scalar fields fall back to 0 for numbers and null for strings.
     */
    public static UpgradeInfo parse(String json) {
        UpgradeInfo i = null;
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                int checkInterval = jsonObject.isNull("check_interval") ? 0 : jsonObject.getInt("check_interval");
                int notificationType = jsonObject.isNull("notification_type") ? 0 : jsonObject.getInt("notification_type");
                int fullFileSize = jsonObject.isNull("fullfilesize") ? 0 : jsonObject.getInt("fullfilesize");
                String fullFileUrl = jsonObject.isNull("fullfile") ? null : jsonObject.getString("fullfile");
                String releaseNotes = jsonObject.isNull("release_notes") ? null : jsonObject.getString("release_notes");
                i = new UpgradeInfo(checkInterval, notificationType, releaseNotes, fullFileUrl, fullFileSize);
                if (!jsonObject.isNull("start_check_time")
                        && jsonObject.getInt("start_check_time") >= 0
                        && jsonObject.getInt("start_check_time") <= 23) {
                    i.startCheckHour = jsonObject.getInt("start_check_time");
                }

                // Entries are parsed in order, and the first rejected one stops the loop and nulls
                // the result even if earlier entries were already stored.
                JSONArray fileList = jsonObject.getJSONArray("file");
                for (int j = 0; j < fileList.length(); j++) {
                    UpgradePart fileObj = parseFile(fileList.getJSONObject(j));
                    if (fileObj != null) {
                        switch (fileObj.type) {
                            case 1:
                                i.fileMap.put(1, fileObj);
                                break;
                            case 3:
                                i.fileMap.put(3, fileObj);
                                break;
                            case 2:
                                i.fileMap.put(2, fileObj);
                                break;
                        }
                    } else {
                        i = null;
                        break;
                    }
                }
            } catch (JSONException e) {
            }
        }

        return i;
    }

    /**
     * auto_download, type, version, url and name are required, and a missing or mistyped one makes
     * this return null. size defaults to 0, and core_id and md5 default to null.
     */
    private static UpgradePart parseFile(JSONObject jsonObject) {
        UpgradePart part = null;
        try {
            int fileSize = jsonObject.isNull("size") ? 0 : jsonObject.getInt("size");
            String baseversion = jsonObject.isNull("core_id") ? null : jsonObject.getString("core_id");
            String md5 = jsonObject.isNull("md5") ? null : jsonObject.getString("md5");
            part = new UpgradePart(jsonObject.getBoolean("auto_download"),
                    jsonObject.getInt("type"), jsonObject.getString("version"),
                    baseversion, jsonObject.getString("url"),
                    jsonObject.getString("name"), md5, fileSize);
        } catch (JSONException e) {
        }
        return part;
    }
}
