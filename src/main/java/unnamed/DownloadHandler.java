/*
 * Applies the messages a DownloadThread posts back to its owning DownloadTask4, dispatching on
 * msg.what: chunk progress, size and modified info, state changes, retry requests and fatal
 * failure. Each message's arg1 must equal task.generation, and stopThread and each new thread
 * raise that number, so messages from a replaced thread are dropped. State messages decide between
 * resuming, retrying quietly, or publishing the final state to the listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class DownloadHandler extends Handler
{
	final DownloadTask4 task;

	DownloadHandler(final DownloadTask4 intTask)
	{
		task = intTask;
	}

	@Override
	public final void handleMessage(final Message msg)
	{
		try {
		// Messages carry the generation of the thread that sent them; late messages from older threads are ignored.
		boolean okay = (msg.arg1 == task.generation);

		if (okay) {
			switch (msg.what) {
				case 1: {
					ChunkMessage chunk = (ChunkMessage) msg.obj;
					// Any progress message resets the failure retry budget, so maxRetries limits
					// consecutive failures only.
					task.retryCount = 0; // 收到进度消息说明线程是活跃的，重置重试计数
					if (task.listener != null) {
						task.listener.onChunkProgress(chunk.index, chunk.done, chunk.total);
					}
					break;
				}

				case 2: {
					ProgressMessage progress = ((ProgressMessage) msg.obj);
					task.totalBytes = progress.totalBytes;
					task.modified = progress.modified;
					break;
				}

				case 3: {
					// arg2 carries the ordinal of the new DownloadStatus2.
					DownloadStatus2 newState = DownloadStatus2.values()[msg.arg2];
					if (newState == DownloadStatus2.PARTIAL_COMPLETED) {
						// The part file's timestamp is recorded first so configureThread accepts
						// it for resuming.
						task.timestamp = task.getFileTimestamp();
                        task.restart();
					} else if (newState == DownloadStatus2.FAILED && task.retryCount++ < task.maxRetries) {
						// 未超过重试上限：记录时间戳后重新创建线程断点续传，不通知调用方
						task.timestamp = task.getFileTimestamp();
						task.stopThread();
						// With retryCount starting at 0 and maxRetries 3, three retries run; the
						// fourth consecutive failure reaches the listener.
						task.thread = new DownloadThread(++task.generation, task.handler,
							task.url, task.partFile, task.totalBytes);
						task.configureThread(task.thread);
						task.thread.retryDelay = 3000;
						task.thread.start();
						break;
					} else {
						if (newState == DownloadStatus2.COMPLETED) {
							// 重命名失败则视为下载失败
							if (!task.partFile.renameTo(task.file)) newState = DownloadStatus2.FAILED;
						}

						task.state = newState;
						if (task.listener != null) task.listener.onStateChanged(newState);
					}
					break;
				}

				case 4: {
					// A message whose obj has an unexpected type throws ClassCastException and is
					// dropped by the outer catch.
					RetryMessage retry = (RetryMessage) msg.obj;
					task.stopThread();
					// failCount starts at 0, so five retry messages each start a download from
					// retry.url and the sixth marks the task FAILED; restart resets the count.
					if (task.failCount++ < 5) {
						task.startDownload(retry.url);
					} else {
						task.state = DownloadStatus2.FAILED;
						if (task.listener != null) task.listener.onStateChanged(task.state);
					}
					break;
				}

				case 5: {
					task.stopThread();
					task.state = DownloadStatus2.FAILED;
					if (task.listener != null) {
						task.listener.onFailed();
					}
					break;
				}

			}
		}}catch (ClassCastException ex)
		{
		}
	}
}
