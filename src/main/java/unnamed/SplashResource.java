/*
 * Immutable holder for the fileName attribute of a Resource element, which may be null.
 */
package unnamed;

final class SplashResource {
    public final String fileName;

    public SplashResource(String name) {
        fileName = name;
    }
}
