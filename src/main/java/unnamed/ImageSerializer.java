package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.opera.newsflow.sourceadapter.NewsItem$Image;

import java.lang.reflect.Type;

/**
 * Writes a Baidu news image as its URL, the form the Baidu content API uses.
 */
public final class ImageSerializer implements JsonSerializer<NewsItem$Image> {
    @Override
    public final JsonElement serialize(NewsItem$Image image, Type type, JsonSerializationContext context) {
        return new JsonPrimitive(image.url);
    }
}
