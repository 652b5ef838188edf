/*
 * Event-bus subscriber bound to one StartPageContainerView that turns posted events into changes
 * on that container. It ends the container's animator, dims the container and locks swiping,
 * redraws its shadow, and collapses it on visibility changes. It also tells a bound page the
 * expanded offset, sets search-field visibility and scrolls the current page to the top.
 */
package unnamed;

import android.view.View;

import com.opera.android.Dimmer;
import com.opera.android.startpage.StartPageContainerView;

public final class StartPageEventSubscriber {
    final StartPageContainerView container;

    private StartPageEventSubscriber(final StartPageContainerView container) {
        this.container = container;
    }

    /**
     * The byte only distinguishes this constructor from the private one.
     */
    public StartPageEventSubscriber(final StartPageContainerView container, final byte ignored) {
        this(container);
    }

    @fdx
    public final void onUpdate(final UpdateEvent updateEvent) {
        // Update events fast-forward any running container animation to its end values.
        if (StartPageContainerView.getAnimator(this.container) != null) {
            StartPageContainerView.getAnimator(this.container).end();
        }
    }

    @fdx
    public final void onDimmerStateChanged(final DimmerStateEvent eventObject) {
        final StartPageContainerView container = this.container;
        // True means dimmed: the container records it and its pager stops accepting swipes, while
        // false unlocks swipes again.
        final boolean visible = eventObject.enabled;
        container.visible = visible;
        container.viewPager.swipeLocked = visible;
        final Dimmer dimmer = (Dimmer) container.findViewById(R.id.search_hotword_dimmer);
        if (dimmer != null) {
            // Dimming is skipped in landscape, but undimming still happens there.
            if (!container.landscape && visible) {
                dimmer.dim(container.listener);
            }
            if (!visible) {
                dimmer.undim(container.listener, false);
            }
        }
    }

    @fdx
    public final void onShadowChanged(final ShadowChangedEvent shadowChangedEvent) {
        // Shadow changes only force a redraw of the shadow view, if present.
        if (StartPageContainerView.getShadowView(this.container) != null) {
            StartPageContainerView.getShadowView(this.container).invalidate();
        }
    }

    @fdx
    public final void onVisibilityChanged(final VisibilityEvent visibilityEvent) {
        // Any visibility change, shown or hidden, collapses an expanded container.
        if (StartPageContainerView.isExpanded(this.container)) {
            this.container.setExpanded(false);
        }
    }

    @fdx
    public final void onPageViewBound(final ViewWrapper viewWrapper) {
        // The bound view must carry a PageItem under the view_page_item tag; a missing tag makes
        // the call fail with a NullPointerException.
        final StartPageContainerView container = this.container;
        ((PageItem)viewWrapper.view.getTag(R.id.view_page_item)).onPageSelected(container.getExpandedOffset());
    }

    @fdx
    public final void onSearchFieldVisibilityChanged(final SearchFieldVisibilityEvent eventObject) {
        final StartPageContainerView container = this.container;
        final boolean visible = eventObject.visible;
        final View searchField = container.findViewById(R.id.search_field_container);
        // Hidden means INVISIBLE, so the field keeps its layout space.
        final int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        // A missing field or an unchanged visibility is left alone.
        if (searchField != null && searchField.getVisibility() != visibility) {
            ViewUtils.setVisibilityResettingAlpha(searchField, visibility);
        }
    }

    @fdx
    public final void onScrollToTop(final DisplayFlags eventObject) {
        // Acts only when the event's flag is set; the current scroll view then glides to the top,
        // keeping its horizontal position.
        if (eventObject.enabled) {
            final PageInfo scrollView = this.container.getCurrentScrollView();
            if (scrollView != null) {
                scrollView.smoothScrollTo(scrollView.getScrollX(), 0);
            }
        }
    }
}
