/*
 * Turns the access-token endpoint's reply into one TokenCallback.onToken call. A JSON failure
 * reports -3 with a null token, and a success reads the server code through
 * ToutiaoUtils.parseResponse.
 */
package unnamed;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class AccessTokenHandler extends JsonHttpResponseHandler {
    final TokenCallback callback;

    AccessTokenHandler(TokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int status, Header[] headers, Throwable throwable, JSONObject response) {
        callback.onToken(-3, null, 0);
    }

    @Override
    public void onSuccess(int status, Header[] headers, JSONObject response) {
        ApiResponse apiResponse = ToutiaoUtils.parseResponse(response);

        // Token and lifetime are read only when the code is 0 and data is an object. Otherwise the
        // code is passed on with an empty token and lifetime 0, so a 0 code with non-object data
        // still carries no token.
        if (apiResponse.code == ToutiaoAdManager.ErrorReason.SUCCEDED && apiResponse.data instanceof JSONObject) {
            JSONObject data = (JSONObject) apiResponse.data;
            callback.onToken(apiResponse.code, data.optString("access_token"), data.optInt("expires_in"));
        } else {
            callback.onToken(apiResponse.code, "", 0);
        }
    }
}
