/*
 * Network section of the request body, filled from live device state when constructed: a
 * connection code, a carrier code, the cell id, a Wi-Fi access point list and a cookie field.
 */
package com.opera.newsflow.sourceadapter.baidu;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import unnamed.AppEnvironment2;
import unnamed.DeviceInfoUtils;
import unnamed.JsonModel;
import unnamed.WifiApList;

@JsonModel
public final class BaiduApi$PostData$Data$Network {
    @SerializedName("connectionType")
    @Expose
    final String connectionType;
    @SerializedName("operatorType")
    @Expose
    final String operatorType;
    @SerializedName("cellularId")
    @Expose
    final String cellularId;
    @SerializedName("wifiAps")
    @Expose
    final WifiApList wifiAps;
    @SerializedName("cookie")
    @Expose
    final String cookie;

    BaiduApi$PostData$Data$Network() {
        String connectionCode;
        // With no connection the generation is not queried and the code is "0"; otherwise each
        // known generation has its own code, and any other value falls to "999".
        if (!DeviceInfoUtils.isConnected(AppEnvironment2.getAppContext())) {
            connectionCode = "0";
        } else {
            switch (DeviceInfoUtils.getNetworkGeneration(AppEnvironment2.getAppContext())) {
                case TYPE_CELL_UNKNOWN:
                    connectionCode = "1";
                    break;
                case TYPE_2G:
                    connectionCode = "2";
                    break;
                case TYPE_3G:
                    connectionCode = "3";
                    break;
                case TYPE_4G:
                    connectionCode = "4";
                    break;
                case WIFI:
                    connectionCode = "100";
                    break;
                case ETHERNET:
                    connectionCode = "101";
                    break;
                default:
                    connectionCode = "999";
            }
        }
        this.connectionType = connectionCode;
        // The first element of the carrier info is looked up in BaiduApi.operatorCodes, so
        // "UNICOM" gives "3"; a non-empty unknown name gives "99" and an empty or null one gives
        // "0". Touching BaiduApi here runs its static block, so the map is filled before the
        // lookup.
        String opt = DeviceInfoUtils.getCarrierInfo(AppEnvironment2.getAppContext())[0];
        if (!TextUtils.isEmpty(opt)) {
            this.operatorType = BaiduApi.operatorCodes.containsKey(opt) ? BaiduApi.operatorCodes.get(opt) : "99";
        } else {
            this.operatorType = "0";
        }
        this.cellularId = DeviceInfoUtils.getCellId(AppEnvironment2.getAppContext());
        this.wifiAps = new WifiApList();
        this.cookie = "";
    }
}
