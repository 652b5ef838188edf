/*
 * Keeps event records as one JSON array string under a single key in a preferences store that
 * openStore opens on each call. loadRecords and saveRecords are synchronized on the class.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

public final class StatisticsStorage
{
    static synchronized JSONArray loadRecords()
    {
        PrefsWrapper prefs = openStore();
        try
        {
            String records = prefs.getString("statistic_records_key", "");
            // An empty string means nothing is stored; both that case and data that fails to parse
            // as JSON return null.
            if (!records.equals(""))
            {
                return new JSONArray(records);
            }
        }
        catch (JSONException ignored)
        { }
        return null;
    }

    static synchronized void saveRecords(JSONArray records)
    {
        if (records == null)
        {
            // Saving null clears the store through clearRecords.
            clearRecords();
        }
        else
        {
            PrefsWrapper prefs = openStore();
            prefs.putString("statistic_records_key", records.toString(), false);
            prefs.commit();
        }
    }

    static void clearRecords()
    {
        PrefsWrapper prefs = openStore();
        prefs.clear();
        prefs.commit();
    }

    private static PrefsWrapper openStore()
    {
        return new PrefsWrapper("multi_process_event_logger", AppEnvironment2.getAppContext(), 4);
    }
}
