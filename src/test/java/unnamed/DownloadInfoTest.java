package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The download service saves each download as JSON and restores it after a restart, and the UI
 * sends new downloads to it as a Parcelable: both must carry the download over unchanged, and an
 * id restored or received must never be handed out again.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadInfoTest {

    private static DownloadInfo sample() {
        DownloadInfo info = new DownloadInfo("http://example.com/a.zip", "/sdcard/Download/a.zip");
        info.userAgent = "UA";
        info.mimeType = "application/zip";
        info.state = TaskState.PAUSED;
        info.totalSize = 3000;
        info.chunkCount = 3;
        info.chunkOffsets = new long[] {10, 20, 30};
        info.resumeOffset = 5;
        info.resumeSupported = true;
        return info;
    }

    private static void assertSame(DownloadInfo expected, DownloadInfo actual) {
        assertEquals(expected.id, actual.id);
        assertEquals(expected.url, actual.url);
        assertEquals(expected.userAgent, actual.userAgent);
        assertNull(actual.referrer);
        assertEquals(expected.filePath, actual.filePath);
        assertEquals("a.zip", actual.fileName);
        assertEquals(expected.state, actual.state);
        assertEquals(expected.totalSize, actual.totalSize);
        assertArrayEquals(expected.chunkOffsets, actual.chunkOffsets);
        assertEquals(expected.resumeOffset, actual.resumeOffset);
        assertTrue(actual.resumeSupported);
    }

    @Test
    public void savedStateAndParcelCarryTheDownloadOver() throws Exception {
        DownloadInfo info = sample();

        DownloadInfo restored = DownloadInfo.fromJson(new JSONObject(info.toJson().toString()));
        assertSame(info, restored);

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(info, 0);
        parcel.setDataPosition(0);
        DownloadInfo received = parcel.readParcelable(DownloadInfo.class.getClassLoader());
        parcel.recycle();
        assertSame(info, received);

        // A task saved as running is restarted; one not yet started counts as paused in the UI.
        assertEquals(DownloadStatus.PAUSED, TaskState.toDownloadStatus(TaskState.NOT_START));
        assertEquals(DownloadStatus.COMPLETED, TaskState.toDownloadStatus(TaskState.DELETED));
    }

    @Test
    public void restoredIdsAreNotHandedOutAgain() throws Exception {
        JSONObject saved = sample().toJson();
        saved.put("id", 100000);
        DownloadInfo.fromJson(saved);
        assertTrue(new DownloadInfo("http://example.com/b", "/sdcard/b").id > 100000);
        assertNotEquals(null, DownloadInfo.fromJson(saved));
        assertNull(DownloadInfo.fromJson(new JSONObject("{\"url\":\"x\"}")));
    }
}
