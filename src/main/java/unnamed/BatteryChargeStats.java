/*
 * Holds the fields for tracking a charging session, and on construction fills avgTimesPerLevel
 * from a JSON array of longs stored in the "batteryChargingData" shared preferences.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;

public final class BatteryChargeStats
{
  public boolean charging;
  public ArrayList<Long> avgTimesPerLevel;
  public BatteryIntent startSample;
  public BatteryIntent lastSample;
  public long startTime;
  public long lastTime;
  public ArrayList<BatteryIntent> samples = new ArrayList();
  
  public BatteryChargeStats()
  {
    loadAvgTimes();
  }
  
  /**
   * Reads the stored array under the key spelled "avgTimesPerlLevel". A missing value leaves the
   * list empty, and a parse error ends the loop silently, keeping any elements already added.
   */
  private void loadAvgTimes()
  {
    int i = 0;
    if (this.avgTimesPerLevel == null) {
      this.avgTimesPerLevel = new ArrayList();
    }
    String str = AppEnvironment2.getAppContext().getSharedPreferences("batteryChargingData", 0).getString("avgTimesPerlLevel", null);
    if (str != null) {
      try
      {
        JSONArray localJSONArray = new JSONArray(str);
        while (i < localJSONArray.length())
        {
          this.avgTimesPerLevel.add(Long.valueOf(localJSONArray.getLong(i)));
          i++;
        }
        return;
      }
      catch (Exception localException) {}
    }
  }
}
