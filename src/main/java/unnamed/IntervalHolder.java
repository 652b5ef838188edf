/*
 * Carries the interval in hours parsed by ConfigRequest to ApplyIntervalTask.
 */
package unnamed;

final class IntervalHolder {
    IntervalHolder() {
    }

    int intervalHours;
}
