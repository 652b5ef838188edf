/*
 * Holds one static BrowserProxy that initialize creates by loading a class by name and
 * instantiating it. getInstance returns null until initialize has run, and subclasses supply the
 * session store and browser containers.
 */
package unnamed;

public abstract class BrowserProxy {

	public static void initialize() {
        try {
        ClassLoader loader = BrowserProxy.class.getClassLoader();
        Class clazz = loader.loadClass("com.opera.android.browser.chromium.ChromiumBrowserProxyImpl");
        instance = (BrowserProxy)clazz.newInstance();
        } catch (Exception ex) {
        // Any load, instantiation or cast failure is rethrown as an IllegalStateException wrapping
        // the cause.
        throw new IllegalStateException(ex);
        }
        BrowserProxy current = instance;
	}
	
	public static BrowserProxy getInstance() {
		return instance;
	}

	public abstract SessionStore getSessionStore();

	public abstract BrowserContainer createBrowserContainer();

	private static BrowserProxy instance = null;
	
}
