/*
 * Item decoration that draws a thin line below a row when DividerHelper says that row and the next
 * need no full separator. Tip rows and rows with a missing neighbour never get a line. Rows with a
 * line get a bottom offset of dividerHeight; all others get 1 pixel. Every decision reads the
 * presenter's current item collection, and drawing happens in onDrawOver, above the child views
 * and inset by horizontalPadding on both sides.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

final class DividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private final int dividerHeight;
    private final int horizontalPadding;
    private DividerHelperHolder rule = new DividerHelperHolder(new DividerHelper((byte) 0));
    private final AbstractDividerPresenter presenter;

    public DividerDecoration(AbstractDividerPresenter presenter, Drawable divider) {
        this.presenter = presenter;
        this.divider = divider;
        this.horizontalPadding = presenter.context.getResources().getDimensionPixelOffset(R.dimen.list_item_divider_line_horizontal);
        this.dividerHeight = presenter.context.getResources().getDimensionPixelOffset(2131493106);
    }

    private boolean needsDivider(int position) {
        // -1 is the position RecyclerView reports for a view no longer bound to the adapter.
        if (position == -1) {
            return false;
        }
        ItemCollection channelItem = presenter.getPlayer().getCurrentChannel();
        DividerHelperHolder rule = this.rule;
        FlowItem current = (FlowItem) channelItem.get(position);
        FlowItem server = (FlowItem) channelItem.get(position + 1);
        boolean result;
        if (current == null || server == null) {
            result = false;
        } else {
            if (((current instanceof NewArriveTipFlowItem) || (current instanceof NewContentRefreshTipFlowItem))) {
                result = false;
            } else {
                DividerHelper helper = rule.helper;
                // Example: two CardFlowItems have the same class, so no separator is needed and
                // the line is drawn; a card followed by a HistoryFlowItem needs a separator, so no
                // line is drawn here.
                result = !DividerHelper.needsSeparator(current, server);
            }
        }
        return result;
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Any row without a line still gets a 1-pixel bottom offset.
        outRect.set(0, 0, 0, needsDivider(position) ? this.dividerHeight : 1);
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft() + this.horizontalPadding;
        final int right = parent.getWidth() - (parent.getPaddingRight() + this.horizontalPadding);

        for (int i = 0; i < parent.getChildCount(); ++i) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            if (!needsDivider(position)) continue;
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Includes translationY so the line follows rows that are moving in an animation.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            int bottom = top + this.dividerHeight;
            this.divider.setBounds(left, top, right, bottom);
            this.divider.setState(parent.getDrawableState());
            this.divider.draw(canvas);
        }

    }
}
