/*
 * Startup task whose run creates both marketing singletons, and creating them restores their saved
 * state.
 */
package unnamed;

final class MarketingCheckTask
  extends BaseRunnable
{
  MarketingCheckTask(RunnableCallback paramRunnableCallback)
  {
    super(paramRunnableCallback);
  }
  
  @Override
  public final void run()
  {
    MarketingCenter.getInstance();
    ExternalMarketingManager.getInstance();
  }
}
