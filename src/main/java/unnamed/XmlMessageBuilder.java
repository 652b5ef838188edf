/*
 * Collects the parts of one outgoing sync request as the ResultSink that listeners write into
 * during doSync: per-type state strings, per-type lists of item elements, and an actions element
 * of per-type commands. LinkClient clears these and creates a fresh Document before each request,
 * then reads them to assemble the link envelope, so every element-creating method needs that
 * document to exist. Item fields are written only for bits set in the item's flags, and only for
 * items whose status is not deleted.
 */
package unnamed;

import android.text.TextUtils;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

final class XmlMessageBuilder implements ResultSink
{
    final LinkClient controller;
    Element actionsElement;
    final String[] dataStates;
    final List<Element>[] dataItems;
    Document document;
    /**
     * Stays null if the parser factory cannot be configured.
     */
    DocumentBuilder documentBuilder;
    
    XmlMessageBuilder(final LinkClient controller) {
        this.controller = controller;
        this.dataStates = new String[LinkClient.DATA_TYPES.length];
        this.dataItems = new List[LinkClient.DATA_TYPES.length];
        try {
            this.documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        }
        catch (ParserConfigurationException e) {
            Logger.log("link", "create DocumentBuilder failed");
        }
    }
    
    /**
     * Appends an element named after the command, with the type's name as its datatype; the
     * actions container is created on first use, so requests without commands leave it null.
     */
    private void addAction(final String s, final int n) {
        final Element element = this.createElement(s);
        element.setAttribute("datatype", LinkClient.DATA_TYPES[n]);
        if (this.actionsElement == null) {
            this.actionsElement = this.createElement("actions");
        }
        this.actionsElement.appendChild(element);
    }
    
    final Element createElement(final String tagName) {
        return this.document.createElement(tagName);
    }
    
    /**
     * A null or empty value still yields the element, just without text.
     */
    final Element createTextElement(final String tagName, final String s) {
        final Element element = this.createElement(tagName);
        if (!TextUtils.isEmpty(s)) {
            element.setTextContent(s);
        }
        return element;
    }
    
    @Override
    public final void removeItem(final int n) {
        // Queues a resync command for type n.
        this.addAction("resync", n);
    }
    
    @Override
    public final void updateItem(final int n, final String changesGenerationTag) {
        // The last call for a type in a request wins; setting a state is what makes doSync emit
        // that type's data block.
        this.dataStates[n] = changesGenerationTag;
    }
    
