/*
 * Loads the lzma native library when the class initialises, and reports whether status is
 * SUCCESSFUL.
 */
package unnamed;

public final class LzmaUnpacker {
    public UnpackOutput output;
    public UnpackStatus status;

    static {
        AppEnvironment2.loadNativeLibrary("lzma");
    }

    public final boolean isSuccessful() {
        return this.status == UnpackStatus.SUCCESSFUL;
    }
}
