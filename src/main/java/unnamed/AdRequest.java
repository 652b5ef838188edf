package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * What AdFetchTask sends: the slots, the device description and the connection timeouts.
 */
public final class AdRequest {
    final Context context;
    final String requestId = UUID.randomUUID().toString();
    final List<AdSlot> adSlots = new ArrayList<>();
    final ScreenSize screenSize;
    final String imei;
    final String androidId;
    final String operatorId;
    final String packageName;
    final String ip;
    /**
     * One "key=value" pair added to the request URL and to each ad's tracking URLs, or null.
     */
    final String extraQuery;
    Map<String, String> headers;
    int connectTimeout = 10000;
    int readTimeout = 10000;
    /**
     * The task sending this request, until it finishes or is cancelled.
     */
    AsyncTask currentTask;

    public AdRequest(Context context, String extraQuery) {
        this.context = context;
        this.extraQuery = extraQuery;
        screenSize = DeviceInfo.getScreenSize(context);
        imei = DeviceInfo.getImei(context);
        androidId = DeviceInfo.getAndroidId(context);
        operatorId = DeviceInfo.getOperatorId(context);
        packageName = DeviceInfo.getAppPackageName(context);
        ip = DeviceInfo.getIpAddress2(context);
    }

    public AdRequest addSlot(AdSlot slot) {
        adSlots.add(slot);
        return this;
    }
}
