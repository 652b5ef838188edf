/*
 * Sends sync requests by HTTP POST to the url given at construction. The response goes to an
 * XmlResponseHandler built with this client. send passes name and session to the request prepared
 * in the constructor.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

final class SyncClient {
    final DocumentListener listener;
    final Handler handler;
    HttpTask request = null;

    public SyncClient(Context context, String url, DocumentListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
        HttpTask task = new HttpTask(context, url);
        task.method = HttpMethod2.POST;
        this.request = task.setResponseHandler(new XmlResponseHandler(this, (byte) 0), null);
    }

    public final void send(String name, String session) {
        this.request.post(name, session);
    }
}
