/*
 * Carries one JSONObject in a public final field.
 */
package unnamed;

import org.json.JSONObject;

public class JsonPayload {

    public final JSONObject json;

    public JsonPayload(JSONObject json) {
        this.json = json;
    }
}
