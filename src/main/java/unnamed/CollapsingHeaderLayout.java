/*
 * Pager that shows a header strip above its pages and slides it in or out with a ValueAnimator,
 * whose values HeaderAnimationListener applies as a vertical translation. The constructor
 * registers a PageChangeListener2 directly on the pager. Listeners set later only become that
 * listener's delegate, and it calls back into animateHeader while pages are dragged. setAdapter
 * requires a PageAdapter and links it back to this layout. The floating state survives save and
 * restore inside a Bundle, and scrollTo keeps the strip aligned with the visible page as the pager
 * scrolls.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.opera.android.custom_views.CustomViewPagerIndicator;
import com.opera.android.custom_views.ScrollableViewPager;

public class CollapsingHeaderLayout extends ScrollableViewPager
{
    // Whether the header is currently shown floating over the pages.
    boolean headerFloating = true;
    protected TitleStrip content;
    private final int headerHeight, animDuration;
    private ValueAnimator animator;
    /**
     * translation holds the last value from the header animator; HeaderAnimationListener and
     * PageChangeListener2 clamp it to the range -scrollRange..0 before applying it.
     */
    int scrollRange, translation;

    PageCounter headerView;
    private int scrollOffset = 0;
    /**
     * Set by restoreState and cleared again at the end of the next onLayout.
     */
    TabContent restoredState = null;
    CustomViewPagerIndicator indicator;

    final PageChangeListener2 pageChangeListener;

    public CollapsingHeaderLayout(Context context, AttributeSet attributes)
    {
        super(context, attributes);

        this.headerHeight = (int) context.getResources().getDimension(R.dimen.default_header_height);
        this.animDuration = getContext().getResources().getInteger(R.integer.header_anim_duration);

        this.pageChangeListener = this.createPageListener();
        // This must go to super, because the overridden setOnPageChangeListener only stores a
        // delegate and would never register the internal listener.
        super.setOnPageChangeListener(this.pageChangeListener);
        this.setVisibility(VISIBLE);
    }

    static PageAdapter adapterOf(CollapsingHeaderLayout self)
    {
        // Returns null when no adapter is set, and throws ClassCastException if the adapter is not
        // a PageAdapter, which setAdapter already requires.
        return (PageAdapter) self.getAdapter();
    }

    void animateHeader(boolean shouldFloat, boolean animate)
    {
        // headerFloating starts true, so animateHeader(true, ...) does nothing until the header
        // has been hidden once; a request that matches the current state leaves any running
        // animation alone.
        if (this.headerFloating != shouldFloat)
        {
            this.headerFloating = shouldFloat;
            if (this.animator != null)
            {
                // The running animation is cancelled so two animators never write translation at
                // the same time.
                this.animator.cancel();
            }

            // Showing runs from the hidden offset up to 0, and hiding runs from 0 down to it; with
            // a 48 px strip and no headerView, a hide runs from 0 to -48.
            int startOffset = shouldFloat ? computeTargetTranslation() : 0;
            int endOffset = shouldFloat ? 0 : computeTargetTranslation();
            this.animator = ValueAnimator.ofInt(startOffset, endOffset);
            // When animate is false the duration is 0, so the end value still reaches the strip
            // through the same update listener.
            this.animator.setDuration(animate ? this.animDuration : 0);
            this.animator.addUpdateListener(new HeaderAnimationListener(this));
            this.animator.start();
        }
    }

    private int computeTargetTranslation()
    {
        // The target is the negated sum of the strip height and headerView.getCount(), with each
        // term 0 when its view is absent.
        int headerTranslation = this.content != null ? this.content.getHeight() : 0;
        int pageCounterTranslation = this.headerView != null ? this.headerView.getCount() : 0;
        return -headerTranslation - pageCounterTranslation;
    }

    public PageChangeListener2 createPageListener()
    {
        return new PageChangeListener2(this);
    }

    @Override
    public final void setCurrentItem(int position, boolean animate)
    {
        // The header is shown before every page switch, whether or not the switch is animated.
        this.animateHeader(true, animate);
        super.setCurrentItem(position, animate);
    }

    public final void restoreState(TabContent historyState, SparseArray<Parcelable> array)
    {
        this.restoredState = historyState;
        // This calls super directly, because this class's own restoreHierarchyState override
        // throws.
        super.restoreHierarchyState(array);
    }

    @Override
    public final void setOnPageChangeListener(OnPageChangeListener forwarderListener)
    {
        // The internal listener stays registered; it forwards each event to this delegate before
        // the adapter and the indicator.
        this.pageChangeListener.delegate = forwarderListener;
    }

    @Override
    public final void setAdapter(PagerAdapter adapter)
    {
        PageAdapter pageAdapter = (PageAdapter) adapter;
        // Links the adapter back to this layout before the pager sees it; a null argument or one
        // that is not a PageAdapter throws here.
        pageAdapter.header = this;
        super.setAdapter(adapter);
    }

    // Applies the title colors, alpha, text size and spacing to the header strip.
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        if (this.content != null)
        {
            this.content.a(R.color.theme_light_navigation_bar_title);

            TitleStrip style = this.content;
            float alphaPercent = getResources().getInteger(R.integer.textmapbitness_alpha_percent) / 100.0f;
            // The percent becomes a single alpha byte: 60 gives 0.6 × 255 = 153, which is 0x99.
            style.e = (int) (alphaPercent * 255.0f) & 0xFF;
            // The alpha byte replaces the top 8 bits and keeps only the low 24 RGB bits of f.
            int color = style.e << 24 | style.f & 0xFFFFFF;
            style.b.setTextColor(color);
            style.d.setTextColor(color);

            this.content.c(getResources().getColor(R.color.theme_light_navigation_bar_parent));

            style = this.content;
            float textSize = getResources().getInteger(R.integer.textmapbitness_text_size);
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the integer resource is read as scaled
            // pixels.
            style.b.setTextSize(2, textSize);
            style.c.setTextSize(2, textSize);
            style.d.setTextSize(2, textSize);

            this.content.b(getResources().getDimensionPixelSize(R.dimen.navigation_bar_parent_height));
        }
    }

    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4)
    {
        super.onLayout(arg0, arg1, arg2, arg3, arg4);

        // Each page is walked through getPageViewAt, and then restoredState is dropped, so a
        // restored state lasts for one layout pass only.
        int pageCount = adapterOf(this).getCount();
        for (int i = 0; i < pageCount; i++)
        {
            adapterOf(this).getPageViewAt(i);
        }
        this.restoredState = null;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        if (state instanceof Bundle)
        {
            Bundle savedState = (Bundle) state;
            // Super receives only the nested state saved under instanceState.
            super.onRestoreInstanceState(savedState.getParcelable("instanceState"));
            // The floating state is reapplied with no animation, after the pager's own state has
            // been restored.
            this.animateHeader(savedState.getBoolean("headerFloating"), false);
            return;
        }
        // Any state that is not a Bundle passes to super unchanged.
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putBoolean("headerFloating", this.headerFloating);
        return bundle;
    }

    @Override
    public void restoreHierarchyState(SparseArray<Parcelable> array)
    {
        // Direct calls are rejected; callers use restoreState, which reaches the superclass
        // implementation.
        throw new RuntimeException("Calling restoreHierarchyState(operaPage, container) instead!");
    }

    // Keeps the header strip measured and laid out at the current horizontal scroll position.
    @Override
    public void scrollTo(int x, int y)
    {
        super.scrollTo(x, y);
        if (this.content != null)
        {
            int contentWidth = this.content.getWidth();
            int offsetHeight = this.content.getHeight();
            // A width or height of zero means the strip has not been laid out yet, so it is left
            // alone.
            if (contentWidth != 0 && offsetHeight != 0)
            {
                int paddingWidth = this.getWidth();
                int leftPadding = this.getPaddingLeft();
                int parentRemainingWidth = paddingWidth - leftPadding - this.getPaddingRight();
                int widthMeasure = MeasureSpec.makeMeasureSpec(parentRemainingWidth, MeasureSpec.EXACTLY);
                int heightMeasure = MeasureSpec.makeMeasureSpec(offsetHeight, MeasureSpec.EXACTLY);
                this.content.measure(widthMeasure, heightMeasure);
                int horizontalOffset = x + this.getPaddingLeft();
                // Example: a width of 1080 with 16 px padding on each side gives 1048; at x = 1080
                // the strip spans 1096 to 2144 and covers the page shown at that scroll.
                this.content.layout(horizontalOffset, this.content.getTop(), horizontalOffset + parentRemainingWidth, this.content.getBottom());
            }
        }
    }
}
