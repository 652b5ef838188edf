/*
 * Keeps the badge bar's page index in step with the pager. While scrolling it takes the page that
 * is more than half in view, and on selection it takes the chosen page. Only when that page
 * differs from the stored pageIndex does it re-pad the bar and record the new index.
 */
package unnamed;

import com.opera.android.startpage.OupengStartPageViewPager;

public final class OupengPageChangeListener extends PageChangeListener2 {
    final OupengStartPageViewPager pager;

    public OupengPageChangeListener(OupengStartPageViewPager pagerParam) {
        super(pagerParam);
        pager = pagerParam;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (pager.content == null) {
            return;
        }
        NightModeBadgeLayout pageLayout = (NightModeBadgeLayout) pager.content;
        // Position 2 with offset 0.6 gives page 3; an offset of exactly 0.5 stays on page 2.
        int idx = (positionOffset > 0.5F) ? position + 1 : position;
        if (pageLayout.pageIndex != idx) {
            pageLayout.updatePadding(idx);
            pageLayout.pageIndex = idx;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
        if (pager.content == null) {
            return;
        }
        NightModeBadgeLayout pageLayout = (NightModeBadgeLayout) pager.content;
        if (pageLayout.pageIndex != position) {
            pageLayout.updatePadding(position);
            pageLayout.pageIndex = position;
        }
    }
}
