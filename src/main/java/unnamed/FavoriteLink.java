/*
 * An item that also carries a link type and value; FavoriteStore indexes type 0 links by value and
 * type 1 links by the parsed number.
 */
package unnamed;

final class FavoriteLink extends FavoriteItem {
   final String linkValue;
   final int linkType;

   FavoriteLink(int parentId, int prevId, int orderId, String name, String url, int linkType, String linkValue) {
      super(parentId, prevId, orderId, name, url);
      this.linkType = linkType;
      this.linkValue = linkValue;
   }

   @Override
   final boolean isLink() {
      return true;
   }
}
