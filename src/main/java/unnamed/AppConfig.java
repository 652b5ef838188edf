package unnamed;

import android.content.Context;

import java.io.File;
import java.nio.charset.Charset;

/**
 * Where the native core engine's files (libopera.so and opera.pak) are installed, and what core
 * is installed. An installed core has both files in libDir and describes itself in libs.json
 * beside them (id, ABI, version and each file's MD5, as ExpectedLibsInfo reads it); then the
 * upgrade check names that core and core and diff files offered by the update server are taken.
 * This build ships no core: coreInfo, coreOptions and libsInfo stay null, the check falls back to
 * the CPU ABI and an empty core id, and core and diff files are dropped.
 */
public final class AppConfig {
    private static AppConfig instance;

    public final CoreLibsInfo coreInfo;
    public final CoreOptions coreOptions;
    /* The MD5 of each installed core file */
    public final ExpectedLibsInfo libsInfo;
    public final boolean diffDisabled;
    /* Where the core's files are staged */
    public final CoreDirs dirs;
    /* Where the active core's files are */
    public final File libDir;

    private AppConfig(Context context) {
        dirs = new CoreDirs(context.getDir("core", Context.MODE_PRIVATE));
        libDir = new File(dirs.root, "lib");
        libsInfo = libFile().isFile() && pakFile().isFile() ? ExpectedLibsInfo.parseJson(
                FileUtils2.readText(new File(libDir, "libs.json"), Charset.forName("UTF-8"))) : null;
        coreInfo = libsInfo != null ? new CoreLibsInfo(libsInfo.abi) : null;
        coreOptions = libsInfo != null ? new CoreOptions(libsInfo.id) : null;
        diffDisabled = libsInfo == null;
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig(AppEnvironment2.getAppContext());
        }
        return instance;
    }

    /** Whether a core is installed; the engine name that device info reports follows it. */
    public final boolean useChromium() {
        return !isCoreDisabled();
    }

    /** The system WebView saves pages as MHTML from Android 4.4 on. */
    public final boolean isMhtSupported() {
        return android.os.Build.VERSION.SDK_INT >= 19;
    }

    /** True while no core is installed. */
    public final boolean isCoreDisabled() {
        return coreInfo == null;
    }

    /** True when the installed core can take core upgrades. */
    public final boolean isFeatureEnabled() {
        return !isCoreDisabled() && !diffDisabled;
    }

    public final File libFile() {
        return new File(libDir, "libopera.so");
    }

    public final File pakFile() {
        return new File(libDir, "opera.pak");
    }

    /**
     * Ends an install: the staged ".pre" copies and their info file from an earlier patch are
     * superseded by the files just installed, so they are deleted.
     */
    public final void finish() {
        new File(libFile().getPath() + ".pre").delete();
        new File(pakFile().getPath() + ".pre").delete();
        new File(libDir, "preinstalled_libs.json").delete();
    }

    /** True when root holds a complete core (both files) to run from. */
    public final boolean activate(File root) {
        return new File(root, "libopera.so").isFile() && new File(root, "opera.pak").isFile();
    }

    /** The directory the core's files are staged in. */
    public static final class CoreDirs {
        public final File root;

        CoreDirs(File root) {
            this.root = root;
        }

        public final File resolve(String name) {
            return new File(root, name);
        }
    }
}
