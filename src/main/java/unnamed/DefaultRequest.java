package unnamed;

/**
 * HttpRequestHandler with no overrides; instances behave exactly like the base class.
 */
public class DefaultRequest extends HttpRequestHandler {
}
