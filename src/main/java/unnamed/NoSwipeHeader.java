/*
 * Header holder on the presenter's RecyclerView that prepare installs in the FeedLayout; it
 * reports the header as not sticky.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

final class NoSwipeHeader extends HeaderHolderBase {
  final FeedController owner;

  NoSwipeHeader(FeedController feedController, RecyclerView recyclerView) {
    super(recyclerView);
    owner = feedController;
  }

  @Override
  public final boolean isHeaderSticky() {
    return false;
  }
}
