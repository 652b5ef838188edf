/*
 * Builds an AdShareFragment from a share result string, attaches the main activity, and posts a
 * switch that adds it.
 */
package unnamed;

final class ItemShareCallback extends ShareCallback {
    final ItemClickListener5 parent;

    ItemShareCallback(final ItemClickListener5 p) {
        parent = p;
    }

    @Override
    public final void onResult(final String result) {
        final AdShareFragment target = AdShareFragment.create(result);
        target.activity = AppEnvironment2.getMainActivity();
        EventBus.post(new FragmentSwitch(target, TransitionMode.Add, 0));
    }
}
