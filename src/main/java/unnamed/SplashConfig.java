/*
 * Holder filled by PushedSplashParser with raw attribute strings, each null when absent; resource
 * stays null without a Resource element.
 */
package unnamed;

final class SplashConfig {
    public String resourcePath;
    public String startTime;
    public String endTime;
    public String intervalMs;
    public String clickUrl;

    public SplashResource resource;

    SplashConfig() {
    }

    public final boolean hasNoResource() {
        return resource == null;
    }
}
