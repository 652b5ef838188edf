/*
 * Applies each animated header offset from CollapsingHeaderLayout.animateHeader to the header
 * strip's translationY and keeps the raw value in the layout's translation field.
 */
package unnamed;

import android.animation.ValueAnimator;

final class HeaderAnimationListener implements ValueAnimator.AnimatorUpdateListener
{
    final CollapsingHeaderLayout header;

    HeaderAnimationListener(CollapsingHeaderLayout header)
    {
        this.header = header;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation)
    {
        header.translation = (Integer) animation.getAnimatedValue();
        // Clamps to the range -scrollRange..0: with a scrollRange of 40, -48 becomes -40 and 10
        // becomes 0.
        int offset = Math.min(0, Math.max(-header.scrollRange, header.translation));
        if (header.content != null)
            header.content.setTranslationY((float) offset);

        if (header.headerView != null)
        {
            PageCounter counter = header.headerView;
        }
    }

}
