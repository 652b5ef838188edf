/*
 * Hides the letter overlay (8 is GONE). LetterSelectListener posts this task to run 1500 ms after
 * the latest letter pick.
 */
package unnamed;

final class HideToastTask implements Runnable {
    final CitySelectFragment fragment;

    private HideToastTask(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    HideToastTask(CitySelectFragment fragment, byte stub) {
        this(fragment);
    }

    public final void run() {
        this.fragment.toast.setVisibility(8);
    }
}
