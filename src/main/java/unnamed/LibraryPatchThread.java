/*
 * Installs a preinstalled engine library on a background thread. It clears the library and patch
 * files in dir, copies both fresh from the source directory, and runs a patch-mode
 * LibraryInstaller with the patch file as its source. If staging succeeds and the ABI fits the
 * device, it saves .pre copies beside the configured library and pak paths, together with a
 * preinstalled_libs.json record. On success it sends message 6 and hands the library in dir to
 * NativeLibInstaller; any failure sends message 5.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import java.io.File;
import java.nio.charset.Charset;

final class LibraryPatchThread extends Thread {
   LibraryPatchThread(File dir, String libFileName, String patchFileName, File sourceDir, String md5, String abi, Handler handler, Context context) {
      super();
      this.dir = dir;
      this.libFileName = libFileName;
      this.patchFileName = patchFileName;
      this.sourceDir = sourceDir;
      this.md5 = md5;
      this.abi = abi;
      this.handler = handler;
      this.context = context;
   }

   @Override
   public final void run() {
      File libFile = new File(dir, libFileName);
      File patchFile = new File(dir, patchFileName);
      // Old copies are removed first so the isFile checks below pass only for freshly copied
      // files.
      if(libFile.exists()) {
         libFile.delete();
      }

      if(patchFile.exists()) {
         patchFile.delete();
      }

      if(DeviceInfoUtils.copyFile(sourceDir, dir) && libFile.isFile() && patchFile.isFile()) {
         LibraryInstaller installer = new LibraryInstaller(AppConfig.getInstance(), patchFile, dir, true);
         String md5 = this.md5;
         String abi = this.abi;
         boolean installed = false;
         if(installer.prepare()) {
            // When the manifest gave no expected checksum for a file, the MD5 of the staged file
            // itself is recorded.
            if(installer.libNewMd5 == null) {
               installer.libNewMd5 = FileUtils2.md5(installer.libFile);
            }

            if(installer.pakNewMd5 == null) {
               installer.pakNewMd5 = FileUtils2.md5(installer.pakFile);
            }

            AppConfig paths = installer.paths;
            int version = installer.version;
            String libNewMd5 = installer.libNewMd5;
            String pakNewMd5 = installer.pakNewMd5;
            File newLibFile = installer.libFile;
            File newPakFile = installer.pakFile;
            // Beyond the lib directory existing, the given ABI must equal the device's primary or
            // secondary ABI; otherwise nothing is written.
            if(!paths.libDir.exists() && !paths.libDir.mkdirs()) {
               installed = false;
            } else if(!abi.equals(Build.CPU_ABI) && !abi.equals(Build.CPU_ABI2)) {
               installed = false;
            } else {
               File infoFile = new File(paths.libDir, "preinstalled_libs.json");
               File preLibFile = new File(paths.libFile().getPath() + ".pre");
               File prePakFile = new File(paths.pakFile().getPath() + ".pre");
               // The record holds the given md5 and abi with the staged version and checksums. If
               // any of the three writes fails, all three outputs are deleted so no partial set
               // remains.
               if(FileUtils2.copy(newLibFile, preLibFile) && FileUtils2.copy(newPakFile, prePakFile)
                     && IoUtils.writeToFile((new MutableLibsInfo(md5, abi, version, libNewMd5, pakNewMd5)).toJson(), infoFile, Charset.defaultCharset())) {
                  installed = true;
               } else {
                  infoFile.delete();
                  preLibFile.delete();
                  prePakFile.delete();
                  installed = false;
               }
            }
         }

         // The temp directory is cleaned on both outcomes before the handler is told.
         installer.cleanTempDir();
         if(installed) {
            handler.sendEmptyMessage(6);
            // Message 6 goes out before the library's mode is set and it is verified.
            NativeLibInstaller.installLibrary(context, libFile);
            return;
         }
      }

      handler.sendEmptyMessage(5);
   }

   final File dir;
   final String libFileName;
   final String patchFileName;
   final File sourceDir;
   final String md5;
   final String abi;
   final Handler handler;
   final Context context;
}
