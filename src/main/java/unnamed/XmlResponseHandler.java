/*
 * Turns an HTTP response body into an XML DOM document for a SyncClient's listener. onData parses
 * the bytes and posts a DocumentDelivery. Parse failures and non-200 failures post an
 * ErrorDelivery instead, with code 1 for a parse failure and the status code otherwise. Both go
 * through post, so the listener runs on the client's handler when one is set and inline otherwise.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

final class XmlResponseHandler implements HttpResultListener {
	/**
	 * Client whose handler field and listener receive every result.
	 */
	final SyncClient handler;

	private XmlResponseHandler(SyncClient syncClient) {
		this.handler = syncClient;
	}

	XmlResponseHandler(SyncClient syncClient, byte unused) {
		this(syncClient);
	}

	private void reportError(Exception e) {
		onError(1, "XML Parser error" + e);
	}

	/**
	 * Creates a fresh factory for each parse, with external general entities, external parameter
	 * entities and external DTD loading turned off, so the parser does not fetch outside content.
	 * Features the parser does not support are skipped.
	 */
	private static DocumentBuilderFactory newDocumentBuilderFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		String[] features = {
				"http://xml.org/sax/features/external-general-entities",
				"http://xml.org/sax/features/external-parameter-entities",
				"http://apache.org/xml/features/nonvalidating/load-external-dtd" };
		for (String feature : features) {
			try {
				factory.setFeature(feature, false);
			} catch (ParserConfigurationException e) {
				// Feature not recognised by this parser implementation
			}
		}
		return factory;
	}

	// Runs on the client's handler when one is set, otherwise inline
	private void post(Runnable runnable) {
		if (this.handler.handler != null) {
			this.handler.handler.post(runnable);
		} else {
			runnable.run();
		}
	}

	@Override
	public final void onFailure(int statusCode, String error) {
		// A 200 status is not reported as an error here.
		if (statusCode != 200) {
			onError(statusCode, error);
		}
	}

	@Override
	public final void onData(byte[] data, int offset, int length) {
		try {
			Document document = newDocumentBuilderFactory().newDocumentBuilder().parse(new ByteArrayInputStream(data, offset, length));
			post(new DocumentDelivery(this, document));
		} catch (ParserConfigurationException e) {
			reportError(e);
		} catch (SAXException e2) {
			reportError(e2);
		} catch (IOException e3) {
			reportError(e3);
		}
	}

	@Override
	public final void onError(int statusCode, String error) {
		post(new ErrorDelivery(this, statusCode, error));
	}
}
