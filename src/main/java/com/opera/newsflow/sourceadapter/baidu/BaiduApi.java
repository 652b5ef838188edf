/*
 * Sends a content list request. requestData builds a signed PostData for the channel, serializes
 * it with the shared Gson, posts it as a UTF-8 JSON body and hands the response to a
 * BaiduResponseHandler wrapping the caller's callback. The Gson is built once and cached, reads
 * and writes only fields marked Expose, and parses BaiduNewsItem through its own adapter.
 */
package com.opera.newsflow.sourceadapter.baidu;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

import unnamed.BaiduNewsItemAdapter;
import unnamed.BaiduResponseHandler;
import unnamed.HttpClient2;
import unnamed.ResponseCallback;

public final class BaiduApi {
    private static Gson gson;
    /**
     * Carrier name to operator code, used by the network section of the request.
     */
    static Map<String, String> operatorCodes = new HashMap<>();

    static {
        operatorCodes.put("CMCC", "1");
        operatorCodes.put("TELECOM", "2");
        operatorCodes.put("UNICOM", "3");
    }

    public static void requestData(String channelId, ResponseCallback callback) {
        try {
            String json = buildGson().toJson(new BaiduApi$PostData(channelId));
            StringEntity entity = new StringEntity(json, "UTF-8");
            entity.setContentType("application/json");
            HttpClient2.post("http://api.cpu.baidu.com/api/v1/data/list", entity, "application/json",
                    new BaiduResponseHandler(callback));
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
    }

    public static Gson getGson() {
        return buildGson();
    }

    private static Gson buildGson() {
        if (gson == null) {
            gson = new GsonBuilder()
                    .registerTypeAdapter(BaiduNewsItem.class, new BaiduNewsItemAdapter())
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
        }
        return gson;
    }
}
