package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.opera.android.OperaMainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Account sync against the local sync server, from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {
    private LocalSyncServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocalSyncServer().start();
        System.setProperty("app.server.hosts", "sync.example=" + server.getUrl());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("app.server.hosts");
        server.stop();
    }

    /** What another device pulling this data type from scratch gets. */
    private String pull(String datatype) throws Exception {
        return post("<link version=\"2.0\"><data datatype=\"" + datatype + "\" syncstate=\"0\"/></link>");
    }

    /** Another device's request to the server, and the answer. */
    private String post(String request) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getUrl() + "/pull").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(request.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(data);
        }
        return new String(data.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Signed out, the sync button signs in and opens the account screen, which back closes. */
    private static void signIn(OperaMainActivity activity, View sync) {
        sync.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LoginManager.isLoggedIn());
        activity.onBackPressed();
    }

    /** Opens the bookmarks and history screen and signs in with its sync button, which it returns. */
    private static View openAndSignIn(OperaMainActivity activity) {
        LoginManager.getInstance().logout((Runnable) null);
        BookmarksJobsTest.openBookmarkHistory(activity, 0);
        View sync = activity.findViewById(R.id.single_sync_layout);
        signIn(activity, sync);
        return sync;
    }

    /**
     * J10: signed in, sync sends a new bookmark and a typed URL to the server, and a URL typed on
     * another device comes back as a suggestion of the bookmarks screen's search.
     */
    @Test
    public void syncSendsChangesAndBringsOthers() throws Exception {
        OperaMainActivity activity = BookmarksJobsTest.startWithBookmarks();
        // The sync client is a process-wide singleton that follows the first main activity of the
        // process: this test's activity is in the foreground now, as that one would report, and a
        // request that an earlier test left in flight is dropped.
        LinkClient client = LinkClient.getInstance();
        client.onResume(activity);
        client.cancelSync();

        // A bookmark that came with the data of an earlier session, and a URL the user types.
        String url = "http://" + BookmarksJobsTest.unique("synced") + ".example/";
        int id = BookmarkManager.getInstance().addBookmark("Synced", url, -1, -1);
        String typed = BookmarksJobsTest.unique("typed") + ".example/page";
        HistoryJobsTest.typeAddressAndGo(activity, "http://" + typed);
        BookmarksJobsTest.waitForRow(id, "Synced|-1");
        String elsewhere = BookmarksJobsTest.unique("zqother") + ".example/";
        post("<link version=\"2.0\"><data datatype=\"typed_history\" syncstate=\"0\">"
                + "<typed_history id=\"" + java.util.UUID.randomUUID() + "\" status=\"added\"><content>" + elsewhere
                + "</content><type>text</type><last_typed>2026-12-01T08:00:00.000Z</last_typed></typed_history>"
                + "</data></link>");

        // The screen's sync button (a push would follow 10 s after the change); pressed again
        // while a request that went out before these changes is answered.
        View sync = openAndSignIn(activity);
        String elsewhereKey = TypedHistoryManager.normalizeUrl(elsewhere);
        long end = System.nanoTime() + 20000000000L;
        while (!pull("bookmark").contains(url) || client.inProgress
                || !TypedHistoryManager.getInstance().idsByKey.containsKey(elsewhereKey)) {
            assertTrue("not synced", System.nanoTime() < end);
            sync.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(pull("typed_history").contains(typed));
        // Each bookmark goes by its id, not its address, and so does the one before it.
        String bookmarks = pull("bookmark");
        assertFalse(bookmarks, bookmarks.contains("id=\"http") || bookmarks.contains("<previous>http"));

        activity.findViewById(R.id.single_search_button).performClick();
        ((TextView) activity.findViewById(R.id.search_edit_text)).setText(elsewhere.substring(0, 12));
        shadowOf(Looper.getMainLooper()).idle();
        SuggestionsAdapter results = (SuggestionsAdapter) ((ListView) activity.findViewById(R.id.search_list_view)).getAdapter();
        boolean suggested = false;
        for (SearchResult result : results.results) {
            suggested |= result.getType() == SuggestionType.TYPED && result.getText().contains(elsewhere.substring(0, 20));
        }
        assertTrue(suggested);
    }

    /**
     * J10 errors: a session the server refuses signs the user out; a server that can't be reached
     * is tried again (3 times at most) and the user stays signed in.
     */
    @Test
    public void refusedSessionSignsOutAndUnreachableServerIsRetried() throws Exception {
        OperaMainActivity activity = BookmarksJobsTest.startWithBookmarks();
        final LinkClient client = LinkClient.getInstance();
        client.onResume(activity);
        client.cancelSync();
        View sync = openAndSignIn(activity);

        // A poll that came due with the new start goes out first.
        BookmarksJobsTest.waitFor(() -> !client.inProgress);
        server.endSession(LoginManager.getInstance().getCookie());
        sync.performClick();
        BookmarksJobsTest.waitFor(() -> !LoginManager.isLoggedIn());

        signIn(activity, sync);
        server.stop();
        sync.performClick();
        long end = System.nanoTime() + 20000000000L;
        while (client.retryCounter.retries < 3 || client.inProgress) {
            assertTrue("not retried", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            Thread.sleep(50);
        }
        assertTrue(LoginManager.isLoggedIn());
    }
}
