package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start page settles its collapsing header with OverScroller: a move eases out to its final
 * position with falling speed, and an abort stops it there.
 */
@RunWith(RobolectricTestRunner.class)
public class OverScrollerTest {

    @Test
    public void settleMoveEasesOutToItsFinalPosition() {
        OverScroller scroller = new OverScroller();
        scroller.scrollerX.start(10, 0, 0);
        scroller.scrollerY.start(0, 300, 1000);
        assertFalse(scroller.isFinished());
        assertEquals(300, scroller.scrollerY.finalPosition);

        // 300 px starting at 1000 px/s takes 600 ms; halfway the ease-out has covered 3/4.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 300);
        assertTrue(scroller.computeScrollOffset());
        assertEquals(10, scroller.scrollerX.currentPosition);
        assertEquals(225, scroller.scrollerY.currentPosition);
        assertEquals(500.0F, scroller.scrollerY.currVelocity, 1.0F);

        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 400);
        assertTrue(scroller.computeScrollOffset());
        assertEquals(300, scroller.scrollerY.currentPosition);
        assertEquals(0.0F, scroller.scrollerY.currVelocity, 0.0F);
        assertTrue(scroller.isFinished());
        assertFalse(scroller.computeScrollOffset());
    }

    @Test
    public void abortJumpsToTheEnd() {
        OverScroller scroller = new OverScroller();
        scroller.scrollerY.start(100, -50, 0);
        scroller.abortAnimation();
        assertTrue(scroller.isFinished());
        assertEquals(50, scroller.scrollerY.currentPosition);
        assertFalse(scroller.computeScrollOffset());
    }
}
