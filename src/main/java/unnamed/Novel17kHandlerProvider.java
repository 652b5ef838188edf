package unnamed;

import android.content.Context;

/**
 * The Novel17k provider's item service, one per process. It logs the provider's click events.
 */
public final class Novel17kHandlerProvider extends ProviderHandler {
    private static Novel17kHandlerProvider instance;

    private Novel17kHandlerProvider() {
        super(NewsProviderType.NOVEL_17K);
    }

    public static synchronized ItemHandler create(final Context context) {
        if (instance == null) {
            instance = new Novel17kHandlerProvider();
        }
        return instance;
    }
}
