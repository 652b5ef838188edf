/*
 * Stands in for the news content servers, which cannot be reached: a small HTTP server on the
 * loopback interface that serves the feed pages a test or run hands it, in the protocol the app's
 * channels speak (see FeedPageRequest): GET /feed/{provider}/{channel id}?page={n} answers page n
 * of that channel as page JSON (404 past the last page), GET /album?id=.. answers the album's
 * detail JSON, and GET /like?id=..&like=1|0 records a like. Feed pages carry an ETag (a hash of
 * the page); a request whose If-None-Match names the page's current tag gets 304 Not Modified.
 * Point the app at it by writing getUrl() to setting "newsflow_server_url".
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NewsContentServer extends LocalHttpServer<NewsContentServer> {
    private final Map<String, List<String>> pages = Collections.synchronizedMap(new HashMap<String, List<String>>());
    /** Likes received, as "id=1" or "id=0", in order. */
    public final List<String> likes = Collections.synchronizedList(new ArrayList<String>());
    /** Paths (with query) of every request received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Paths answered 304 Not Modified, in order. */
    public final List<String> notModified = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> albums = Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * The pages of a channel, newest first, each a page as PageJsonCodec reads it.
     */
    public final void setPages(String provider, String channelId, List<String> pageJsons) {
        pages.put(provider + "/" + channelId, new ArrayList<>(pageJsons));
    }

    /**
     * The detail of a photo album, as the photo viewer reads it.
     */
    public final void setAlbum(String albumId, String albumJson) {
        albums.put(albumId, albumJson);
    }

    @Override
    protected Reply respond(String method, String path, Map<String, String> headers, byte[] requestBody) {
        String eTag = null;
        int status = 404;
        String body = "";
        requests.add(path);
        if ("GET".equals(method)) {
            Uri uri = Uri.parse(path);
            List<String> segments = uri.getPathSegments();
            if (segments.size() == 3 && "feed".equals(segments.get(0))) {
                List<String> channelPages = pages.get(segments.get(1) + "/" + segments.get(2));
                int page = Integer.parseInt(uri.getQueryParameter("page"));
                if (channelPages != null && page >= 0 && page < channelPages.size()) {
                    body = channelPages.get(page);
                    eTag = "\"" + Integer.toHexString(body.hashCode()) + "\"";
                    status = eTag.equals(headers.get("if-none-match")) ? 304 : 200;
                    if (status == 304) {
                        notModified.add(path);
                        body = "";
                    }
                }
            } else if (segments.size() == 1 && "album".equals(segments.get(0))) {
                String album = albums.get(uri.getQueryParameter("id"));
                if (album != null) {
                    status = 200;
                    body = album;
                }
            } else if (segments.size() == 1 && "like".equals(segments.get(0))) {
                likes.add(uri.getQueryParameter("id") + "=" + uri.getQueryParameter("like"));
                status = 200;
            }
        }
        Reply reply = new Reply(status, "application/json; charset=utf-8", body);
        return eTag != null ? reply.header("ETag", eTag) : reply;
    }
}
