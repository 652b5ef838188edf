package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * PageAdapter tags and adds the view from createView, then calls onViewAttached. It calls onDetach
 * when the pager destroys that view.
 */
public interface PageItem
{
    /**
     *
     * @param inflater inflates the view
     * @param parent the parent the view will belong to
     * @return the view
     */
    public View createView(LayoutInflater inflater, ViewGroup parent);

    public void onViewAttached(View view);
    public void onDetach();

    /**
     * PageAdapter matches this id against uri "idx" values.
     */
    public int getPageId();

    public String getTitle(Context context);

    public void onPageSelected(int position);
    public void onRefresh();
    public void onResume();
    public void onPause();

    public void setListener(OffsetChangeListener listener);
    public void onPageMoved(int oldPos, int newPos);

    public PageInfo getInfo();
}
