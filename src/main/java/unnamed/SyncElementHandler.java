/*
 * Handles one element of a sync response at a time, choosing by tag name. A data tag passes its
 * syncstate attribute to that type's sink, and a resync tag calls setComplete on it. A tag named
 * after a data type becomes a SyncItem added to the sink; an error tag throws; poll_interval and
 * send_interval update the LinkClient's intervals in milliseconds. Sinks come from the
 * LinkClient's dataHandlers through getDataHandler, so types with no attached sink are skipped,
 * and any other tag is ignored.
 */
package unnamed;

import android.text.format.Time;

import org.w3c.dom.Element;

final class SyncElementHandler implements ElementParser
{
    final SyncResponseHandler responseHandler;
    
    SyncElementHandler(final SyncResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }
    
    @Override
    public final void parse(final Element element) throws LinkException {
        final String nodeName = element.getNodeName();
        if (nodeName.equals("data")) {
            final LinkClient controller = this.responseHandler.controller;
            // The type number is the position of the datatype attribute in DATA_TYPES; for
            // example, "bookmark" gives 4.
            final int indexOf = CollectionUtils.indexOf(LinkClient.DATA_TYPES, element.getAttribute("datatype"));
            final ChangeSink dataHandler = this.responseHandler.getDataHandler(indexOf);
            if (dataHandler != null) {
                // The sink receives the server's state string for this type.
                dataHandler.setText(element.getAttribute("syncstate"));
            }
        }
        else if (nodeName.equals("resync")) {
            final SyncResponseHandler responseHandler = this.responseHandler;
            final LinkClient controller2 = responseHandler.controller;
            // A resync tag names its type the same way a data tag does.
            final ChangeSink dataHandler2 = responseHandler.getDataHandler(CollectionUtils.indexOf(LinkClient.DATA_TYPES, element.getAttribute("datatype")));
            if (dataHandler2 != null) {
                final LinkClient controller3 = this.responseHandler.controller;
                CollectionUtils.indexOf(LinkClient.DATA_TYPES, element.getAttribute("datatype"));
                dataHandler2.setComplete();
            }
        }
        else {
            final LinkClient controller4 = this.responseHandler.controller;
            // Here the tag name itself is the type; for example, a typed_history tag gives 3.
            if (CollectionUtils.indexOf(LinkClient.DATA_TYPES, element.getNodeName()) >= 0) {
                final SyncResponseHandler responseHandler2 = this.responseHandler;
                final LinkClient controller5 = responseHandler2.controller;
                final ChangeSink dataHandler3 = responseHandler2.getDataHandler(CollectionUtils.indexOf(LinkClient.DATA_TYPES, element.getNodeName()));
                if (dataHandler3 != null) {
                    final SyncResponseHandler responseHandler3 = this.responseHandler;
                    final LinkClient controller6 = responseHandler3.controller;
                    SyncItem element2 = null;
                    // Each case fills the subclass for its type from child elements, using the
                    // same tag names XmlMessageBuilder.addItem writes. A missing child leaves the
                    // field at its default, and an empty child gives an empty string.
                    switch (CollectionUtils.indexOf(LinkClient.DATA_TYPES, element.getNodeName())) {
						case 0: {
			                final FormItem t = new FormItem();
			                element2 = t;
			                final String value = SyncResponseHandler.getChildText(element, "title");
			                if (value != null) {
			                    t.title = value;
			                }
			                final String value2 = SyncResponseHandler.getChildText(element, "uri");
			                if (value2 != null) {
			                    t.url = value2;
			                }
			                // The key and encoding children are stored in description and author.
			                final String value3 = SyncResponseHandler.getChildText(element, "key");
			                if (value3 != null) {
			                    t.description = value3;
			                }
			                final String value4 = SyncResponseHandler.getChildText(element, "encoding");
			                if (value4 != null) {
			                    t.author = value4;
			                }
			                final String value5 = SyncResponseHandler.getChildText(element, "post_query");
			                if (value5 != null) {
			                    t.extra = value5;
			                    break;
			                }
			                break;
			            }
						case 1: {
			                final FavoriteItem t2 = new FavoriteItem();
			                element2 = t2;
			                // The parent child fills parentUuid, and previous fills newParentUuid.
			                final String value6 = SyncResponseHandler.getChildText(element, "parent");
			                if (value6 != null) {
			                    t2.parentUuid = value6;
			                }
			                final String value7 = SyncResponseHandler.getChildText(element, "previous");
			                if (value7 != null) {
			                    t2.newParentUuid = value7;
			                }
			                final String value8 = SyncResponseHandler.getChildText(element, "title");
			                if (value8 != null) {
			                    t2.title = value8;
			                }
			                final String value9 = SyncResponseHandler.getChildText(element, "uri");
			                if (value9 != null) {
			                    t2.url = value9;
			                }
			                final String value10 = SyncResponseHandler.getChildText(element, "pushed");
			                if (value10 != null) {
			                    // parseBoolean gives true only for "true" in any letter case; any
			                    // other text gives false.
			                    t2.deleted = Boolean.parseBoolean(value10);
			                    break;
			                }
			                break;
			            }
						case 2: {
			                final FolderItem t3 = new FolderItem();
			                element2 = t3;
			                final String value11 = SyncResponseHandler.getChildText(element, "title");
			                if (value11 != null) {
			                    t3.title = value11;
			                }
			                final String value12 = SyncResponseHandler.getChildText(element, "previous");
			                if (value12 != null) {
			                    t3.targetFolderUuid = value12;
			                    break;
			                }
			                break;
			            }
						case 3: {
			                final TypedContentItem t4 = new TypedContentItem();
			                element2 = t4;
			                final String value13 = SyncResponseHandler.getChildText(element, "content");
			                if (value13 != null) {
			                    t4.content = value13;
			                }
			                final String value14 = SyncResponseHandler.getChildText(element, "last_typed");
			                if (value14 != null) {
			                    final Time time = new Time();
			                    // parse3339 returns true only when the parsed time is in UTC, and
			                    // only then is hits set, in seconds: 1,700,000,000,000 ms becomes
			                    // 1,700,000,000. A malformed value throws, which onDocument
			                    // reports as error code 3.
			                    if (time.parse3339(value14)) {
			                        t4.hits = (int)(time.toMillis(true) / 1000L);
			                        break;
			                    }
			                    break;
			                }
			                break;
			            }
						case 4: {
			                final BookmarkNode bookmarkItem = new BookmarkNode();
			                element2 = bookmarkItem;
			                // For bookmarks, parent fills targetFolderId and previous fills
			                // parentFolderId, whereas for bookmark folders previous fills
			                // targetFolderId.
			                final String value15 = SyncResponseHandler.getChildText(element, "parent");
			                if (value15 != null) {
			                    bookmarkItem.targetFolderId = value15;
			                }
			                final String value16 = SyncResponseHandler.getChildText(element, "title");
			                if (value16 != null) {
			                    bookmarkItem.title = value16;
			                }
			                final String value17 = SyncResponseHandler.getChildText(element, "previous");
			                if (value17 != null) {
			                    bookmarkItem.parentFolderId = value17;
			                }
			                final String value18 = SyncResponseHandler.getChildText(element, "uri");
			                if (value18 != null) {
			                    bookmarkItem.url = value18;
			                    break;
			                }
			                break;
			            }
						case 5: {
			                final FolderNode bookmarkFolderItem = new FolderNode();
			                element2 = bookmarkFolderItem;
			                final String value19 = SyncResponseHandler.getChildText(element, "title");
			                if (value19 != null) {
			                    bookmarkFolderItem.title = value19;
			                }
			                final String value20 = SyncResponseHandler.getChildText(element, "previous");
			                if (value20 != null) {
			                    bookmarkFolderItem.targetFolderId = value20;
			                    break;
			                }
			                break;
			            }
					}
                    // The type comes from the tag, and the status from the position of the status
                    // attribute in SYNC_STATES; for example, "modified" gives 2.
                    element2.type = CollectionUtils.indexOf(LinkClient.DATA_TYPES, element.getNodeName());
                    final LinkClient controller7 = this.responseHandler.controller;
                    element2.status = CollectionUtils.indexOf(LinkClient.SYNC_STATES, element.getAttribute("status"));
                    element2.id = element.getAttribute("id");
                    dataHandler3.addItem(element2);
                }
            }
            else if (nodeName.equals("error")) {
                // The trimmed code attribute becomes the LinkException code, which stops the walk;
                // onDocument passes it to onError, where codes 100 to 199 log out. A non-numeric
                // code throws NumberFormatException instead, which is reported as code 3.
                throw new LinkException(Integer.parseInt(element.getAttribute("code").trim()), element.getTextContent());
            }
            else if (nodeName.equals("poll_interval")) {
                // Converts seconds to milliseconds, so 600 becomes 600000; the new value is used
                // the next time SyncRunnable reschedules and is saved by onPause.
                this.responseHandler.controller.pollInterval = Integer.parseInt(element.getTextContent().trim()) * 1000;
            }
            else if (nodeName.equals("send_interval")) {
                // Same conversion; the next scheduleAutoSync call uses the new value.
                this.responseHandler.controller.sendInterval = Integer.parseInt(element.getTextContent().trim()) * 1000;
            }
        }
    }
}
