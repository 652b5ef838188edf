/*
 * Forwards bus events to GiftManager: page and session events trigger time checks, traffic events
 * update the counters, and a read note is marked as seen.
 */
package unnamed;

final class MarketingEventListener
{
  final GiftManager manager;
  
  private MarketingEventListener(GiftManager paramManager)
  {
    this.manager = paramManager;
  }
  
  MarketingEventListener(GiftManager paramManager, byte paramByte)
  {
    this(paramManager);
  }
  
  @Subscribe
  public final void onUserChanged(UserChangedEvent paramEvent)
  {
    LoginManager.getInstance().syncUserInfo((Runnable)null);
  }
  
  @Subscribe
  public final void onPageEvent(PageEvent paramEvent)
  {
    this.manager.checkPingTime();
  }
  
  @Subscribe
  public final void onSessionEvent(SessionEvent paramEvent)
  {
    this.manager.checkPingTime();
  }
  
  @Subscribe
  public final void onTurboSaved(TurboTrafficEvent paramEvent)
  {
    PingStats localStats = this.manager.stats;
    // Example: originalBytes 1000 and compressedBytes 300 add 1000 to turboUsage and 700 to
    // turboSaved.
    long l1 = paramEvent.originalBytes;
    long l2 = paramEvent.originalBytes - paramEvent.compressedBytes;
    localStats.turboUsage = l1 + localStats.turboUsage;
    localStats.turboSaved += l2;
    UserInfo.getInstance().putLong("turbo_usage", localStats.turboUsage);
    UserInfo.getInstance().putLong("turbo_saved", localStats.turboSaved);
    // The counters are persisted before maybePing can request a ping.
    localStats.maybePing();
  }
  
  @Subscribe
  public final void onResetRequest(NoteReadEvent paramEvent)
  {
    GiftManager localManager = this.manager;
    // Saves and announces only a change of the read marker. NoteChangedEvent(-1, null) tells
    // listeners that no unread note remains.
    if (localManager.lastNoteId != localManager.currentNoteId)
    {
      localManager.lastNoteId = localManager.currentNoteId;
      localManager.saveState();
      EventBus.post(new NoteChangedEvent(-1, null));
    }
    this.manager.pingIfEligible();
    LoginManager.getInstance().syncUserInfo(null);
    EventBus.post(new AccountRefreshEvent());
  }
}
