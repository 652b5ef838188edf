/*
 * Stores a newly issued access token for its channel and then tells the click callback. Only a 0
 * code with a non-empty token is saved and reported as 0. Any other outcome, including a network
 * failure, reaches the callback as -1.
 */
package unnamed;

import android.text.TextUtils;

final class TokenCallbackImpl implements TokenCallback {
    final ToutiaoAdManager manager;
    final ClickCallback callback;
    final String channel;

    TokenCallbackImpl(ToutiaoAdManager manager, ClickCallback callback, String channel) {
        this.manager = manager;
        this.callback = callback;
        this.channel = channel;
    }

    @Override
    public void onToken(int status, String token, long ttl) {
        if (!TextUtils.isEmpty(token) && status == ToutiaoAdManager.ErrorReason.SUCCEDED) {
            manager.saveToken(channel, token, ttl);
            callback.onResult(status);
        } else {
            callback.onResult(-1);
        }
    }
}
