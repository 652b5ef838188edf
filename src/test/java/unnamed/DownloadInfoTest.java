package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The download service restores each saved download after a restart: an id restored must never
 * be handed out again, a record without its fields is dropped, and a download saved before it
 * started counts as paused.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadInfoTest {

    @Test
    public void restoredIdsAreNotHandedOutAgain() throws Exception {
        JSONObject saved = new DownloadInfo("http://example.com/a.zip", "/sdcard/Download/a.zip").toJson();
        saved.put("id", 100000);
        DownloadInfo.fromJson(saved);
        assertTrue(new DownloadInfo("http://example.com/b", "/sdcard/b").id > 100000);
        assertNotEquals(null, DownloadInfo.fromJson(saved));
        assertNull(DownloadInfo.fromJson(new JSONObject("{\"url\":\"x\"}")));

        assertEquals(DownloadStatus.PAUSED, TaskState.toDownloadStatus(TaskState.NOT_START));
        assertEquals(DownloadStatus.COMPLETED, TaskState.toDownloadStatus(TaskState.DELETED));
    }
}
