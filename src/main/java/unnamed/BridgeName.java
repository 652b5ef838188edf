package unnamed;

/**
 * JavaScript bridges that are added to every browser WebView; listeners registered with
 * WebViewHelper.addListener add the bridge object for their name.
 */
public enum BridgeName {
    NATIVE_SHARE,
    NETWORK_INFO,
    OUPENG_BROWSER
}
