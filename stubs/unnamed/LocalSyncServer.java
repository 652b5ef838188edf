/*
 * Stands in for the account sync server, which cannot be reached: a small HTTP server on the
 * loopback interface that speaks the sync protocol of LinkClient (a POSTed <link> document with one
 * <data datatype=.. syncstate=..> block per data type, answered by a <link> document). It keeps
 * every item the clients send, by data type and id (a "deleted" item is kept as deleted), and
 * answers each block with the items changed since the syncstate the client sent, except the ones
 * that client sent in this request, followed by the new syncstate. Syncstate "0" or a <resync>
 * action gets every item that is not deleted (the client's earlier ones included: a resyncing
 * client has dropped its copies). A session that endSession ended is refused with error 101.
 * Point the app at it with the system property app.server.hosts set to
 * "sync.example=" + server.getUrl() (the request path stays).
 */
package unnamed;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

public final class LocalSyncServer extends LocalHttpServer<LocalSyncServer> {
    /** One stored item: its data type (the element name), id, fields and the version it changed at. */
    static final class Item {
        final String type;
        final String id;
        boolean deleted;
        int version;
        final Map<String, String> fields = new LinkedHashMap<String, String>();

        Item(String type, String id) {
            this.type = type;
            this.id = id;
        }
    }

    /** Session cookies the server no longer accepts; their requests get error 101. */
    private final Set<String> endedSessions = new HashSet<String>();
    /** Items by "type/id", in the order they first arrived. */
    private final Map<String, Item> items = new LinkedHashMap<String, Item>();
    /** The data version; it keeps counting across restarts of the server, as a real one's does. */
    private static int version;

    /**
     * Ends a session (as when it expires on the server): requests that carry this cookie are
     * refused from now on with error 101, which signs the client out.
     */
    public final synchronized void endSession(String cookie) {
        endedSessions.add(cookie);
    }

    /**
     * The stored item of this type and id, or null.
     */
    public final synchronized Item getItem(String type, String id) {
        return items.get(type + "/" + id);
    }

    @Override
    protected Reply respond(String method, String path, Map<String, String> headers, byte[] body) {
        String cookie = headers.containsKey("cookie") ? headers.get("cookie") : "";
        try {
            return new Reply(200, "application/xml; charset=utf-8", handle(cookie, body));
        } catch (Exception e) {
            return new Reply(400, "application/xml; charset=utf-8", new byte[0]);
        }
    }

    /**
     * Applies one request document and returns the answer document.
     */
    final synchronized String handle(String cookie, byte[] request) throws Exception {
        if (endedSessions.contains(cookie)) {
            return "<link version=\"2.0\"><error code=\"101\">session ended</error></link>";
        }
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(request));
        Set<String> resync = new HashSet<String>();
        NodeList actions = doc.getElementsByTagName("resync");
        for (int i = 0; i < actions.getLength(); i++) {
            resync.add(((Element) actions.item(i)).getAttribute("datatype"));
        }
        StringBuilder answer = new StringBuilder("<link version=\"2.0\">");
        NodeList blocks = doc.getElementsByTagName("data");
        for (int b = 0; b < blocks.getLength(); b++) {
            Element block = (Element) blocks.item(b);
            String datatype = block.getAttribute("datatype");
            int since = resync.contains(datatype) ? 0 : parseState(block.getAttribute("syncstate"));
            Set<String> received = new HashSet<String>();
            NodeList children = block.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    received.add(store((Element) children.item(i)));
                }
            }
            for (Item item : items.values()) {
                boolean ownChange = received.contains(item.type + "/" + item.id);
                if (!item.type.startsWith(datatype) || item.version <= since || ownChange
                        || (since == 0 && item.deleted)) {
                    continue;
                }
                answer.append('<').append(item.type).append(" id=\"").append(escape(item.id))
                        .append("\" status=\"").append(item.deleted ? "deleted" : since == 0 ? "added" : "modified")
                        .append("\">");
                if (!item.deleted) {
                    for (Map.Entry<String, String> field : item.fields.entrySet()) {
                        answer.append('<').append(field.getKey()).append('>').append(escape(field.getValue()))
                                .append("</").append(field.getKey()).append('>');
                    }
                }
                answer.append("</").append(item.type).append('>');
            }
            answer.append("<data datatype=\"").append(escape(datatype)).append("\" syncstate=\"")
                    .append(version).append("\"/>");
        }
        return answer.append("</link>").toString();
    }

    private String store(Element element) {
        String key = element.getNodeName() + "/" + element.getAttribute("id");
        Item item = items.get(key);
        if (item == null) {
            item = new Item(element.getNodeName(), element.getAttribute("id"));
            items.put(key, item);
        }
        item.version = ++version;
        item.deleted = "deleted".equals(element.getAttribute("status"));
        NodeList fields = element.getChildNodes();
        for (int i = 0; i < fields.getLength(); i++) {
            if (fields.item(i).getNodeType() == Node.ELEMENT_NODE) {
                item.fields.put(fields.item(i).getNodeName(), fields.item(i).getTextContent());
            }
        }
        return key;
    }

    private static int parseState(String state) {
        try {
            return Integer.parseInt(state);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
