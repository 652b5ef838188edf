package unnamed;

import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Turns a sync reply into a DOM document on the request thread and hands it, or the error, to
 * the client's listener on the client's Handler. A reply that is not XML counts as error 0.
 */
final class XmlResponseHandler implements HttpTask.ResponseListener {
    final SyncClient handler;

    private XmlResponseHandler(SyncClient client) {
        this.handler = client;
    }

    XmlResponseHandler(SyncClient client, byte unused) {
        this(client);
    }

    @Override
    public final void onResponse(byte[] data) {
        Document document;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(data));
        } catch (Exception e) {
            onError(0, e.getMessage());
            return;
        }
        handler.handler.post(new DocumentDelivery(this, document));
    }

    @Override
    public final void onError(int code, String message) {
        handler.handler.post(new ErrorDelivery(this, code, message));
    }
}
