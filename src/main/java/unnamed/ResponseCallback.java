package unnamed;

import com.opera.newsflow.sourceadapter.baidu.BaiduApi$ResponseData;

/**
 * Result of one request to the Baidu content API, on the main thread.
 */
public interface ResponseCallback {
    /**
     * The API answered with code 0; data holds its news items and ads.
     */
    void onSuccess(BaiduApi$ResponseData data);

    /**
     * code is the API's error code, or the HTTP status (0 when there was no answer).
     */
    void onFailure(int code, String message);
}
