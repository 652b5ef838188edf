package unnamed;

import android.graphics.Rect;
import android.view.View;

/**
 * Popup layout engine.
 */
public final class PopupPlacement {

    /** Size of the area available for the popup. */
    public int availableWidth, availableHeight;

    /** Measured size of the popup content and the heights of its top and bottom ends. */
    public int measuredWidth, measuredHeight, topHeight, bottomHeight;

    /** Anchor rect used when aligning this popup to an anchor view */
    public Rect anchorRect;

    final Popup owner;

    protected PopupPlacement(Popup popup) {
        this.owner = popup;
        this.anchorRect = new Rect();
    }

    /**
     * @return Popup height including the borders.
     */
    public final int getOffsetFor(PopupSide aboveOrBelow) {
        // Start from the content height and add the end on the requested side, less its overlap,
        // only when the owner shows ends. For example, height 200, topHeight 20 and overlap 4 give
        // 216 for ABOVE. Any other side, or ends hidden, returns measuredHeight unchanged.
        int result = measuredHeight;
        if (aboveOrBelow == PopupSide.ABOVE && owner.showEnds) {
            result += topHeight;
            result -= owner.topEndOverlap;
        } else if (aboveOrBelow == PopupSide.BELOW && owner.showEnds) {
            result += bottomHeight;
            result -= owner.bottomEndOverlap;
        }
        return result;
    }

    /**
     * Calculates the popup location directly above the anchor.
     */
    public final Rect positionRect(Rect toRect, boolean isOnScreen) {
        alignHorizontally(toRect);

        // place the popup so that its bottom edge meets the top of the anchor
        toRect.bottom = anchorRect.top;
        // The height is taken from getOffsetFor(BELOW), so when ends are shown it includes
        // bottomHeight minus bottomEndOverlap.
        toRect.top = toRect.bottom - getOffsetFor(PopupSide.BELOW);

        // When the popup would start above zero, isOnScreen keeps the bottom on the anchor and
        // shrinks the height. Otherwise the whole rect shifts down by the overflow, so top -30
        // moves it 30 px and keeps the full height.
        if (toRect.top < 0) {
            if (isOnScreen) {
                // clip the top edge at zero
                toRect.top = 0;
            } else {
                // move entire popup down, to keep the entire popup onscreen
                toRect.offset(0, -toRect.top);
            }
        }

        return toRect;
    }

    /**
     * Each alignment places the rect against the anchor, then shifts it back inside [0,
     * availableWidth]. A single shift is enough because this branch only runs when the width is
     * below availableWidth. A popup as wide as the area or wider spans the full width. Only the
     * horizontal edges are written.
     */
    final void alignHorizontally(Rect toRect) {
        switch (owner.alignment) {
            case ALIGN_TO_RIGHT:
                if (measuredWidth < availableWidth) {
                    // anchorRect.left + width() is the anchor's right edge, and the right padding
                    // is added so the visible content lines up with it.
                    toRect.right = anchorRect.left + anchorRect.width() + owner.content.getPaddingRight();
                    toRect.left = toRect.right - measuredWidth;

                    if (toRect.left < 0) {
                        toRect.offset(-toRect.left, 0);
                    } else {
                        if (toRect.right > availableWidth) {
                            toRect.offset(availableWidth - toRect.right, 0);
                        }
                    }
                } else {
                    toRect.left = 0;
                    toRect.right = availableWidth;
                }
                break;
            case ALIGN_TO_LEFT:
                if (measuredWidth < availableWidth) {
                    toRect.left = anchorRect.left - owner.content.getPaddingLeft();
                    toRect.right = toRect.left + measuredWidth;

                    if (toRect.left < 0) {
                        toRect.offset(-toRect.left, 0);
                    } else {
                        if (toRect.right > availableWidth) {
                            toRect.offset(availableWidth - toRect.right, 0);
                        }
                    }
                } else {
                    toRect.left = 0;
                    toRect.right = availableWidth;
                }
                break;
            case ALIGN_TO_CENTER:
                if (measuredWidth < availableWidth) {
                    // Anchor left 100, width 50 and measured 30 give left 110. An odd difference
                    // is truncated by integer division.
                    toRect.left = anchorRect.left + (anchorRect.width() - measuredWidth) / 2;
                    toRect.right = toRect.left + measuredWidth;

                    if (toRect.left < 0) {
                        toRect.offset(-toRect.left, 0);
                    } else {
                        if (toRect.right > availableWidth) {
                            toRect.offset(availableWidth - toRect.right, 0);
                        }
                    }
                } else {
                    toRect.left = 0;
                    toRect.right = availableWidth;
                }
                break;
        }
    }

    /**
     * Updates current anchor rectangle.
     *
     * @return {@code true} if rect has been changed as a result of this call
     */
    final boolean updateAnchorRect() {
        // A fresh Rect is built so the previous anchorRect object is never modified. The anchor is
        // moved into parent coordinates, less the owner's padding, and clamped to [0, available]
        // on each axis. It is only replaced, and true returned, when it differs.
        Rect newRect = new Rect();

        Rect parentRect = Popup.getViewRect((View) owner.getParent());
        newRect.set(owner.getAnchorRect());

        newRect.offset(-parentRect.left - owner.getPaddingLeft(), -parentRect.top - owner.getPaddingTop());
        newRect.left = Math.max(0, newRect.left);
        newRect.top = Math.max(0, newRect.top);
        newRect.right = Math.min(availableWidth, newRect.right);
        newRect.bottom = Math.min(availableHeight, newRect.bottom);

        boolean changed = !newRect.equals(anchorRect);

        if (changed) {
            anchorRect = newRect;
        }

        return changed;
    }

    /**
     * Popup measurement stage of popup layout
     */
    public final void measure() {
        // The content is measured first because the ends are measured AT_MOST its width. topHeight
        // and bottomHeight keep their previous values when the matching end is null.
        Popup.measureView(owner.content, 0, availableWidth, availableHeight);
        measuredWidth = owner.content.getMeasuredWidth();
        measuredHeight = owner.content.getMeasuredHeight();

        if (owner.topEnd != null) {
            Popup.measureView(owner.topEnd, View.MeasureSpec.AT_MOST, measuredWidth, availableHeight);
            topHeight = owner.topEnd.getMeasuredHeight();
        }

        if (owner.bottomEnd != null) {
            Popup.measureView(owner.bottomEnd, View.MeasureSpec.AT_MOST, measuredWidth, availableHeight);
            bottomHeight = owner.bottomEnd.getMeasuredHeight();
        }
    }

    /**
     * @return The amount of space that is left below anchor rectangle on currently available height.
     */
    public final int getBottomSpace() {
        // Not negative once updateAnchorRect has clamped anchorRect.bottom to availableHeight.
        return availableHeight - anchorRect.bottom;
    }

}
