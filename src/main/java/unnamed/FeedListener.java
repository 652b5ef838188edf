/*
 * Calls FeedDelegate forwards for FeedController to open items and refresh.
 */
package unnamed;

public interface FeedListener {
  public abstract void loadUrl(String url);

  public abstract void onActivated();

  public abstract void refreshIfStale();

  public abstract void syncStatus();

  public abstract void openItem(FlowItem flowitem);
}
