/*
 * startInstall builds a LibraryInstaller from the shared AppConfig and runs it on a low-priority
 * LibraryInstallThread. installLibrary sets a library file's mode and passes it to
 * HashUtils.verify.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.opera.android.crashhandler.AndroidNativeUtils;

import java.io.File;

public final class NativeLibInstaller {
   public static void installLibrary(Context ctx, File file) {
      // 420 == 0644
      AndroidNativeUtils.callChmod(file.getAbsolutePath(), 420);
      HashUtils.verify(ctx, file);
   }

   static void startInstall(Handler handler, File source, File workDir, boolean patchMode) {
      LibraryInstaller installer = new LibraryInstaller(AppConfig.getInstance(), source, workDir, patchMode);
      Thread thread = new LibraryInstallThread(installer, handler);
      // Priority 1 equals Thread.MIN_PRIORITY.
      thread.setPriority(1);
      thread.start();
   }
}
