/*
 * AsyncTask that appends event records to StatisticsStorage off the calling thread;
 * EventLogger.flushRecords later replays and clears them.
 */
package unnamed;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SaveRecordsTask extends AsyncTask<JSONObject, Void, Void>
{
    // Appends each event record to the shared statistics storage.
    @Override
    protected final Void doInBackground(JSONObject[] array)
    {
        if (array != null)
        {
            for (JSONObject obj : array)
            {
                // The array is reloaded and saved again for each record, so each save keeps what
                // earlier iterations appended; null, meaning nothing stored or unreadable data,
                // starts a fresh array.
                JSONArray records = StatisticsStorage.loadRecords();
                if (records == null)
                {
                    records = new JSONArray();
                }
                records.put(obj);
                StatisticsStorage.saveRecords(records);
            }
        }
        return null;
    }
}
