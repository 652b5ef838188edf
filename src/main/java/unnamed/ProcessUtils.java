/*
 * Finds the current process name and whether it is the app's main process. readProcessName reads
 * /proc/self/cmdline. When that read gives nothing, isMainProcess falls back to findProcessName,
 * which scans ActivityManager's running processes for this pid.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public final class ProcessUtils {
	public static String readProcessName() {
		String processName = null;
		FileInputStream is = null;
		try {
			is = new FileInputStream("/proc/self/cmdline");
			// Only the first 64 bytes are read, so longer names are cut short; cmdline ends
			// arguments with NUL characters, which trim removes, so "com.app:push\0" becomes
			// "com.app:push".
			byte[] buffer = new byte[64];
			int numRead = is.read(buffer);
			if (numRead > 0) {
				processName = new String(buffer, 0, numRead, "UTF-8").trim();
			}
		} catch (IOException e) {
			return processName;
		} finally {
			IoUtils2.closeQuietly(is);
		}
		return processName;
	}

	public static boolean isMainProcess(Context context) {
		String processName = readProcessName();
		boolean processNull = TextUtils.isEmpty(processName);
		if (processNull) {
			processName = findProcessName(context);
		}
		// A process whose name cannot be found counts as main; a name like "com.app:push" differs
		// from the package name and gives false.
		return processName == null || processName.equals(context.getPackageName());
	}

	public static String findProcessName(Context context) {
		List<ActivityManager.RunningAppProcessInfo> runningApps = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
		if (runningApps != null) {
			int pid = android.os.Process.myPid();
			for (ActivityManager.RunningAppProcessInfo info : runningApps) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}
}
