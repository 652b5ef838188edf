package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.opera.android.browser.webview.downloads.DownloadService;
import com.opera.android.settings.SettingsManager;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A download the UI sends to the service with the start flag (call 2) runs at once: it is fetched
 * from a loopback server started here into its file and ends COMPLETED.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void addedDownloadWithStartFlagRunsToCompletion() throws Exception {
        final byte[] body = "twelve bytes".getBytes(StandardCharsets.US_ASCII);
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
        Thread serverThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket socket = server.accept()) {
                    InputStream in = socket.getInputStream();
                    // Reads the request up to the empty line that ends its headers.
                    int last = 0, c, newlines = 0;
                    while (newlines < 2 && (c = in.read()) != -1) {
                        if (c == '\n') newlines = last == '\r' || last == '\n' ? newlines + 1 : 1;
                        else if (c != '\r') newlines = 0;
                        last = c;
                    }
                    OutputStream out = socket.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    out.write(body);
                    out.flush();
                } catch (Exception ignored) {
                }
            }
        });
        serverThread.start();

        // What the main activity sets up at app start, and the service reads.
        AppEnvironment2.setAppContext(RuntimeEnvironment.getApplication());
        SettingsManager.getInstance().init(RuntimeEnvironment.getApplication());
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        IBinder binder = service.onBind(new Intent());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/twelve.bin");
        DownloadInfo info = new DownloadInfo(
                "http://localhost:" + server.getLocalPort() + "/twelve.bin", file.getPath());

        Parcel data = Parcel.obtain();
        data.writeParcelable(info, 0);
        data.writeInt(1);
        data.writeLong(0);
        data.setDataPosition(0);
        binder.transact(2, data, Parcel.obtain(), 0);

        DownloadTask2 task = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline
                && (task == null || task.getStatus() != DownloadStatus.COMPLETED)) {
            shadowOf(Looper.getMainLooper()).idle();
            task = (DownloadTask2) DownloadService.getDownloads(service).get(info.id);
            Thread.sleep(20);
        }
        server.close();

        assertEquals(DownloadStatus.COMPLETED, task.getStatus());
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
    }
}
