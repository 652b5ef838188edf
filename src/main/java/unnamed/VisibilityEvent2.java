/*
 * Event that FeedController.setPlaying posts, carrying the page's new visibility.
 */
package unnamed;

public class VisibilityEvent2 {

  public boolean visible;

  public VisibilityEvent2(boolean visible) {
    this.visible = visible;
  }
}
