/*
 * Static helpers for reading a file to text, recursively emptying a directory, writing text in a
 * given charset, closing streams without throwing, and checking API level and connectivity.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

public final class IoUtils {

	/**
	 * Decodes with the platform default charset. Returns null if the file exceeds
	 * Integer.MAX_VALUE bytes or any read fails.
	 */
	public static String readFileToString(File file) {
		long fileSize = file.length();
		String result = null;
		// In the unlikely event that the file is bigger than an Integer can
		// hold, cancel the operation instead of doing something potentially
		// catastrophic.
		if (fileSize <= Integer.MAX_VALUE) {
			FileInputStream f = null;
			try {
				f = new FileInputStream(file);
				BufferedReader in = new BufferedReader(new InputStreamReader(f));
				StringBuilder builder = new StringBuilder((int) fileSize);
				char[] buff = new char[8196];
				int len;

				while ((len = in.read(buff, 0, buff.length)) > 0) {
					builder.append(buff, 0, len);
				}

				result = builder.toString();
			} catch (IOException e) {
			} finally {
				closeAll(f);
			}

		}
		return result;
	}

	/**
	 * Empties the directory at path but keeps path itself. A subdirectory whose absolute path
	 * equals an entry of folders is left untouched with all its contents. Other subdirectories are
	 * emptied first, because File.delete only removes empty directories. Entries that are not
	 * writable are kept. Does nothing if path is missing or is not a directory.
	 */
	public static void deleteContentsExcept(String path, String[] folders) {
		File dir = new File(path);
		if (!dir.exists() || !dir.isDirectory())
			return;

		File[] files = dir.listFiles();

		if (files == null)
			return;

		for (File file : files) {
			if (file.isDirectory()) {
				boolean needSkip = false;
				String dirPath = file.getAbsolutePath();

				if (folders != null) {
					for (String s : folders) {
						if (dirPath.equals(s))
							needSkip = true;
					}
				}

				if (needSkip)
					continue;

				deleteContentsExcept(file.getAbsolutePath(), folders);
			}

			if (file.canWrite()) {
				file.delete();
			}
		}
	}

	/**
	 * Closes each non-null argument in order; an IOException is logged and does not stop the
	 * remaining ones from closing.
	 */
	public static void closeAll(Closeable... closables) {
		for (Closeable closable : closables) {
			if (closable != null) {
				try {
					closable.close();
				} catch (IOException e) {
					Log.e("Utils", "Exception " + e + "occur when close "
							+ closable);
				}
			}
		}
	}

	/**
	 * API level 8 is Froyo. Any Throwable while reading the level yields false.
	 */
	public static boolean isFroyoOrLater() {
		try {
			return Build.VERSION.SDK_INT >= 8;
		} catch (Throwable err) {
		}
		return false;
	}

	/**
	 * True only when an active network exists and reports connected. Any exception, such as from a
	 * null context, is logged and gives false.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = null;
		try {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Log.e("Utils", "Exception when getActiveNetworkInfo!", e);
			return false;
		}

	}

	/**
	 * True for null or a successful close, false only when close throws IOException.
	 */
	public static boolean closeQuietly(Closeable closable) {
		if (closable != null)
			try {
				closable.close();
			} catch (IOException e) {
				return false;
			}
		return true;
	}

	/**
	 * Returns false if the file cannot be opened or the text cannot be written. Closing the writer
	 * afterwards flushes its buffered text to the file.
	 */
	public static boolean writeToFile(CharSequence string, File outputFile,
			Charset charset) {
		if (string == null || outputFile == null || charset == null)
			throw new NullPointerException();

		Writer writer = null;
		FileOutputStream outputStream = null;

		try {
			outputStream = new FileOutputStream(outputFile);
			writer = new OutputStreamWriter(outputStream, charset).append(string);
		} catch (IOException e) {
			return false;
		} finally {
			// Without a writer the stream has to be closed on its own
			if (writer == null) {
				closeAll(outputStream);
			}
		}
		closeQuietly(writer);
		return true;
	}

}
