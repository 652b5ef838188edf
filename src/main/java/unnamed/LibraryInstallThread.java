/*
 * Runs a library installation on its own thread and tells a handler the outcome: message 4 on
 * success, 5 on failure. The installer first stages and checks the files in its temp directory.
 * The staged library and pak file are then copied to two sets of destinations, a libs.json record
 * is written, and the configuration is finished and activated. Each failing step cleans the temp
 * directory before reporting.
 */
package unnamed;

import android.os.Handler;

import java.io.File;
import java.nio.charset.Charset;

final class LibraryInstallThread extends Thread {
   LibraryInstallThread(LibraryInstaller libraryInstaller, Handler resultHandler) {
      super();
      installer = libraryInstaller;
      handler = resultHandler;
   }

   @Override
   public final void run() {
      LibraryInstaller installer = this.installer;
      boolean installed;
      // If prepare fails, its partial output in the temp directory is removed.
      if(!installer.prepare()) {
         installer.cleanTempDir();
         installed = false;
      } else {
         AppConfig paths = installer.paths;
         File libFile = installer.libFile;
         File pakFile = installer.pakFile;
         // The copies run in order, first to the dirs locations and then to the libFile and
         // pakFile paths. The first failing copy stops the chain, and copies already made are left
         // in place.
         if(!paths.libDir.exists() && !paths.libDir.mkdirs()) {
            installer.cleanTempDir();
            installed = false;
         } else if(!FileUtils2.copy(libFile, paths.dirs.resolve("libopera.so"))) {
            installer.cleanTempDir();
            installed = false;
         } else if(!FileUtils2.copy(pakFile, paths.dirs.resolve("opera.pak"))) {
            installer.cleanTempDir();
            installed = false;
         } else if(!FileUtils2.copy(libFile, paths.libFile())) {
            installer.cleanTempDir();
            installed = false;
         } else if(!FileUtils2.copy(pakFile, paths.pakFile())) {
            installer.cleanTempDir();
            installed = false;
         } else {
            // The record names the installed engine: its id and ABI stay, the version and MD5s
            // are the new files'.
            IoUtils.writeToFile(new MutableLibsInfo(paths.libsInfo.id, paths.libsInfo.abi, installer.version,
                  FileUtils2.md5(libFile), FileUtils2.md5(pakFile)).toJson(), new File(paths.libDir, "libs.json"), Charset.forName("UTF-8"));
            paths.finish();
            // The result of activating the root decides success, and the temp directory is cleaned
            // either way.
            installed = paths.activate(paths.dirs.root);
            installer.cleanTempDir();
         }
      }

      if(installed) {
         handler.sendEmptyMessage(4);
      } else {
         handler.sendEmptyMessage(5);
      }
   }

   final LibraryInstaller installer;
   final Handler handler;
}
