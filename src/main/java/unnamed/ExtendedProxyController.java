package unnamed;

/**
 * A {@link ProxyController} that is not handed the proxy host directly.
 */
public interface ExtendedProxyController extends ProxyController {
}
