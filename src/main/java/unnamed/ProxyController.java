package unnamed;

import org.apache.http.HttpHost;

/**
 * Receives proxy updates from the {@link TurboNetworkController}.
 */
public interface ProxyController {

    void stop();

    /**
     * Called with the host only when the controller is not an ExtendedProxyController.
     */
    void connectTo(HttpHost proxy);
}
