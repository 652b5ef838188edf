/*
 * Immutable wrapper that holds one search result in its tab field.
 */
package unnamed;

public class ItemHolder2 {
   public final SearchResult tab;

   public ItemHolder2(SearchResult tab) {
      this.tab = tab;
   }
}
