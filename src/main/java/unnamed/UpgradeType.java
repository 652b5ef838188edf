/*
 * Kinds of upgrade a record can hold; NONE means no usable part was found.
 */
package unnamed;

public enum UpgradeType {
   NONE, APK_ONLY, CORE_ONLY, DIFF_ONLY, APK_AND_DIFF;
}
