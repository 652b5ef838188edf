package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import android.support.annotation.Keep;

/**
 * One joke of the joke channel as the content server sends it: text, a still image or a GIF (the
 * image is then its first frame), the counts of likes and dislikes, and the user's own like or
 * dislike, read and shown state, which are kept in its JSON form in the page cache.
 */
@Keep
public final class JokeData implements DataItem {
    /** The kinds of joke. */
    public enum Type {
        TEXT,
        IMAGE,
        GIF,
        SUBJECT
    }

    @Expose
    private String id;
    @Expose
    private String title;
    @Expose
    private String content;
    @Expose
    private String url;
    @Expose
    private String detailUrl;
    @Expose
    private Type type;
    @Expose
    private String imageUrl;
    @Expose
    private String gifUrl;
    @Expose
    private int width;
    @Expose
    private int height;
    @Expose
    private int likeCount;
    @Expose
    private int dislikeCount;
    @Expose
    private boolean liked;
    @Expose
    private boolean disliked;
    @Expose
    private boolean read;
    @Expose
    private boolean exposed;

    private static Gson gson;

    private static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        }
        return gson;
    }

    public static JokeData fromJson(String json) {
        return getGson().fromJson(json, JokeData.class);
    }

    @Override
    public final String getId() {
        return id;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    public final String getContent() {
        return content;
    }

    /** The page to share. */
    public final String getUrl() {
        return url;
    }

    public final String getDetailUrl() {
        return detailUrl;
    }

    public final Type getType() {
        return type;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getGifUrl() {
        return gifUrl;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final int getLikeCount() {
        return likeCount;
    }

    public final int getDislikeCount() {
        return dislikeCount;
    }

    public final boolean isLiked() {
        return liked;
    }

    public final boolean isDisliked() {
        return disliked;
    }

    /** Records the user's like, which the like count then includes. */
    public final void markLiked() {
        liked = true;
        likeCount++;
    }

    /** Records the user's dislike, which the dislike count then includes. */
    public final void markDisliked() {
        disliked = true;
        dislikeCount++;
    }

    @Override
    public final boolean isRead() {
        return read;
    }

    @Override
    public final void markRead() {
        read = true;
    }

    @Override
    public final boolean isExposed() {
        return exposed;
    }

    @Override
    public final void markExposed() {
        exposed = true;
    }

    @Override
    public final String toJsonString() {
        return getGson().toJson(this);
    }

    /**
     * Jokes have no provider service: likes go to the server through ChannelDataSource.reportLike.
     */
    @Override
    public final ItemHandler getHandler() {
        return null;
    }

    @Override
    public final boolean isRecommend() {
        return false;
    }
}
