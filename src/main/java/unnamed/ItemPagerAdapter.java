package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * PagerAdapter whose pages are plain views: each page's view is created when the pager needs it,
 * added to the pager and handed back as the page's object, and removed and released when the
 * pager drops it. When the data set changes every view is dropped and made again for its new
 * position, so a page that moved is never added twice.
 */
public abstract class ItemPagerAdapter extends PagerAdapter {
    abstract View createView(int position);

    abstract void destroyView(View view);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView(position);
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        destroyView(view);
    }
}
