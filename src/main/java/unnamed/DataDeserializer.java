package unnamed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.opera.newsflow.sourceadapter.baidu.BaiduNewsItem;

import java.lang.reflect.Type;

/**
 * Reads a Baidu news item's data with the Gson that reads its images from URLs.
 */
public final class DataDeserializer implements JsonDeserializer<BaiduNewsItem.Data> {
    @Override
    public final BaiduNewsItem.Data deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        return BaiduNewsItem.getImageGson().fromJson(json, BaiduNewsItem.Data.class);
    }
}
