/*
 * Callbacks the task's handler makes for progress, state changes and failure.
 */
package unnamed;

public interface DownloadListener3
{
	void onChunkProgress(int index, long downloadedBytes, long totalBytes);
	void onStateChanged(DownloadStatus2 newState);
	void onFailed();
}
