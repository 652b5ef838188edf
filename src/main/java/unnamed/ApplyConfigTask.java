/*
 * Carries a manager and a parsed config so that whichever thread runs it applies the config
 * through ExternalMarketingManager.dispatchConfig.
 */
package unnamed;

final class ApplyConfigTask
  implements Runnable
{
  final ExternalMarketingManager manager;
  final MarketingConfig config;
  
  ApplyConfigTask(ExternalMarketingManager paramManager, MarketingConfig paramMarketingConfig)
  {
    this.manager = paramManager;
    this.config = paramMarketingConfig;
  }
  
  @Override
  public final void run()
  {
    ExternalMarketingManager.dispatchConfig(this.manager, this.config);
  }
}
