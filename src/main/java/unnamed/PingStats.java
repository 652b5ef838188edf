/*
 * Tracks page views and traffic since the last report, decides when to ask its PingHost for a
 * ping, and signs request bodies. maybePing compares the counts against the thresholds GiftManager
 * sets. handleResponse, reached from PingResponseCallback, resets the counters after a success.
 * After repeated failures it instead moves the last-seen marks up to the current totals, so a
 * fresh threshold's worth of activity is needed. The counters are mirrored to UserInfo.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class PingStats
{
  PingHost host;
  int pagesPerPing;
  int bytesPerPing;
  boolean requestPending;
  /**
   * A copy of GiftManager's retry count, taken when the request is sent.
   */
  int retryCount;
  private int lastPageViews;
  private int lastTurboUsage;
  private String lastTid;
  boolean reactionEnabled;
  long turboUsage;
  long turboSaved;
  int pageViews;
  
  /**
   * Restores the counters from UserInfo, and reaction defaults to false when it was never stored.
   * Page visits reach maybePing through the listener registered here.
   */
  PingStats()
  {
    ValueEntry localValueEntry = UserInfo.getInstance().values.values.get("reaction");
    this.reactionEnabled = localValueEntry != null ? localValueEntry.getBoolean() : false;
    this.turboUsage = UserInfo.getInstance().getLong("turbo_usage");
    this.turboSaved = UserInfo.getInstance().getLong("turbo_saved");
    this.pageViews = UserInfo.getInstance().getInt("pv");
    HistoryManager.getInstance().addListener(new PageViewListener(this));
  }
  
  static void handleResponse(PingStats paramStats, int paramInt, String paramString)
  {
    // A 200 status counts as success even when parseResponse returns false, so the counters are
    // reset either way.
    if (paramInt == 200)
    {
      paramStats.host.parseResponse(paramString);
      paramStats.onPingFinished(true);
      return;
    }
    paramStats.host.onPingFailed();
    // The pending state is cleared only when the failed request had a retryCount of 2 or more.
    // Earlier failures keep requestPending true while GiftManager retries.
    if (paramStats.retryCount >= 2) {
      paramStats.onPingFinished(false);
    }
  }
  
  private void onPingFinished(boolean paramBoolean)
  {
    this.lastTid = null;
    this.requestPending = false;
    if (paramBoolean)
    {
      resetCounters();
      return;
    }
    // Marks the current totals as reported. For example, with pagesPerPing 5 and pageViews 12,
    // maybePing then needs pageViews above 17.
    this.lastTurboUsage = ((int)this.turboUsage);
    this.lastPageViews = this.pageViews;
  }
  
  /**
   * Merges nested objects into one flat map keyed by leaf name. Other values, arrays included,
   * become String.valueOf text, and duplicate leaf names keep whichever value is put last.
   */
  private Map<String, String> flattenJson(JSONObject paramJSONObject)
    throws JSONException
  {
    HashMap localHashMap = new HashMap();
    Iterator localIterator = paramJSONObject.keys();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      Object localObject = paramJSONObject.get(str);
      if ((localObject instanceof JSONObject)) {
        localHashMap.putAll(flattenJson((JSONObject)localObject));
      } else {
        localHashMap.put(str, String.valueOf(localObject));
      }
    }
    return localHashMap;
  }
  
  // Timestamp followed by the first and last 8 hex digits of an MD5 over the sorted, flattened fields
  final String buildSignature(JSONObject paramJSONObject)
    throws JSONException
  {
    int m = paramJSONObject.length();
    String str3 = null;
    if (m > 0)
    {
      Map localMap = flattenJson(paramJSONObject);
      ArrayList localArrayList = new ArrayList(localMap.keySet());
      Collections.sort(localArrayList);
      Iterator localIterator = localArrayList.iterator();
      String str1 = "";
      while (localIterator.hasNext())
      {
        String str2 = (String)localIterator.next();
        // Each sorted key adds a line such as "(ver)[2.1]\n", so the string does not depend on the
        // JSON key order.
        str1 = str1 + "(" + str2 + ")" + "[" + (String)localMap.get(str2) + "]" + "\n";
      }
      // The same timestamp goes into the hash input and at the front of the result.
      String str4 = String.valueOf(System.currentTimeMillis());
      String str5 = DataUtils.hashString(str1 + str4, "MD5");
      if (str5 != null) {
        str3 = str4 + str5.substring(0, 8) + str5.substring(-8 + str5.length(), -8 + str5.length() + 8);
      }
    }
    return str3.toUpperCase(Locale.US);
  }
  
  final void maybePing()
  {
    // Example: with pagesPerPing 5 and lastPageViews 0, the sixth page view (6 − 0 > 5) requests a
    // ping. Thresholds of 0 or less are ignored, and nothing is requested while a request is
    // pending or reaction is off.
    if ((!this.requestPending) && (this.reactionEnabled) && (((this.pagesPerPing > 0) && (this.pageViews - this.lastPageViews > this.pagesPerPing)) || ((this.bytesPerPing > 0) && (this.turboUsage - this.lastTurboUsage > this.bytesPerPing)))) {
      this.host.requestPing();
    }
  }
  
  /**
   * Clears the traffic counters and last-seen marks, in UserInfo as well, and leaves pageViews as
   * it is.
   */
  final void resetCounters()
  {
    this.lastPageViews = 0;
    this.lastTurboUsage = 0;
    this.turboSaved = 0L;
    this.turboUsage = 0L;
    UserInfo.getInstance().putLong("turbo_usage", 0L);
    UserInfo.getInstance().putLong("turbo_saved", 0L);
  }
}
