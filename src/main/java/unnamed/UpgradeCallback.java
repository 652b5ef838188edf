/*
 * Receives the parsed check result, which is null when the request or parsing failed.
 */
package unnamed;

interface UpgradeCallback {
    void onUpgradeResult(UpgradeInfo upgradeInfo);
}
