/*
 * Tracks one download into a ".part" sibling of the target file, starting a DownloadThread whose
 * messages DownloadHandler writes back into these fields. The generation number ties messages to
 * the current thread. saveState writes the task as JSON and load restores it, discarding saved
 * data whose timestamp no longer matches the file on disk. configureThread then resumes only from
 * a part file unchanged since that timestamp.
 */
package unnamed;

import android.os.Handler;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadTask4
{
	public final String url;
	public final File file;
	final File partFile;
	public long totalBytes;
	public long timestamp;
	public DownloadStatus2 state;

	DownloadThread thread;
	int generation;
	/**
	 * Passed to the thread as resumeOffset when resuming; set from progress messages and
	 * persisted.
	 */
	long modified;
	public DownloadListener3 listener;

	// 重试计数
	int retryCount = 0;
    int maxRetries = 3;
    /**
     * Counts retry messages; restart resets it.
     */
    int failCount;

	final Handler handler = new DownloadHandler(this);

	public DownloadTask4(String url, File file, long totalBytes)
	{
		this.url = url;
		this.file = file;
		// For example "/x/a.zip" downloads into "/x/a.zip.part".
		partFile = new File(this.file.getAbsolutePath() + ".part");
		this.totalBytes = totalBytes;
		state = DownloadStatus2.PAUSED;
	}

	public static DownloadTask4 load(File file)
	{
		DownloadTask4 task = null;
		String json_save = FileUtils2.readText(file, Charset.defaultCharset());

		if (json_save != null)
		{
			try
			{
				JSONObject obj = new JSONObject(json_save);
				task = new DownloadTask4(obj.getString("url"), new File(obj.getString("file")), 0);
				task.state = DownloadStatus2.valueOf(obj.getString("state"));

				// A download running at save time is not running after load, so it comes back
				// paused.
				if (task.state == DownloadStatus2.IN_PROGRESS)
				{
					task.state = DownloadStatus2.PAUSED;
				}

				if (!obj.isNull("total"))
				{
					task.totalBytes = obj.getLong("total");
				}

				if (!obj.isNull("timestamp"))
				{
					task.timestamp = obj.getLong("timestamp");
				}

				if (!obj.isNull("modified"))
				{
					task.modified = obj.getLong("modified");
				}

				// Only keep the saved state if its timestamp matches the file on disk
				if (task.timestamp != 0 && task.timestamp == task.getFileTimestamp())
				{
				}
				else
				{
					// A zero timestamp, or a file changed since saving, makes load return null;
					// getFileTimestamp checks the target file for COMPLETED tasks and the part
					// file otherwise.
					task = null;
				}
			}
			catch (JSONException ex)
			{
				// Malformed JSON or a missing url, file or state key also yields null.
				task = null;
			}
		}

		return (task);
	}

	public final long getDownloadedBytes()
	{
		return (state == DownloadStatus2.COMPLETED ? file.length() : partFile.length());
	}

	final void configureThread(final DownloadThread thr)
	{
		// Resume only from a partial file left unchanged since the saved timestamp, otherwise discard it
		if (partFile.length() > 0 && partFile.lastModified() == timestamp)
		{
			long resume = modified;
			long download = partFile.length();
			thr.resumeOffset = resume;
			thr.downloadedBytes = download;
		}
		else
		{
			partFile.delete();
		}

		try
		{
			thr.proxy = ProxyUtils.getProxy(AppEnvironment2.getAppContext(), new URI(url));

			if (DownloadThread.hasProxy(thr.proxy))
			{
				// Only proxied connections get this chunk limit, which is 2 MiB.
				thr.chunkLimit = 2097152L;
			}
		}
		catch (URISyntaxException ex)
		{
		}
	}

	final void startDownload(final String newUrl)
	{
		// Stopping first raises generation, so late messages from the old thread are ignored.
		stopThread();

		// A null newUrl falls back to the original url, which never changes.
		String downloadUrl = (newUrl != null ? newUrl : url);
		thread = new DownloadThread(++generation, handler, downloadUrl, partFile, totalBytes);

		configureThread(thread);

		thread.start();
	}

	public final boolean saveState(final File file)
	{
		boolean success = true;
		JSONObject obj = new JSONObject();

		try
		{
			obj.put("url", url);
			obj.put("file", this.file.getAbsolutePath());
			obj.put("state", state.toString());
			obj.put("total", totalBytes);
			// The file's current modification time is saved, not the timestamp field, so load can
			// compare it against the disk.
			obj.put("timestamp", getFileTimestamp());
			obj.put("modified", modified);

			String json_save = obj.toString();

			if (!IoUtils.writeToFile(json_save, file, Charset.defaultCharset()))
			{
				success = false;
				file.delete();
			}
		}
		catch (JSONException ex)
		{
			success = false;
		}

		return (success);
	}

	public final long getFileTimestamp()
	{
		// Return the timestamp of the target file based on the download state, which could be completed
		return (state == DownloadStatus2.COMPLETED ? file.lastModified() : partFile.lastModified());
	}

	public final void restart()
	{
		failCount = 0;
        startDownload((String) null);
	}

	public final void delete()
	{
		stopThread();
		partFile.delete();
		// Only the part file is removed; a completed target file stays.
		state = DownloadStatus2.DELETED;
	}

	public final void stopThread()
	{
		if (thread != null)
		{
			thread.cancel(DownloadStatus2.DELETED, false);
			thread = null;
			// Raised even without a new thread, so queued messages from the cancelled one are
			// discarded.
			generation++;
		}
	}
}
