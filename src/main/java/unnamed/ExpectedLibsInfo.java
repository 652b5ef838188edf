/*
 * Describes a native library bundle by id, ABI, version and a map from file name to MD5 digest,
 * and converts it to and from JSON. parseJson reads an object with id, abi, version and a files
 * array of name/md5 pairs, and toJson writes the same shape. A value therefore survives a round
 * trip, apart from the order of the files array.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpectedLibsInfo {
    public final String abi;
    private final HashMap<String, String> files;
    public final String id;
    private final int version;

    ExpectedLibsInfo(ExpectedLibsInfo source) {
        this.id = source.id;
        this.abi = source.abi;
        this.version = source.version;
        // The file map is cloned so the copy and the source can change independently.
        this.files = (HashMap) source.files.clone();
    }

    private ExpectedLibsInfo(String id, String platformAbi, int version) {
        this.id = id;
        this.abi = platformAbi;
        this.version = version;
        this.files = new HashMap();
    }

    ExpectedLibsInfo(String id, String abi, int version, String libOperaMd5, String operaPakMd5) {
        this(id, abi, version);
        this.files.put("libopera.so", libOperaMd5);
        this.files.put("opera.pak", operaPakMd5);
    }

    public static ExpectedLibsInfo parseJson(String jsonString) {
        if (jsonString != null) {
            try {
                JSONObject object = new JSONObject(jsonString);
                ExpectedLibsInfo info = new ExpectedLibsInfo(object.getString("id"), object.getString("abi"), object.getInt("version"));
                JSONArray files = object.getJSONArray("files");

                // A repeated file name keeps the md5 of its last occurrence.
                for (int i = 0; i < files.length(); ++i) {
                    JSONObject obj = files.getJSONObject(i);
                    info.files.put(obj.getString("name"), obj.getString("md5"));
                }

                return info;
            } catch (JSONException e) {
                Logger.log("ExpectedLibsInfo", "Failed to parse expected library info");
                return null;
            }
        } else {
            return null;
        }
    }

    public String toJson() {
        JSONObject obj = new JSONObject();
        JSONArray files = new JSONArray();

        try {
            obj.put("id", this.id);
            obj.put("abi", this.abi);
            obj.put("version", this.version);

            JSONObject file;
            // files.put(file) sits in the loop's update clause, so each entry's object is appended
            // after both of its fields are set. Entries come out in HashMap order.
            for (Iterator iterator = this.files.entrySet().iterator(); iterator.hasNext(); files.put(file)) {
                Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                file = new JSONObject();
                file.put("name", entry.getKey());
                file.put("md5", entry.getValue());
            }

            obj.put("files", files);
            return obj.toString();
        } catch (JSONException e) {
            Logger.log("ExpectedLibsInfo", "failed to generate json string");
            return null;
        }
    }

    public final String getMd5(String fileName) {
        // Returns null for a file name not in the map.
        return (String) this.files.get(fileName);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ExpectedLibsInfo)) {
            return false;
        }
        ExpectedLibsInfo info = (ExpectedLibsInfo) other;
        return this.id.equals(info.id) && this.abi.equals(info.abi) && this.version == info.version && this.files.equals(info.files);
    }

    /**
     * A constant keeps equal objects with equal hash codes, whatever fields equals compares.
     */
    public int hashCode() {
        return 42;
    }
}
