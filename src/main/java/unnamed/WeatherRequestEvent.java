package unnamed;

/**
 * Asks the weather card for weather; with refresh set it fetches when no weather is stored yet.
 */
public final class WeatherRequestEvent {
    public final boolean refresh;

    public WeatherRequestEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
