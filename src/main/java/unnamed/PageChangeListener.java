/*
 * Fans one ViewPager listener out to many: register this on the pager once, then add observers.
 * Each callback walks the list in the order the observers were added.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands every page change of a ViewPager to each added observer, in the order they were added.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    private final List<ViewPager.OnPageChangeListener> observers =
            new ArrayList<ViewPager.OnPageChangeListener>();

    private PageChangeListener() {
    }

    /**
     * The byte argument is ignored; this constructor only exposes the private one.
     */
    public PageChangeListener(byte unused) {
        this();
    }

    public final void addObserver(ViewPager.OnPageChangeListener observer) {
        // Duplicates are kept, so an observer added twice is called twice per event.
        observers.add(observer);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Adding an observer from inside a callback changes the list mid-iteration, and
        // ArrayList's iterator then throws ConcurrentModificationException.
        for (ViewPager.OnPageChangeListener observer : observers) {
            observer.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        for (ViewPager.OnPageChangeListener observer : observers) {
            observer.onPageSelected(position);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        for (ViewPager.OnPageChangeListener observer : observers) {
            observer.onPageScrollStateChanged(state);
        }
    }
}
