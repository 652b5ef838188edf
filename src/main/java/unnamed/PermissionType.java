/*
 * Kinds of permission: fullscreen, geolocation, user media and quota.
 */
package unnamed;

public enum PermissionType {
    FullscreenPermission,
    GeolocationPermission,
    UserMediaPermission,
    QuotaPermission;
}
