/*
 * Reports the section's selection again and then re-applies alternating row backgrounds to every
 * item in its container. It runs after each change to the container's children, so the stripes
 * stay in step after items are inserted or removed.
 */
package unnamed;

import com.opera.android.history.OupengHistorySectionView;

final class StripeUpdateTask implements Runnable {
    final SectionStripeListener listener;

    StripeUpdateTask(SectionStripeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        OupengHistorySectionView.notifySelectionChanged(this.listener.section);
        int childCount = OupengHistorySectionView.getItemContainer(this.listener.section).getChildCount();

        // Alternate row backgrounds.
        for (int index = 0; index < childCount; ++index) {
            // Odd indices get one drawable and even indices the other, so row 0 always uses the
            // second resource.
            OupengHistorySectionView.getItemContainer(this.listener.section).getChildAt(index).
                    setBackgroundResource(index % 2 == 1 ? 2130837766 : 2130837767);
        }
    }
}
