/*
 * Event that carries the newly chosen city name to bus subscribers.
 */
package unnamed;

class CityChangedEvent {
    final String city;

    CityChangedEvent(String city) {
        this.city = city;
    }
}
