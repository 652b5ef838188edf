package unnamed;

/**
 * A web site's domain, such as "www.example.com".
 */
public final class DomainEntry {
    public final String domain;

    public DomainEntry(String domain) {
        this.domain = domain;
    }
}
