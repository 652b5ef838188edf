/*
 * Ad click callback that, asked to open a URL, builds a web view fragment for it, makes the main
 * activity its host and posts a fragment switch that adds it.
 */
package unnamed;

final class ActionCallback3 extends AdClickCallback {
    final ItemClickListener4 listener;

    ActionCallback3(ItemClickListener4 itemClickListener4) {
        listener = itemClickListener4;
    }

    @Override
    public final void onOpenUrl(String str) {
        WebViewFragment fragment = WebViewFragment.newInstance(str);
        fragment.hostActivity = AppEnvironment2.getMainActivity();
        EventBus.post(new FragmentSwitch(fragment, TransitionMode.Add, 0));
    }
}
