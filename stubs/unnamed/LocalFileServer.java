/*
 * Stands in for the web sites and file hosts that downloads come from, which cannot be reached:
 * a small HTTP/1.1 server on the loopback interface that serves the files a test or run hands it
 * (GET and HEAD, with "Range: bytes=a-b" answered as 206 and an ETag/Last-Modified per file), one
 * thread per connection so that several ranges of one file can run at once. Each request is
 * recorded as "METHOD /path range" in requests. The update and plugin servers build on it.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalFileServer extends LocalHttpServer<LocalFileServer> {
    private final Map<String, Reply> files = Collections.synchronizedMap(new HashMap<String, Reply>());
    /** The requests received, as "GET /path bytes=0-" (the range is left out when absent). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Pause after each 1 KiB written, so a download can be seen while it runs. */
    public volatile int delayPerKbMs;
    /** While set, each body stops after its first 1 KiB until the latch is released. */
    public volatile java.util.concurrent.CountDownLatch hold;

    public LocalFileServer() {
        super(true);
    }

    /** Serves body at path (which starts with "/") with the given content type. */
    public final void put(String path, String type, byte[] body) {
        files.put(path, new Reply(200, type, body));
    }

    /** Stops serving path: it answers 404 again. */
    public final void remove(String path) {
        files.remove(path);
    }

    /** The answer to a request other than a served file; 404 here. */
    protected Reply answer(String method, String path, Map<String, String> headers, byte[] body) {
        return new Reply(404, "text/plain", new byte[0]);
    }

    @Override
    protected final Reply respond(String method, String path, Map<String, String> headers, byte[] requestBody) {
        String range = headers.get("range");
        requests.add(method + " " + path + (range != null ? " " + range : ""));
        Reply reply = files.get(path.indexOf('?') >= 0 ? path.substring(0, path.indexOf('?')) : path);
        if (reply == null) {
            reply = answer(method, path, headers, requestBody);
        }
        byte[] body = reply.body;
        int from = 0;
        int to = body.length - 1;
        int status = reply.status;
        if (status == 200 && range != null && range.startsWith("bytes=") && files.containsValue(reply)) {
            String[] bounds = range.substring(6).split("-", -1);
            from = Integer.parseInt(bounds[0]);
            if (!bounds[1].isEmpty()) {
                to = Math.min(to, Integer.parseInt(bounds[1]));
            }
            status = 206;
        }
        Reply answer = new Reply(status, reply.type, to >= from ? Arrays.copyOfRange(body, from, to + 1) : new byte[0])
                .header("Accept-Ranges", "bytes")
                .header("ETag", "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"")
                .header("Last-Modified", "Thu, 01 Jan 2026 00:00:00 GMT");
        return status == 206 ? answer.header("Content-Range", "bytes " + from + "-" + to + "/" + body.length) : answer;
    }

    /** Writes the body 1 KiB at a time, pausing as delayPerKbMs and hold ask. */
    @Override
    protected final void write(OutputStream out, byte[] body) throws IOException, InterruptedException {
        for (int i = 0; i < body.length; i += 1024) {
            out.write(body, i, Math.min(1024, body.length - i));
            out.flush();
            java.util.concurrent.CountDownLatch latch = hold;
            if (latch != null) {
                latch.await();
            }
            if (delayPerKbMs > 0) {
                Thread.sleep(delayPerKbMs);
            }
        }
    }
}
