package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.opera.newsflow.sourceadapter.baidu.BaiduNewsItem;

import java.lang.reflect.Type;

/**
 * Writes a Baidu news item's data with the Gson that writes its images as URLs.
 */
public final class DataSerializer implements JsonSerializer<BaiduNewsItem.Data> {
    @Override
    public final JsonElement serialize(BaiduNewsItem.Data data, Type type, JsonSerializationContext context) {
        return BaiduNewsItem.getImageGson().toJsonTree(data);
    }
}
