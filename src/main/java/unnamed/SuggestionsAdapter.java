/*
 * List adapter for the suggestion rows. refresh copies up to maxItems of the inherited results
 * into visibleItems and remembers the first highlighted one. It then notifies its single observer
 * and posts an AdapterHolder event, which lets the popup show or hide its list. getView builds
 * rows from visibleItems and passes them the current query, giving the highlighted row the active
 * search engine's filter text.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.Iterator;
import java.util.Vector;

public class SuggestionsAdapter extends SuggestionSettings implements ListAdapter {
   public final Vector<SearchResult> visibleItems = new Vector<>(10);
   public final SuggestionSource source;
   protected DataSetObserver observer;
   public boolean fromSearch;
   /**
    * Position of the first highlighted result among the visible items, or -1 when there is none.
    */
   public int highlightIndex = -1;

   public SuggestionsAdapter(SuggestionSource source, SearchEngineProvider provider) {
      super(provider);
      this.source = source;
   }

   public int maxItems() {
      return 10;
   }

   public SuggestionItemView2 createView(SearchResult result, View convertView, ViewGroup parent) {
      return SuggestionItemView2.obtainView(result, convertView, parent, this.source, this.fromSearch);
   }

   @Override
   public boolean areAllItemsEnabled() {
      return true;
   }

   @Override
   public final void refresh() {
      this.highlightIndex = -1;
      this.visibleItems.clear();
      // Walks results in order. count is at most results.size(), so next() never runs past the
      // end; with 14 results, only the first 10 are copied.
      Iterator<SearchResult> iterator = this.results.iterator();
      int count = this.getCount();

      for(int position = 0; position < count; ++position) {
         SearchResult result = iterator.next();
         this.visibleItems.add(result);
         // Only the first highlighted result is recorded.
         if(this.highlightIndex < 0 && result.isHighlighted()) {
            this.highlightIndex = position;
         }
      }

      if(this.observer != null) {
         this.observer.onChanged();
      }

      EventDispatcher.post(new AdapterHolder(this));
   }

   @Override
   public int getCount() {
      // Caps the row count at maxItems, which subclasses can override to change the cap.
      return Math.min(this.maxItems(), this.results.size());
   }

   @Override
   public Object getItem(int position) {
      // Items are not exposed through getItem; rows read visibleItems directly.
      return null;
   }

   @Override
   public long getItemId(int position) {
      return (long)position;
   }

   @Override
   public int getItemViewType(int position) {
      int viewType;
      // Positions outside visibleItems report -1.
      if(position >= 0 && position < this.visibleItems.size()) {
         viewType = SuggestionItemView2.getViewType(this.visibleItems.get(position));
      } else {
         viewType = -1;
      }

      return viewType;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      SuggestionItemView2 itemView = this.createView(this.visibleItems.get(position), convertView, parent);
      // Only the highlighted row gets filter text; every other row has it cleared, because
      // recycled rows may still carry it.
      if(position == this.highlightIndex) {
         itemView.setFilterText(this.searchEngineProvider.getActiveSearchEngine().getFilterText());
      } else {
         itemView.setFilterText(null);
      }

      CharSequence query = this.query;
      itemView.setText(query);
      return itemView;
   }

   @Override
   public int getViewTypeCount() {
      return 2;
   }

   @Override
   public boolean hasStableIds() {
      return false;
   }

   @Override
   public boolean isEmpty() {
      int count = this.getCount();
      boolean empty;
      if(count == 0) {
         empty = true;
      } else {
         empty = false;
      }

      return empty;
   }

   @Override
   public boolean isEnabled(int position) {
      return true;
   }

   @Override
   public void registerDataSetObserver(DataSetObserver observer) {
      // Only one observer is held: registering replaces it, and unregistering clears it whichever
      // observer is passed.
      this.observer = observer;
   }

   @Override
   public void unregisterDataSetObserver(DataSetObserver observer) {
      this.observer = null;
   }
}
