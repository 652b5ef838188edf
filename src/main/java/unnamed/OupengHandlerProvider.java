package unnamed;

import android.content.Context;

/**
 * The first-party news provider's item service, one per process. It logs its click events.
 */
public final class OupengHandlerProvider extends ProviderHandler {
    private static OupengHandlerProvider instance;

    private OupengHandlerProvider() {
        super(NewsProviderType.OUPENG);
    }

    public static synchronized ItemHandler create(final Context context) {
        if (instance == null) {
            instance = new OupengHandlerProvider();
        }
        return instance;
    }
}
