/*
 * Pages the engines that support the omni-bar scope through a view pager; each page is a grid with
 * an EngineGridAdapter over an eight-engine slice. The constructor loads the list and registers
 * with SearchEngineManager, and onChanged reloads it and notifies the pager. Every grid reaches
 * this adapter's listener through its owner reference.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.opera.android.SearchEnginePanelViewPager;

import java.util.ArrayList;
import java.util.Iterator;

public final class SearchEnginePagerAdapter extends PagerAdapter implements ScopeListener {
   @Override
   public final boolean appliesTo(SearchScope scope) {
      return scope.support(SearchScope.OMNI_BAR);
   }

   // Eight engines per page.
   @Override
   public final int getCount() {
      // Rounds up: 17 engines give (17 + 7) / 8 = 3 pages, 16 give 2, and an empty list gives 0.
      return (this.engines.size() + 8 - 1) / 8;
   }

   private void loadEngines() {
      SearchEngineManager manager = SearchEngineManager.getInstance();
      SearchScope scope = SearchScope.OMNI_BAR;
      ArrayList<SearchEngine> supported = new ArrayList<>();
      Iterator<SearchEngine> candidates = manager.engines.iterator();

      while (candidates.hasNext()) {
         SearchEngine engine = candidates.next();
         if (engine.supportsScope(scope)) {
            supported.add(engine);
         }
      }

      // A fresh list is built on every load, so slices handed to grids earlier still view the old
      // list.
      this.engines = new ArrayList<>(supported.size());
      Iterator<SearchEngine> iterator = supported.iterator();

      while (iterator.hasNext()) {
         this.engines.add(iterator.next());
      }

   }

   @Override
   public final Object instantiateItem(ViewGroup container, int position) {
      View page = LayoutInflater.from(AppEnvironment2.getMainActivity()).inflate(2130968798, container, false);
      GridView grid = (GridView)page.findViewById(2131558768);
      // Since + binds tighter than <<, position + 1 << 3 is (position + 1) * 8, and position << 3
      // is position * 8; page 2 starts at engine 16.
      grid.setAdapter(new EngineGridAdapter(this, this.engines.subList(position << 3, MathUtils.clamp(position << 3, position + 1 << 3, this.engines.size()))));
      container.addView(page);
      return page;
   }

   @Override
   public final boolean isViewFromObject(View view, Object object) {
      return object == view;
   }

   @Override
   public final void onChanged() {
      this.loadEngines();
      this.notifyDataSetChanged();
   }

   @Override
   public final void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View)object);
   }

   private ArrayList<SearchEngine> engines;
   final EngineSelectedListener listener;
   private SearchEnginePanelViewPager viewPager;

   public SearchEnginePagerAdapter(SearchEnginePanelViewPager viewPager, EngineSelectedListener listener) {
      this.viewPager = viewPager;
      this.listener = listener;
      // Engines load before registering, so getCount works before the first change notification.
      this.loadEngines();
      SearchEngineManager.getInstance().addListener(this);
   }
}
