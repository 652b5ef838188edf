/*
 * Holds two update endpoint strings chosen by comparing two different literals. That comparison is
 * always false, so each field takes its second value.
 */
package unnamed;

public final class UpdateUrls {
    public static final String fallbackUpdateUrl = "vendor".equals("vendorx") ? "https://update.x.vendor.example/1/update"
            : "https://update1.next.vendor.example/1/update";
    public static final String updateUrl = "vendor".equals("vendorx") ? "http://x.vendor.example:8080/1/update"
            : "http://qaupdate.next.vendor.example/1/update";
}
