/*
 * Item decoration that leaves a dividerHeight gap below a row and paints the divider drawable
 * there when DividerHelper says the row and the next need a separator; other rows get 1 pixel. For
 * the same pair its decision is the opposite of DividerDecoration's, except that DividerDecoration
 * also skips tip rows. Painting happens in onDraw, beneath the child views, across the full padded
 * width.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

final class SpaceDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private final int dividerHeight;
    private DividerHelper helper = new DividerHelper((byte) 0);
    private final AbstractDividerPresenter presenter;

    public SpaceDecoration(AbstractDividerPresenter presenter, Drawable divider) {
        this.presenter = presenter;
        this.divider = divider;
        this.dividerHeight = presenter.context.getResources().getDimensionPixelOffset(2131493105);
    }

    private boolean needsDivider(int position) {
        // -1 marks a view not bound to an adapter position, which gets no gap.
        if (position == -1) {
            return false;
        }
        ItemCollection nextChannel = presenter.getPlayer().getCurrentChannel();
        DividerHelper obj = this.helper;
        FlowItem current = (FlowItem) nextChannel.get(position);
        FlowItem server = (FlowItem) nextChannel.get(position + 1);
        // Example: a card followed by a HistoryFlowItem returns true and gets the gap; two cards
        // return false.
        return DividerHelper.needsSeparator(current, server);
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < parent.getChildCount(); ++i) {
            final View child = parent.getChildAt(i);
            final int position = parent.getChildAdapterPosition(child);
            if (!needsDivider(position)) continue;
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Includes translationY so the gap's fill follows rows that are moving in an
            // animation.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            int bottom = top + this.dividerHeight;
            divider.setBounds(left, top, right, bottom);
            divider.setState(parent.getDrawableState());
            divider.draw(canvas);
        }
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // RecyclerView adds up the offsets of all decorations, so a separator row gets
        // dividerHeight from here plus 1 pixel from DividerDecoration.
        outRect.set(0, 0, 0, needsDivider(position) ? this.dividerHeight : 1);
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
    }
}
