/*
 * Identifies a thumbnail by its source (a resource id, or a file path with a fallback resource),
 * target size, scale type and the file's modification time captured at construction. These fields
 * drive equals, hashCode and the string cache key used as the raw file name, so a file edited
 * after the key was built yields a different key.
 */
package unnamed;

import java.util.Locale;

public class ThumbnailKey implements CacheKey2 {
    private String cachedKey;
    final int fallbackResourceId;
    final String filePath;
    private final long fileLastModified;
    final int height;
    final int resourceId;
    final int scaleType;
    final int width;

    public ThumbnailKey(int resourceId, String filePath, int fallbackResourceId, int width, int height, int scaleType) {
        this.resourceId = resourceId;
        this.filePath = filePath;
        // Read only once; it is 0 when there is no file path.
        this.fileLastModified = AppEnvironment2.getFileLastModified(this.filePath);
        this.fallbackResourceId = fallbackResourceId;
        this.width = width;
        this.height = height;
        this.scaleType = scaleType;
    }

    public final String getCacheKey() {
        String format;
        if (this.cachedKey != null) {
            format = this.cachedKey;
        } else {
            if (this.filePath == null) {
                StringBuilder stringBuilder = new StringBuilder("res_");
                stringBuilder.append(this.resourceId);
                format = stringBuilder.toString();
            } else {
                StringBuilder stringBuilder2 = new StringBuilder();
                // 47 is '/', so only the file name follows. For example, path /sdcard/a/pic.jpg
                // with fallback 7, size 120 x 90, scale 1 and modified time 1000 gives
                // pic.jpg_7_120_90_1_1000.
                stringBuilder2.append(this.filePath.substring(this.filePath.lastIndexOf(47) + 1));
                stringBuilder2.append("_");
                stringBuilder2.append(this.fallbackResourceId);
                format = stringBuilder2.toString();
            }
            // Built on the first call and reused on later calls.
            this.cachedKey = String.format(Locale.US, "%s_%d_%d_%d_%d", new Object[]{format, Integer.valueOf(this.width), Integer.valueOf(this.height), Integer.valueOf(this.scaleType), Long.valueOf(this.fileLastModified)});
            format = this.cachedKey;
        }
        return format;
    }

    public final boolean matches(int resourceId, String filePath, int fallbackResourceId, int width, int height, int scaleType) {
        // Unlike equals, this reads the given path's modification time afresh, so a key stops
        // matching once its file has changed on disk.
        return this.resourceId == resourceId && ((this.filePath == null && filePath == null) || (this.filePath != null && this.filePath.equals(filePath))) && this.fallbackResourceId == fallbackResourceId && this.width == width && this.height == height && this.scaleType == scaleType && this.fileLastModified == AppEnvironment2.getFileLastModified(filePath);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || !(obj instanceof ThumbnailKey)) {
            return false;
        }
        ThumbnailKey thumbnailKey = (ThumbnailKey) ThumbnailKey.class.cast(obj);
        return this.resourceId == thumbnailKey.resourceId && ((this.filePath == null && thumbnailKey.filePath == null) || (this.filePath != null && this.filePath.equals(thumbnailKey.filePath))) && this.fallbackResourceId == thumbnailKey.fallbackResourceId && this.width == thumbnailKey.width && this.height == thumbnailKey.height && this.scaleType == thumbnailKey.scaleType && this.fileLastModified == thumbnailKey.fileLastModified;
    }

    @Override
    public int hashCode() {
        // When a file path is set, the resource id is left out of the hash; equal keys still hash
        // the same, because equals compares both fields. Both halves of the modification time are
        // mixed in.
        int hashCode = this.filePath == null ? this.resourceId : this.filePath.hashCode();
        long modified = this.fileLastModified;
        return ((((((hashCode * 31 + (int) modified) * 31 + (int) (modified >> 32)) * 31 + this.fallbackResourceId) * 31 + this.width) * 31 + this.height) * 31) + this.scaleType;
    }
}
