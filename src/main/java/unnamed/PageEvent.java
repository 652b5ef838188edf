package unnamed;

/**
 * A snapshot of the data-saving proxy taken on each status check (ServiceStatsTask): its address
 * and whether it is reachable. TurboManager hands it to its page-load listener, which points the
 * browser at the proxy or stops it, and it is posted on the EventBus for the traffic-ping
 * subscribers (MarketingEventListener).
 */
public final class PageEvent {
    /** The proxy host. */
    public final String url;
    /** The proxy port, -1 when unknown. */
    public final int latency;
    private final TurboState state;

    PageEvent(int port, String host, TurboState state) {
        this.latency = port;
        this.url = host;
        this.state = state;
    }

    /** True when the proxy has a port and host and reports itself reachable. */
    public final boolean succeeded() {
        return this.state == TurboState.REACHABLE && this.latency > 0 && this.url != null && this.url.length() > 0;
    }
}
