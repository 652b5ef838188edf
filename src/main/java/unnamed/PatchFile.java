/*
 * Holds the fields of one manifest entry, filled by PatchManifest.parse.
 */
package unnamed;

public final class PatchFile {
   public String name;
   public String md5;
   public String oldFileMd5;
   public String newFileMd5;
   public String patchName;
}
