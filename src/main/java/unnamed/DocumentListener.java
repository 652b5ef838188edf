/*
 * Receives the outcome of an XML request: either a parsed document or a numeric error code.
 */
package unnamed;

import org.w3c.dom.Document;

interface DocumentListener {
	void onDocument(Document document);

	void onError(int errCode);
}
