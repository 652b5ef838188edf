/*
 * Plain holder filled by ExternalMarketingManager.parseConfig. The byte constructor only gives
 * other classes access to the private one.
 */
package unnamed;

import java.util.Date;

final class MarketingConfig
{
  String id;
  String title;
  String desc;
  String url;
  String okButton;
  String cancelButton;
  String resourceFileName;
  boolean enabled;
  boolean limited;
  int maxApiLevel;
  String cpuArch;
  boolean wifiOnly;
  Date validFrom;
  Date validThru;
  
  private MarketingConfig() {}
  
  MarketingConfig(byte paramByte)
  {
    this();
  }
}
