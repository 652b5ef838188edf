package unnamed;

/**
 * Runs a script on the tab again later; executeScript defers it until a URL has loaded.
 */
final class DeferredUrlLoad implements Runnable {
    final WebviewBrowserView view;
    final String script;

    DeferredUrlLoad(WebviewBrowserView view, String script) {
        this.view = view;
        this.script = script;
    }

    @Override
    public final void run() {
        view.executeScript(script);
    }
}
