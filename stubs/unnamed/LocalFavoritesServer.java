/*
 * Stands in for the speed-dial servers, which are not rebuilt: a small HTTP server on the loopback
 * interface for the icon server (favicons and pushed thumbnails), the notify server (speed-dial
 * counters), the add-favorite server (more suggested sites per channel) and the link shortener
 * that the share grid uses.
 * - GET .../<size>.png or .../<size>/<size>/<name>.png: a PNG icon of that size (default 16), one
 *   colour made from the path, so each site gets its own.
 * - POST /notify: reads last_update_time from the request's XML and answers, in the notify
 *   format, the counters set with setCounter after that time, the server time and the next check
 *   in 300 s.
 * - GET /sdf/standby/<channel>/<page>.json: page <page> (from 1, PAGE_SIZE sites a page) of the
 *   sites added with addSite for that channel, and whether more pages follow.
 * - POST /api/short with the form field url: a new key for that url (the same key for a url seen
 *   before), answered as "_OPSURL_:<key>"; shortened holds key to url.
 * Every request is recorded in requests ("METHOD path"). Point the app at it with the system
 * property "app.server.hosts" (see hostOverrides()).
 */
package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocalFavoritesServer extends LocalHttpServer<LocalFavoritesServer> {
    public static final int PAGE_SIZE = 2;

    /** "METHOD path" of each request received, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, long[]> counters = new LinkedHashMap<String, long[]>();
    private final Map<String, List<String[]>> sites = new HashMap<String, List<String[]>>();
    /** Each short key handed out, with the url it stands for. */
    public final Map<String, String> shortened = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    /** The value for "app.server.hosts" that sends the icon, notify and add-favorite hosts here. */
    public String hostOverrides() {
        return "icons.example=" + getUrl() + ",notify.example=" + getUrl() + ",api.browser.example=" + getUrl()
                + ",shortener.example=" + getUrl();
    }

    /** The counter shown on the speed dial of url, changed now. */
    public synchronized void setCounter(String url, int number) {
        counters.put(url, new long[] {number, System.currentTimeMillis() / 1000});
    }

    public synchronized void addSite(String channel, String name, String url) {
        List<String[]> list = sites.get(channel);
        if (list == null) {
            list = new ArrayList<String[]>();
            sites.put(channel, list);
        }
        list.add(new String[] {name, url});
    }

    @Override
    protected Reply respond(String method, String target, Map<String, String> headers, byte[] body) throws IOException {
        String path = URI.create(target).getPath();
        requests.add(method + " " + path);
        String request = new String(body, StandardCharsets.UTF_8);
        try {
            Matcher standby = Pattern.compile("/sdf/standby/(\\w+)/(\\d+)\\.json").matcher(path);
            if ("POST".equals(method) && path.endsWith("/notify")) {
                return new Reply(200, "application/xml", notify(request));
            } else if ("POST".equals(method) && path.endsWith("/api/short")) {
                return new Reply(200, "text/plain", shorten(request));
            } else if (standby.matches()) {
                return new Reply(200, "application/json", standby(standby.group(1), Integer.parseInt(standby.group(2))));
            } else if (path.endsWith(".png")) {
                return new Reply(200, "image/png", icon(path));
            }
            return new Reply(404, null, new byte[0]);
        } catch (JSONException e) {
            return new Reply(500, null, new byte[0]);
        }
    }

    private synchronized String notify(String request) {
        Matcher last = Pattern.compile("<last_update_time>(\\d+)</last_update_time>").matcher(request);
        long since = last.find() ? Long.parseLong(last.group(1)) : 0;
        long now = System.currentTimeMillis() / 1000;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><response>")
                .append("<errcode>0</errcode><now>").append(now).append("</now><next>300</next><items>");
        for (Map.Entry<String, long[]> counter : counters.entrySet()) {
            if (counter.getValue()[1] >= since) {
                xml.append("<item><url>").append(counter.getKey().replace("&", "&amp;").replace("<", "&lt;"))
                        .append("</url><number>").append(counter.getValue()[0]).append("</number></item>");
            }
        }
        return xml.append("</items></response>").toString();
    }

    private synchronized String shorten(String form) throws java.io.UnsupportedEncodingException {
        String url = null;
        for (String field : form.split("&")) {
            if (field.startsWith("url=")) {
                url = java.net.URLDecoder.decode(field.substring(4), "UTF-8");
            }
        }
        if (url == null) {
            return "";
        }
        for (Map.Entry<String, String> entry : shortened.entrySet()) {
            if (entry.getValue().equals(url)) {
                return "_OPSURL_:" + entry.getKey();
            }
        }
        String key = Integer.toString(shortened.size() + 1, 36);
        shortened.put(key, url);
        return "_OPSURL_:" + key;
    }

    private synchronized String standby(String channel, int page) throws JSONException {
        List<String[]> list = sites.containsKey(channel) ? sites.get(channel) : new ArrayList<String[]>();
        JSONArray items = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            items.put(new JSONObject().put("name", list.get(i)[0]).put("url", list.get(i)[1]));
        }
        JSONObject payload = new JSONObject()
                .put("more", new JSONObject().put(channel, page * PAGE_SIZE < list.size()))
                .put("suggestions", new JSONObject().put(channel, items));
        return new JSONObject().put("result", 0).put("payload", payload).toString();
    }

    private static byte[] icon(String path) throws IOException {
        int size = 16;
        String[] segments = path.split("/");
        for (int i = segments.length - 1; i >= 0; i--) {
            String segment = segments[i].replace(".png", "");
            if (segment.matches("\\d{1,4}") && Integer.parseInt(segment) > 0) {
                size = Integer.parseInt(segment);
                break;
            }
        }
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        int rgb = new Color(path.hashCode() | 0xff000000, true).getRGB();
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
