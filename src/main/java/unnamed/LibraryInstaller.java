/*
 * Stages a new engine library and pak file in a temp directory under the work directory and, in
 * patch mode, checks them against a manifest. prepare clears old staged files, copies the source
 * in, and in patch mode reads library.json, recording the version and the expected new MD5 of each
 * entry. cleanTempDir removes the staging area afterwards. The install threads read libFile,
 * pakFile, version and the MD5 fields once prepare has succeeded.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Iterator;

public final class LibraryInstaller {
   LibraryInstaller(AppConfig paths, File sourceDir, File workDir, boolean patchMode) {
      this.paths = paths;
      this.sourceDir = sourceDir;
      tempDir = new File(workDir, "temp");
      this.patchMode = patchMode;
      manifestFile = new File(tempDir, "library.json");
      libFile = new File(tempDir, "libopera.so");
      pakFile = new File(tempDir, "opera.pak");
   }

   final boolean prepare() {
      if(!tempDir.exists() && !tempDir.mkdirs()) {
         return false;
      }

      // Stale files from an earlier run are deleted so a failed copy cannot leave old content that
      // would be taken for new.
      manifestFile.delete();
      libFile.delete();
      pakFile.delete();
      if(!DeviceInfoUtils.copyFile(sourceDir, tempDir)) {
         return false;
      }

      // Without patch mode the copied files are used as they are and version stays 0.
      if(!patchMode) {
         return true;
      }

      // parse returns null for null text or malformed JSON, and that fails preparation.
      PatchManifest manifest = PatchManifest.parse(FileUtils2.readText(manifestFile, Charset.defaultCharset()));
      if(manifest == null) {
         return false;
      }

      version = manifest.version;
      Iterator<PatchFile> iterator = manifest.patchFiles.iterator();
      while(iterator.hasNext()) {
         PatchFile patch = iterator.next();
         File patchFile = new File(tempDir, patch.patchName);
         // currentMd5 is the checksum recorded for the installed copy of this entry; it is
         // compared below with the patch's expected old checksum.
         String currentMd5 = paths.libsInfo.getMd5(patch.name);
         File target;
         if("libopera.so".equals(patch.name)) {
            paths.libFile();
            target = libFile;
            libNewMd5 = patch.newFileMd5;
         } else if("opera.pak".equals(patch.name)) {
            paths.pakFile();
            target = pakFile;
            pakNewMd5 = patch.newFileMd5;
         } else {
            // Unknown entries in the manifest abort the installation.
            return false;
         }

         // Every patch file must match its own MD5 before it is used.
         if(!FileUtils2.verifyMd5(patchFile, patch.md5)) {
            return false;
         }

         boolean applied;
         if(TextUtils.equals(patch.md5, patch.newFileMd5)) {
            // The patch is the complete new file.
            applied = patchFile.renameTo(target);
         } else if(!TextUtils.equals(currentMd5, patch.oldFileMd5)) {
            applied = false;
         } else {
            // Once the installed file matches oldFileMd5, the staged target must already hash to
            // newFileMd5; a mismatch deletes it.
            applied = FileUtils2.verifyMd5(target, patch.newFileMd5);
            if(!applied) {
               target.delete();
            }
         }

         if(!applied) {
            return false;
         }
      }

      return true;
   }


   /**
    * Deletes the entries directly inside the temp directory and then the directory itself. Nothing
    * happens when the directory is absent.
    */
   final void cleanTempDir() {
      if(tempDir.exists()) {
         File[] files = tempDir.listFiles();
         for(File file : files) {
            file.delete();
         }

         tempDir.delete();
      }

   }

   /**
    * Set from the manifest entry for each file in patch mode; they stay null when no entry names
    * that file.
    */
   String libNewMd5;
   String pakNewMd5;
   int version;
   final AppConfig paths;
   private final File sourceDir;
   private final File tempDir;
   private final boolean patchMode;
   private final File manifestFile;
   final File libFile;
   final File pakFile;
}
