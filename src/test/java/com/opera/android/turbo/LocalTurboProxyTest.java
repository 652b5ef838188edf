package com.opera.android.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.Charset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The data-saving proxy's control channel: the app connects as ControlThread does ("CONNECT
 * opera:control" with its Basic credentials, then one command per line) and the proxy keeps each
 * command; a client without the credentials is refused with 407.
 */
public class LocalTurboProxyTest {
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final String AUTH = "Basic dXNlcjpwYXNz";
    private LocalTurboProxy proxy;
    private int port;

    @Before
    public void setUp() throws Exception {
        proxy = new LocalTurboProxy(AUTH);
        port = proxy.start();
    }

    @After
    public void tearDown() {
        proxy.stop();
    }

    @Test
    public void controlCommandsReachTheProxy() throws Exception {
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
        OutputStream out = socket.getOutputStream();
        out.write(("CONNECT opera:control HTTP/1.0\r\nProxy-Authorization: " + AUTH + "\r\n\r\n"
                + "CTYPE WiFi\r\nIMAGES 2\r\nCLEAR_COOKIES\r\n").getBytes(LATIN1));
        out.flush();
        long deadline = System.currentTimeMillis() + 5000;
        while (proxy.getLastCommand("CLEAR_COOKIES") == null && System.currentTimeMillis() < deadline) {
            proxy.awaitChange(100);
        }
        assertEquals("WiFi", proxy.getLastCommand("CTYPE"));
        assertEquals("2", proxy.getLastCommand("IMAGES"));
        assertEquals("", proxy.getLastCommand("CLEAR_COOKIES"));
        socket.close();
    }

    @Test
    public void clientWithoutCredentialsIsRefused() throws Exception {
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), port);
        socket.getOutputStream().write("CONNECT opera:control HTTP/1.0\r\n\r\nCTYPE 3G\r\n".getBytes(LATIN1));
        InputStream in = socket.getInputStream();
        byte[] buffer = new byte[64];
        int n = in.read(buffer);
        assertTrue(new String(buffer, 0, n, LATIN1).startsWith("HTTP/1.1 407"));
        socket.close();
        assertNull(proxy.getLastCommand("CTYPE"));
    }

    @Test
    public void stopEndsTheProxy() {
        assertEquals(0, proxy.getStatus());
        proxy.stop();
        assertEquals(-1, proxy.getStatus());
    }
}
