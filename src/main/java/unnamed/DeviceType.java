/*
 * The kinds of device the code tells apart, from phone to desktop.
 */
package unnamed;

public enum DeviceType {
    MOBILE,
    IPHONE,
    IPAD,
    DESKTOP,
    TABLET
}
