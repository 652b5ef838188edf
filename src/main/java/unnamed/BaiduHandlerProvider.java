package unnamed;

import android.content.Context;

/**
 * The Baidu provider's item service, one per process. It logs the provider's click events.
 */
public final class BaiduHandlerProvider extends ProviderHandler {
    private static BaiduHandlerProvider instance;

    private BaiduHandlerProvider() {
        super(NewsProviderType.BAIDU);
    }

    public static synchronized ItemHandler create(final Context context) {
        if (instance == null) {
            instance = new BaiduHandlerProvider();
        }
        return instance;
    }
}
