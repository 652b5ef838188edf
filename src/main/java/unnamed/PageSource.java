package unnamed;

/**
 * The page an entry was opened from (statistics name, written as the constant's name).
 */
public enum PageSource {
    home,
    screen_lock,
    notif_bar,
    spdl
}
