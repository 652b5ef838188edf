/*
 * Click handler on the refresh hint: it hides the hint, then starts a refresh through
 * refreshDelayed.
 */
package unnamed;

import android.view.View;

final class RetryClickListener2 implements View.OnClickListener {
  final FeedController owner;

  RetryClickListener2(FeedController feedController) {
    this.owner = feedController;
  }

  @Override
  public final void onClick(View view) {
    owner.contentView.hideHint();
    owner.refreshDelayed();
  }
}
