/*
 * Builds, under the class lock, the shared "MarketingCenter" preferences and the GiftManager that
 * uses them, and offers a time-check entry point. scheduleCheck queues a startup task that creates
 * both this and ExternalMarketingManager.
 */
package unnamed;

import com.opera.android.settings.SettingsManager;

public final class MarketingCenter
{
  private static MarketingCenter instance = null;
  private PrefsWrapper preferences;
  private GiftManager giftManager;
  
  private MarketingCenter() {}
  
  public static synchronized MarketingCenter getInstance()
  {
    if (instance == null)
    {
      MarketingCenter localMarketingCenter = new MarketingCenter();
      instance = localMarketingCenter;
      localMarketingCenter.preferences = new PrefsWrapper("MarketingCenter");
      SettingsManager localSettingsManager = SettingsManager.getInstance();
      // Data stored by versions before 36 is dropped on upgrade
      if ((localSettingsManager.isVersionNameChanged(AppEnvironment2.getAppContext())) && (localSettingsManager.savedVersionCode < 36))
      {
        // Clearing and committing happen before GiftManager is built, so it starts from defaults
        // rather than old values.
        localMarketingCenter.preferences.clear();
        localMarketingCenter.preferences.commit();
      }
      localMarketingCenter.giftManager = new GiftManager(localMarketingCenter.preferences);
    }
    return instance;
  }
  
  /** Pings the gift server now if its next ping is due. */
  public final void pingIfDue()
  {
    this.giftManager.checkPingTime();
  }

  public static void scheduleCheck()
  {
    // ForceMarketingCenterCheck is the callback handed to the task's base class.
    StartupTaskManager.getInstance().post(new MarketingCheckTask(RunnableCallback.ForceMarketingCenterCheck));
  }
}
