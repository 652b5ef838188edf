package unnamed;

/**
 * The url of the start page (the speed dial), which the add-favorite tile stands for.
 */
public final class StartPageUrls {
    private StartPageUrls() {
    }

    public static String getUrl() {
        return "operaui://startpage";
    }
}
