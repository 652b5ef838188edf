/*
 * Helper-app availability reported by ThunderManager.getInstallStatus: usable, not installed, or
 * installed with an unsupported version.
 */
package unnamed;

public enum ThunderStatus {
    OK,
    UNINSTALLED,
    NEED_UPDATED
}
