/*
 * Five navigation kinds: default, open URL, reload, back and forward.
 */
package unnamed;

enum NavigationAction2 {
    DEFAULT,
    OPEN_URL,
    RELOAD_PAGE,
    NAVIGATION_BACK,
    NAVIGATION_FORWARD
}
