/*
 * Turns a text HTTP response into a full URL callback. A success body must carry the "_OPSURL_:"
 * prefix; otherwise, and on any HTTP failure, onError runs.
 */
package unnamed;

import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public abstract class OpsUrlCallback extends TextHttpResponseHandler {
    public abstract void onError();

    public abstract void onUrl(String str);

    @Override
    public final void onSuccess(int code, Header[] headers, String response) {
        if (TextUtils.isEmpty(response) || !response.startsWith("_OPSURL_:")) {
            onError();
        } else {
            // Nine is the length of "_OPSURL_:", so a body "_OPSURL_:a/b" yields the fixed host
            // followed by "a/b".
            onUrl("http://ops-host.example/" + response.substring(9));
        }
    }

    @Override
    public final void onFailure(int code, Header[] headers, String body, Throwable error) {
        onError();
    }
}
