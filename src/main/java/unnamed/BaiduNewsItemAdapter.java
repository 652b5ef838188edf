package unnamed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.opera.newsflow.sourceadapter.baidu.BaiduNewsItem;

import java.lang.reflect.Type;

/**
 * Reads the news items of a Baidu content API answer with BaiduNewsItem's own parser, so its
 * image and data converters apply.
 */
public final class BaiduNewsItemAdapter implements JsonDeserializer<BaiduNewsItem> {
    @Override
    public BaiduNewsItem deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) {
        return BaiduNewsItem.fromJson(json);
    }
}
