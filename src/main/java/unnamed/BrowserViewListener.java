package unnamed;

/**
 * A view showing a web page that can run a script in that page (user scripts are delivered
 * through it).
 */
public interface BrowserViewListener {
    void executeScript(String script);
}
