package unnamed;

import org.apache.http.NameValuePair;

import java.util.List;

import org.json.JSONObject;

/**
 * One entry of a partner event log, as JSON for the app log and as form fields for the ad log.
 */
public interface AdEvent {
    JSONObject toJson();

    List<NameValuePair> toParams();
}