    @Override
    public final void addItem(final SyncItem element) {
        // The type is copied first because folder types are remapped to their parent type below.
        int type = element.type;
        final Element element2 = this.createElement(LinkClient.DATA_TYPES[element.type]);
        element2.setAttribute("status", LinkClient.SYNC_STATES[element.status]);
        element2.setAttribute("id", element.id);
        // A deleted item (status 0) carries only its status and id.
        if (element.status != 0) {
        	switch (element.type) {
			case 0:
				final FormItem formItem = (FormItem) element;
                // Bits for this type are 0x1 title, 0x2 uri, 0x4 key, 0x8 encoding and 0x10
                // post_query; for example, flags 0x5 sends title and key.
                if ((formItem.flags & 0x1) != 0x0) {
                    element2.appendChild(this.createTextElement("title", formItem.title));
                }
                if ((formItem.flags & 0x2) != 0x0) {
                    element2.appendChild(this.createTextElement("uri", formItem.url));
                }
                if ((formItem.flags & 0x4) != 0x0) {
                    element2.appendChild(this.createTextElement("key", formItem.description));
                }
                if ((formItem.flags & 0x8) != 0x0) {
                    element2.appendChild(this.createTextElement("encoding", formItem.author));
                }
                if ((formItem.flags & 0x10) != 0x0) {
                    element2.appendChild(this.createTextElement("post_query", formItem.extra));
                    break;
                }
                break;
			case 1:
				final FavoriteItem t = (FavoriteItem) element;
                if ((t.flags & 0x1) != 0x0) {
                    element2.appendChild(this.createTextElement("parent", t.parentUuid));
                }
                if ((t.flags & 0x2) != 0x0) {
                    element2.appendChild(this.createTextElement("previous", t.newParentUuid));
                }
                if ((t.flags & 0x4) != 0x0) {
                    element2.appendChild(this.createTextElement("title", t.title));
                }
                if ((t.flags & 0x8) != 0x0) {
                    element2.appendChild(this.createTextElement("uri", t.url));
                }
                if ((t.flags & 0x10) != 0x0) {
                    // mobile_uri is filled from description; pushed below is written from deleted
                    // whatever the flags are.
                    element2.appendChild(this.createTextElement("mobile_uri", t.description));
                }
                element2.appendChild(this.createTextElement("pushed", String.valueOf(t.deleted)));
                break;
			case 2:
				final FolderItem bookmarkFolderItem = (FolderItem) element;
                // For favorite folders, bit 0x4 selects title and bit 0x2 selects previous.
                if ((bookmarkFolderItem.flags & 0x4) != 0x0) {
                    element2.appendChild(this.createTextElement("title", bookmarkFolderItem.title));
                }
                if ((bookmarkFolderItem.flags & 0x2) != 0x0) {
                    element2.appendChild(this.createTextElement("previous", bookmarkFolderItem.targetFolderUuid));
                    break;
                }
                break;
			case 3:
				final TypedContentItem typedHistoryItem = (TypedContentItem) element;
                if ((typedHistoryItem.flags & 0x1) != 0x0) {
                    element2.appendChild(this.createTextElement("content", typedHistoryItem.content));
                }
                // Every typed history item is marked as text.
                element2.appendChild(this.createTextElement("type", "text"));
                if ((typedHistoryItem.flags & 0x2) != 0x0) {
                    final Time time = new Time();
                    // hits holds seconds and Time takes milliseconds, so 1,700,000,000 becomes
                    // 1,700,000,000,000; format3339(false) includes the time of day.
                    time.set(1000L * typedHistoryItem.hits);
                    element2.appendChild(this.createTextElement("last_typed", time.format3339(false)));
                    break;
                }
                break;
			case 4:
				final BookmarkNode bookmarkItem = (BookmarkNode) element;
                // Bits for this type are 0x1 parent, 0x2 title, 0x4 uri and 0x10 previous.
                if ((bookmarkItem.flags & 0x1) != 0x0) {
                    element2.appendChild(this.createTextElement("parent", bookmarkItem.targetFolderId));
                }
                if ((bookmarkItem.flags & 0x2) != 0x0) {
                    element2.appendChild(this.createTextElement("title", bookmarkItem.title));
                }
                if ((bookmarkItem.flags & 0x4) != 0x0) {
                    element2.appendChild(this.createTextElement("uri", bookmarkItem.url));
                }
                if ((bookmarkItem.flags & 0x10) != 0x0) {
                    element2.appendChild(this.createTextElement("previous", bookmarkItem.parentFolderId));
                    break;
                }
                break;
			case 5:
				final FolderNode bookmarkFolderItem2 = (FolderNode) element;
                if ((bookmarkFolderItem2.flags & 0x2) != 0x0) {
                    element2.appendChild(this.createTextElement("title", bookmarkFolderItem2.title));
                }
                if ((bookmarkFolderItem2.flags & 0x10) != 0x0) {
                    element2.appendChild(this.createTextElement("previous", bookmarkFolderItem2.targetFolderId));
                    break;
                }
                break;
			}
        }
        
        // Folder items are sent in the data block of their parent type
        if (type == 2) {
            type = 1;
        }
        else if (type == 5) {
            type = 4;
        }
        // Lists are created on first use and keep call order. For example, a type 5 item lands in
        // dataItems[4] and is sent inside the bookmark data block while keeping its
        // bookmark_folder tag.
        if (this.dataItems[type] == null) {
            this.dataItems[type] = new ArrayList<Element>();
        }
        this.dataItems[type].add(element2);
    }
    
    @Override
    public final void notifyRemoved(final int n) {
        // Queues a merge command for type n.
        this.addAction("merge", n);
    }
    
    @Override
    public final void notifyUpdated(final int n) {
        // Queues a delpush command for type n.
        this.addAction("delpush", n);
    }
}
