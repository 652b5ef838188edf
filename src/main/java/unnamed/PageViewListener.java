/*
 * Counts each visited page into PingStats.pageViews, stores the total as "pv" in UserInfo, and
 * lets maybePing decide whether to request a ping. Title and removal events are ignored.
 */
package unnamed;

final class PageViewListener
  extends HistoryListener
{
  final PingStats stats;
  
  PageViewListener(PingStats paramStats)
  {
    this.stats = paramStats;
  }
  
  @Override
  public final void onPageVisited(int paramInt)
  {
    UserInfo localUserInfo = UserInfo.getInstance();
    int m = 1 + this.stats.pageViews;
    this.stats.pageViews = m;
    localUserInfo.values.putInt("pv", m);
    localUserInfo.scheduleSave();
    this.stats.maybePing();
  }
  
  @Override
  public final void onPageTitleChanged(int paramInt, String paramString) {}
  
  @Override
  public final void onPageRemoved(int paramInt) {}
}
