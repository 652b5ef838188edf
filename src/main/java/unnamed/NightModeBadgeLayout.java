/*
 * Draws count badges over the tab titles of a bar that sits inside a ViewPager. Child i of the bar
 * stands for page pageIndex + i - 1, so child 1 is the current page. updatePadding gives each such
 * child right padding equal to its badge's width, and onDraw paints the badge inside that padding.
 * Both check pages against the adapter taken from the parent pager on attach. Night-mode changes
 * are passed on to the badge views.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.opera.android.nightmode.NightModeTextView;

public final class NightModeBadgeLayout extends ThemedBar {
    /**
     * Badge views keyed by page index; a page with no entry yields null, which hasBadge treats as
     * no badge.
     */
    private SparseArray<TextView> textViews = new SparseArray<>();
    int pageIndex;
    private boolean showBadges;
    private PageAdapter adapter;

    public NightModeBadgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the given {@link TextView} should show a badge
     *
     * @param tv text view to check
     * @return true if it should show the badge
     */
    private boolean hasBadge(TextView tv) {
        if (!showBadges || tv == null) {
            return false;
        }

        CharSequence text = tv.getText();
        // Empty text or the text "0" means there is nothing to show, so "3" gets a badge and "0"
        // does not.
        return !TextUtils.isEmpty(text) && !"0".equals(text);
    }

    @Override
    public final void setNightMode(boolean night) {
        // Compared before calling super, so it reflects the mode in effect before this call;
        // badges are only updated and redrawn on a real change.
        boolean changed = night != nightMode;
        super.setNightMode(night);
        if (changed) {
            for (int i = 0; i < textViews.size(); i++) {
                NightModeTextView ntv = (NightModeTextView) textViews.get(i);
                ntv.setNightMode(night);
            }
            invalidate();
        }
    }

    final void updatePadding(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            View tv = getChildAt(i);
            // For index 2, children 0, 1 and 2 map to pages 1, 2 and 3; for index 0, child 0 maps
            // to page -1 and is skipped.
            int page = index + i - 1;
            if ((tv instanceof TextView) && (adapter != null) && (page >= 0) && (page < adapter.getCount())) {
                TextView badge = textViews.get(page);

                int rightPadding = hasBadge(badge) ? badge.getWidth() : 0;
                ((TextView) tv).setPadding(0, 0, rightPadding, 0);
            }
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The parent must be a ViewPager. Until attach, the adapter is null and no badges are
        // padded or drawn.
        adapter = (PageAdapter) ((android.support.v4.view.ViewPager) getParent()).getAdapter();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < getChildCount(); i++) {
            View tv = getChildAt(i);
            int page = pageIndex + i - 1;
            if ((tv instanceof TextView) && (adapter != null) && (page >= 0) && (page < adapter.getCount())) {
                TextView badge = textViews.get(page);

                if (hasBadge(badge)) {
                    // Centres the badge on the title: a 48 px title at top 0 with a 20 px badge
                    // gives top 14.
                    int top = tv.getTop() + (tv.getHeight() - badge.getHeight()) / 2;
                    int right = tv.getRight() - tv.getPaddingRight();

                    // save and restore stop each translation from shifting the next badge.
                    canvas.save();
                    canvas.translate(right, top);
                    badge.draw(canvas);
                    canvas.restore();
                }
            }
        }
    }

}
