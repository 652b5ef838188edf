/*
 * Runnable that XmlResponseHandler posts to hand a parsed XML document to its SyncClient's
 * listener.
 */
package unnamed;

import org.w3c.dom.Document;

final class DocumentDelivery implements Runnable {
	final Document document;
	final XmlResponseHandler owner;

	DocumentDelivery(XmlResponseHandler owner, Document document) {
		this.owner = owner;
		this.document = document;
	}

	@Override
	public final void run() {
		this.owner.handler.listener.onDocument(this.document);
	}
}
