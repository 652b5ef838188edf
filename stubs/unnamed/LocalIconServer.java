/*
 * Stands in for the site-icon server (http://icons.example/), which cannot be reached: a small
 * HTTP server on the loopback interface that answers GET /<host>/[<page hash>/]<size>.png with the
 * icon it holds for that host, drawn at the asked size as a PNG, and 404 for a host it has no icon
 * for. Point the app at it with the system property "app.server.hosts" =
 * "icons.example=" + getUrl(). requests counts the icon requests it answered.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class LocalIconServer extends LocalHttpServer<LocalIconServer> {
    /** The icon colour of each host it has an icon for. */
    public final Map<String, Integer> icons = new ConcurrentHashMap<String, Integer>();
    public final AtomicInteger requests = new AtomicInteger();

    public LocalIconServer() throws IOException {
        start();
    }

    public void close() throws IOException {
        stop();
    }

    @Override
    protected Reply respond(String method, String target, Map<String, String> headers, byte[] body) {
        String[] path = target.split("\\?")[0].split("/");
        Integer color = path.length >= 3 ? icons.get(path[1]) : null;
        int size = 0;
        if (color != null && path[path.length - 1].endsWith(".png")) {
            try {
                size = Integer.parseInt(path[path.length - 1].replace(".png", ""));
            } catch (NumberFormatException e) {
                size = 0;
            }
        }
        if (size <= 0) {
            return new Reply(404, null, new byte[0]);
        }
        requests.incrementAndGet();
        Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        icon.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        return new Reply(200, "image/png", png.toByteArray());
    }
}
