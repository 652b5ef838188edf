package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A popup menu sits just above its anchor, centred on it, and is moved back inside the screen
 * when the anchor is near an edge.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupPlacementTest {

    private static final class FixedView extends View {
        FixedView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(200, 100);
        }
    }

    private static View layOut(Rect anchor) {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        Popup popup = new Popup(context);
        popup.animated = false;
        View content = new FixedView(context);
        popup.addView(content);
        popup.content = content;
        parent.addView(popup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        popup.setAnchorRect(anchor);
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1000, 1500);
        return content;
    }

    @Test
    public void placedAboveAndCentredOnTheAnchor() {
        View content = layOut(new Rect(400, 500, 500, 560));
        assertEquals(350, content.getLeft());
        assertEquals(550, content.getRight());
        assertEquals(400, content.getTop());
        assertEquals(500, content.getBottom());
    }

    @Test
    public void keptInsideTheRightAndTopEdges() {
        View content = layOut(new Rect(950, 40, 1000, 80));
        assertEquals(800, content.getLeft());
        assertEquals(1000, content.getRight());
        // There is no room above, so the popup moves down to the top edge.
        assertEquals(0, content.getTop());
        assertEquals(100, content.getBottom());
    }
}
