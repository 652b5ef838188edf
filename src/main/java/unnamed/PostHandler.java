/*
 * Reports an upload's outcome as one int. A JSON failure gives -3; otherwise it is the server's
 * "ret" code from ToutiaoUtils.parseResponse, which becomes -2 for a null body or a missing code.
 */
package unnamed;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

final class PostHandler extends JsonHttpResponseHandler {
    final PostCallback callback;

    PostHandler(PostCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int status, Header[] headers, Throwable throwable, JSONObject response) {
        callback.onResult(-3);
    }

    @Override
    public void onSuccess(int status, Header[] headers, JSONObject response) {
        ApiResponse apiResponse = ToutiaoUtils.parseResponse(response);

        callback.onResult(apiResponse.code);
    }
}
