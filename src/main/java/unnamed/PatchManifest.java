/*
 * Parses the patch manifest JSON into a version and a list of PatchFile entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PatchManifest {
   public static PatchManifest parse(String json) {
      PatchManifest manifest = null;
      // Null input gives null. Any missing key or wrong type throws JSONException, and then the
      // whole manifest becomes null rather than partly filled.
      if(json != null) {
         try {
            JSONObject object = new JSONObject(json);
            manifest = new PatchManifest();
            manifest.version = object.getInt("version");
            JSONArray files = object.getJSONArray("patchfiles");

            for(int i = 0; i < files.length(); ++i) {
               JSONObject entry = files.getJSONObject(i);
               PatchFile patchFile = new PatchFile();
               patchFile.name = entry.getString("name");
               patchFile.md5 = entry.getString("md5");
               patchFile.oldFileMd5 = entry.getString("oldfilemd5");
               patchFile.newFileMd5 = entry.getString("newfilemd5");
               // The patch file name is derived, not read: an entry named libopera.so expects
               // libopera.so.patch in the same directory as the manifest.
               patchFile.patchName = patchFile.name + ".patch";
               manifest.patchFiles.add(patchFile);
            }
         } catch (JSONException e) {
            manifest = null;
         }
      }

      return manifest;
   }

   int version;
   final List<PatchFile> patchFiles = new ArrayList<>();
}
