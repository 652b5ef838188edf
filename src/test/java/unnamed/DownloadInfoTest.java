package unnamed;

import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The download service restores each saved download after a restart and keys it by its id: an id
 * restored must never be handed out again. The jobs' restarts run in one process, whose id
 * counter lives on, so none of them restores an id above the counter as a new process does.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadInfoTest {

    @Test
    public void restoredIdsAreNotHandedOutAgain() throws Exception {
        JSONObject saved = new DownloadInfo("http://example.com/a.zip", "/sdcard/Download/a.zip").toJson();
        saved.put("id", 100000);
        DownloadInfo.fromJson(saved);
        assertTrue(new DownloadInfo("http://example.com/b", "/sdcard/b").id > 100000);
    }
}
