/*
 * Receives the outcome of each sync request. onDocument walks the reply with a SyncElementHandler.
 * If the walk completes, it tells listeners of success, clears pendingAutoSync and the retry
 * count, and ends the in-flight state; any exception is instead turned into an error code for
 * onError. onError logs out on codes 100 to 199; for other codes except 2 it asks for a retry in 2
 * s, up to three times, and then tells listeners of failure. Both paths clear currentRequest and,
 * if a sync was requested meanwhile, run it at once through notifyDone(0).
 */
package unnamed;

import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class SyncResponseHandler implements DocumentListener
{
    final LinkClient controller;
    
    private SyncResponseHandler(final LinkClient controller) {
        this.controller = controller;
    }
    
    SyncResponseHandler(final LinkClient controller, final byte ignored) {
        this(controller);
    }
    
    /**
     * Looks only at direct children: returns the text of the first child with that name, an empty
     * string if its text is null, or null if no such child exists.
     */
    static String getChildText(final Element element, final String s) {
        final NodeList childNodes = element.getChildNodes();
        if (childNodes != null) {
            for (int i = 0; i < childNodes.getLength(); ++i) {
                final Node item = childNodes.item(i);
                if (s.equals(item.getNodeName())) {
                    final String textContent = item.getTextContent();
                    if (textContent != null) {
                        return textContent;
                    }
                    return "";
                }
            }
        }
        return null;
    }
    
    final ChangeSink getDataHandler(final int n) {
        return this.controller.dataHandlers[n];
    }
    
    @Override
    public final void onDocument(final Document document) {
        this.controller.currentRequest = null;
        boolean t;
        try {
            t = true;
            new XmlWalker(new SyncElementHandler(this)).walk(document.getDocumentElement());
        }
        catch (LinkException e) {
            this.onError(e.code);
            t = false;
        }
        catch (Exception e) {
        	e.getMessage();
            this.onError(3);
            t = false;
        }
        if (t) {
            final Iterator<SyncListener> iterator = this.controller.listeners.iterator();
            while (iterator.hasNext()) {
                iterator.next().onSessionChanged(true);
            }
            this.controller.pendingAutoSync = false;
            this.controller.retryCounter.retries = 0;
            this.controller.inProgress = false;
            if (this.controller.pending) {
                this.controller.notifyDone(0);
            }
        }
    }
    
    @Override
    public final void onError(final int n) {
        this.controller.currentRequest = null;
        // Code 2 is what cancelSync passes, so a cancelled request neither retries nor logs out.
        if (n >= 100 && n < 200) {
            this.controller.session.logout(0);
        }
        else if (n != 2) {
            final RetryCounter retryCounter = this.controller.retryCounter;
            if (retryCounter.retries < 3) {
                ++retryCounter.retries;
                retryCounter.controller.notifyDone(2000);
            }
        }
        final Iterator<SyncListener> iterator = this.controller.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onSessionChanged(false);
        }
        this.controller.inProgress = false;
        if (this.controller.pending) {
            this.controller.notifyDone(0);
        }
    }
}
