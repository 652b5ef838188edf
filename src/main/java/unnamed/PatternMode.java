/*
 * Mode stored with each UrlPattern: INCLUDE or EXCLUDE.
 */
package unnamed;

enum PatternMode {
    INCLUDE,
    EXCLUDE
}
