package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stats reporter adds a mergeable event into a queued one it can merge with, summing the
 * counter: entry openings merge only with the same target and page, and count by "count".
 */
@RunWith(RobolectricTestRunner.class)
public class StatsEventMergeTest {

    @Test
    public void entryOpeningsMergeOnlyWithTheSameTargetAndPage() throws Exception {
        JSONObject queued = new NewsListStat(NewsListSource.camera, PageSource.screen_lock).toJson();
        NewsListStat same = new NewsListStat(NewsListSource.camera, PageSource.screen_lock);
        NewsListStat otherPage = new NewsListStat(NewsListSource.camera, PageSource.home);

        assertTrue(same.canMergeWith(queued));
        assertFalse(otherPage.canMergeWith(queued));
        assertFalse(same.canMergeWith(new ScreenLockEvent(ScreenLockEventType.SCREEN_LOCK, 1, 0).toJson()));
    }
}
