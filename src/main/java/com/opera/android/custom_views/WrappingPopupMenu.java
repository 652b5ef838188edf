/*
 * Shows popup items as a row that turns into a column when it no longer fits. The first layout
 * records the placement's measured width as a fixed reference. On each layout the container
 * switches to vertical when that width exceeds the available width, and back to horizontal when it
 * fits again. Each switch rebuilds every item view and remeasures before the parent lays out. Item
 * layouts depend on the orientation, and item backgrounds depend on the orientation and on the
 * item's position.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import unnamed.ChoiceGroup;
import unnamed.PopupItem;
import unnamed.PopupPlacement;

public class WrappingPopupMenu extends ChoiceGroup {

    /**
     * Stays -1 until the first layoutWith, then keeps that first measured width, so the narrower
     * vertical layout doesn't move the switching threshold.
     */
    private int initialWidth = -1;

    public List<? extends PopupItem> items;

    public WrappingPopupMenu(Context context) {
        super(context);
    }

    public WrappingPopupMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrappingPopupMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void switchOrientation(int orientation) {
        container.setOrientation(orientation);
        container.removeAllViews();
        rebuildItems();
    }

    private boolean isHorizontal() {
        return container.getOrientation() == LinearLayout.HORIZONTAL;
    }

    @Override
    protected final void layoutWith(PopupPlacement placement) {
        if (initialWidth == -1) {
            initialWidth = placement.measuredWidth;
        }

        // Wrap to a vertical list when the horizontal row no longer fits, and back when it does
        if (container.getOrientation() == LinearLayout.HORIZONTAL
                && initialWidth > placement.availableWidth) {

            switchOrientation(LinearLayout.VERTICAL);
            // The rebuilt views change the size, so the placement is measured again before the
            // parent lays it out.
            placement.measure();
        } else if (container.getOrientation() == LinearLayout.VERTICAL
                && initialWidth <= placement.availableWidth) {

            switchOrientation(LinearLayout.HORIZONTAL);
            placement.measure();
        }

        super.layoutWith(placement);
    }

    @Override
    public final void bindViews() {
        super.bindViews();
    }

    @Override
    public final int getItemLayoutId() {
        return isHorizontal() ? 2130968784 : 2130968783;
    }

    /**
     * Requires items to be set. Each item becomes a TextView carrying its text, its enabled state,
     * and the item itself as tag. With a single item, index 0 is both first and last, and the
     * first-item background applies.
     */
    public final void rebuildItems() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        List<View> views = new LinkedList<View>();
        for (int i = 0; i < items.size(); ++i) {
            PopupItem popupItem = items.get(i);

            TextView item = (TextView) inflater.inflate(
                    isHorizontal() ?
                            2130968782 :
                            2130968781,
                    container,
                    false);

            item.setText(popupItem.text);
            item.setEnabled(popupItem.enabled);
            item.setTag(popupItem);

            int lastIndex = items.size() - 1;
            boolean horizontal = isHorizontal();
            Integer resId;
            if (i == 0) {
                resId = horizontal ? 2130837624 : 2130837626;
            } else if (i == lastIndex) {
                resId = horizontal ? 2130837625 : 2130837620;
            } else {
                resId = 2130837589;
            }

            item.setBackgroundResource(resId);

            views.add(item);
        }

        this.setItems(views);
    }
}
