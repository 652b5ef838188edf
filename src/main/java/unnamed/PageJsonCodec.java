/*
 * Converts a ChannelPage to and from JSON of the form {timestamp, items: [{source, content}]}. The
 * name of each item's provider source selects a converter, which handles the content object. Both
 * directions return null instead of throwing when conversion fails.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PageJsonCodec {
    /**
     * A missing timestamp becomes 0, and a missing items array returns null. An item with an
     * unknown source or no content object is kept as a null entry, so items keep their positions.
     * Any exception is printed and gives null.
     */
    public static ChannelPage fromJson(JSONObject pageObj) {
        try {
            long timestamp = pageObj.optLong("timestamp", 0);
            JSONArray itemsArr = pageObj.optJSONArray("items");
            if (itemsArr != null) {
                List<FlowItem> flowItems = new ArrayList();
                for (int i = 0; i < itemsArr.length(); i++) {
                    JSONObject itemObj = itemsArr.getJSONObject(i);
                    String sourceName = itemObj.optString("source");
                    JSONObject contentObj = itemObj.optJSONObject("content");
                    NewsProviderType source = NewsProviderType.fromValue(sourceName);
                    FlowItemConverter parser = parserFor(source);
                    FlowItem item = parser == null ? null : contentObj == null ? null : parser.fromJson(contentObj);
                    flowItems.add(item);
                }
                return PageFactory.createPage(flowItems, timestamp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a new converter for each call, or null for a null or unlisted provider type.
     */
    private static FlowItemConverter parserFor(NewsProviderType providerType) {
        if (providerType == null) {
            return null;
        }
        switch (providerType) {
            case TOUTIAO:
                return new ToutiaoParser();
            case BAIDU:
                return new BaiduNewsParser();
            case OUPENG:
                return new OupengNewsParser();
            case OP_GIRL:
                return new MeituAlbumParser();
            case OP_JOKE:
                return new JokeParser();
            case NOVEL_17K:
                return new NovelParser();
            default:
                return null;
        }
    }

    /**
     * Items that cannot be converted are skipped. Each converted item is written at its own index
     * i, not packed to the front.
     */
    public static JSONObject toJson(ChannelPage page) {
        JSONObject pageObj = new JSONObject();
        try {
            pageObj.put("timestamp", page.timestamp);
            JSONArray itemsArr = new JSONArray();
            for (int i = 0; i < page.getItemCount(); i++) {
                JSONObject itemObj = itemToJson((FlowItem) page.getItem(i));
                if (itemObj != null) {
                    itemsArr.put(i, itemObj);
                }
            }
            pageObj.put("items", itemsArr);
            return pageObj;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for anything that is not a DataFlowItem, has no converter, or converts to null
     * content. Otherwise it wraps the content together with the source's enum name, and fromJson
     * reads that name back through fromValue.
     */
    private static JSONObject itemToJson(FlowItem flowItem) {
        if (!(flowItem instanceof DataFlowItem)) {
            return null;
        }
        DataFlowItem dataItem = (DataFlowItem) flowItem;
        FlowItemConverter parser = parserFor(dataItem.getSource());
        if (parser == null) {
            return null;
        }
        try {
            JSONObject content = (JSONObject) parser.toJson(dataItem);
            if (content == null) {
                return null;
            }
            JSONObject container = new JSONObject();
            container.put("source", dataItem.getSource().name());
            container.put("content", content);
            return container;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
