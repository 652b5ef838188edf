/*
 * Ignores every click result; ToutiaoAdManager uses it when no callback is given.
 */
package unnamed;

final class NoopClickCallback implements ClickCallback {
    @Override
    public void onResult(int status) {
    }
}
