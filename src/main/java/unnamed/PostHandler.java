package unnamed;

import org.json.JSONObject;

final class PostHandler extends JsonResponseHandler {
    final PostCallback callback;

    PostHandler(PostCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int status, Throwable throwable, JSONObject response) {
        callback.onResult(-3);
    }

    @Override
    public void onSuccess(int status, JSONObject response) {
        ApiResponse apiResponse = ToutiaoUtils.parseResponse(response);

        callback.onResult(apiResponse.code);
    }
}
