package unnamed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.opera.newsflow.sourceadapter.NewsItem$Image;
import com.opera.newsflow.sourceadapter.baidu.BaiduNewsItem;

import java.lang.reflect.Type;

/**
 * Reads a Baidu news image from its URL, taking the size from the URL when it carries one.
 */
public final class ImageDeserializer implements JsonDeserializer<NewsItem$Image> {
    @Override
    public final NewsItem$Image deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        return BaiduNewsItem.imageFromUrl(json.getAsString());
    }
}
