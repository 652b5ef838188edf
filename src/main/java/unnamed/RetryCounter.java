/*
 * Counts consecutive failed syncs; onError retries while the count is below three, and a
 * successful response resets it to zero.
 */
package unnamed;

final class RetryCounter
{
    final LinkClient controller;
    int retries;
    
    private RetryCounter(final LinkClient controller) {
        this.controller = controller;
        this.retries = 0;
    }
    
    RetryCounter(final LinkClient controller, final byte ignored) {
        this(controller);
    }
}
