/*
 * The folder stored under id -1, with no previous sibling and no name.
 */
package unnamed;

final class RootFolder extends FavoriteFolder {
   RootFolder() {
      super(-1, -1, (String)null);
   }
}
