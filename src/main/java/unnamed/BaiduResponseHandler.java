/*
 * Reports each HTTP text response to a ResponseCallback, sending parse errors, a missing
 * baseResponse and a nonzero API code to onFailure.
 */
package unnamed;

import com.google.gson.JsonParseException;
import com.loopj.android.http.TextHttpResponseHandler;
import com.opera.newsflow.sourceadapter.baidu.BaiduApi;
import com.opera.newsflow.sourceadapter.baidu.BaiduApi$ResponseData;

import org.apache.http.Header;

/**
 * Turns the Baidu content API's JSON answer into a BaiduApi$ResponseData for a ResponseCallback.
 * Only "baseResponse.code" 0 counts as success.
 */
public final class BaiduResponseHandler extends TextHttpResponseHandler {
    private final ResponseCallback callback;

    public BaiduResponseHandler(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        BaiduApi$ResponseData data;
        try {
            data = BaiduApi.getGson().fromJson(body, BaiduApi$ResponseData.class);
        } catch (JsonParseException e) {
            callback.onFailure(statusCode, e.getMessage());
            return;
        }
        if (data == null || data.baseResponse == null) {
            // Gson returns null for an empty body; that case and a body without baseResponse both
            // fail with the HTTP status.
            callback.onFailure(statusCode, "no baseResponse");
        } else if (data.baseResponse.code != 0) {
            // An API error reports its own code and message, so a 200 answer with code 5 fails
            // with 5.
            callback.onFailure(data.baseResponse.code, data.baseResponse.msg);
        } else {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        // Passes the error's message, or the body when no throwable came.
        callback.onFailure(statusCode, error != null ? error.getMessage() : body);
    }
}
