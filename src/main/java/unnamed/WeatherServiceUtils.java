/*
 * Builds an explicit Intent for the weather and search service, and checks whether the device runs
 * API level 11 or later.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.opera.android.ongoing.WeatherAndSearchService;

public final class WeatherServiceUtils {
    public static Intent createIntent(Context context) {
        return new Intent(context, WeatherAndSearchService.class);
    }

    public static boolean supportsHoneycomb() {
        return Build.VERSION.SDK_INT >= 11;
    }
}
