/*
 * Callbacks that PingStats uses to read settings from its owner and report ping results.
 * GiftManager implements them.
 */
package unnamed;

abstract interface PingHost
{
  public abstract String getParam(String paramString);
  
  public abstract void requestPing();
  
  public abstract int getIntParam(String paramString);
  
  public abstract void onPingFailed();
  
  public abstract boolean parseResponse(String paramString);
}
