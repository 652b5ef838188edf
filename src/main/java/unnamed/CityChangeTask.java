/*
 * Runs on the UI thread after a city pick. It posts a CityChangedEvent only when the stored city
 * actually changed, then always returns to the city search fragment.
 */
package unnamed;

final class CityChangeTask implements Runnable {
    final CitySelectFragment fragment;
    final boolean changed;
    final String city;

    CityChangeTask(CitySelectFragment fragment, boolean changed, String city) {
        this.fragment = fragment;
        this.changed = changed;
        this.city = city;
    }

    public final void run() {
        if (this.changed) {
            EventBus.post(new CityChangedEvent(this.city));
        }

        this.fragment.openCitySearch();
    }
}
