package unnamed;

import java.util.ArrayList;

/**
 * The "wifiAps" list of a Baidu feed request: the nearby Wi-Fi access points. The app does not scan
 * for them, so it is sent as an empty JSON array.
 */
public final class WifiApList extends ArrayList<String> {
}
