/*
 * An empty type with no state; only this package can construct it.
 */
package unnamed;

public final class UrlHandler4
{
    UrlHandler4() {

    }
}
