/*
 * FileFilter that accepts a file only when its name does not start with the stored prefix. For
 * example, prefix "tmp" rejects "tmp1.log" and accepts "a.log".
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

final class PrefixFileFilter implements FileFilter {
    final String prefix;

    PrefixFileFilter(String str) {
        this.prefix = str;
    }

    @Override
    public final boolean accept(File file) {
        String name = file.getName();
        return !name.startsWith(this.prefix);
    }
}
