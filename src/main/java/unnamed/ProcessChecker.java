/*
 * Decides whether the running process is the application's main one by comparing its process name
 * with the package name. The name comes from the kernel's cmdline for this process, and if that is
 * empty or unreadable, from the ActivityManager's list of running processes matched by pid.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("deprecation")
public final class ProcessChecker {


	/** Reads the current physical process' name from the '/proc/self/cmdline'. */
	private static String readCmdline() {
		FileInputStream stream = null;
		try {
			stream = new FileInputStream("/proc/self/cmdline");
			final byte[] array = new byte[64];
			// Only the first 64 bytes are read; trim strips the trailing NUL separators along with
			// whitespace.
			final int read = stream.read(array);
			if (read > 0)
				return new String(array, 0, read, "UTF-8").trim();
		} catch (final IOException e) { } finally {
			IoUtils.closeAll(new Closeable[] { stream });
		}
		return null;
	}


	/** Returns true, if the current process is the main process of the application. */
	public static boolean isMainProcess(final Context context) {
		String processName = readCmdline();
		if (TextUtils.isEmpty(processName))
			processName = findProcessName(context);
		// An unknown name counts as the main process.
		return (processName == null || processName.equals(context.getPackageName()));
	}


	private static String findProcessName(final Context context) {
		String result = null;
		List<ActivityManager.RunningAppProcessInfo> processes = null;
		try {
			final Object serviceObject = context.getSystemService(Context.ACTIVITY_SERVICE);
			// A failure getting the service, or a service of another type, leaves processes null,
			// and the method returns null.
			if (serviceObject instanceof ActivityManager)
				processes = ((ActivityManager)serviceObject).getRunningAppProcesses();
		} catch (final Throwable e) { }
		if (processes != null) {
			final int pid = android.os.Process.myPid();
			for (final Iterator<ActivityManager.RunningAppProcessInfo> it = processes.iterator(); it.hasNext();) {
				final ActivityManager.RunningAppProcessInfo info = it.next();
				if (info.pid == pid) {
					result = info.processName;
					break;
				}
			}
		}
		return result;
	}
}
