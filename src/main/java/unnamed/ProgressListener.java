/*
 * A callback interface with one method that takes two long byte counts per report.
 */
package unnamed;

public interface ProgressListener {

    void onProgress(long bytesLoaded, long bytesTotal);
}
