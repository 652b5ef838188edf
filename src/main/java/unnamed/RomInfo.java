/*
 * Detects vendor ROMs from system properties. Each constant pairs a display name with a property
 * key and a regex for its value: a full match of the value marks the ROM as current, and the first
 * capture group gives the major version.
 */
package unnamed;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum RomInfo {
    EMUI_ROM_INFO("EMUI", "ro.build.version.emui", "\\w+_(\\d+).*"),
    /**
     * The class [v[V]] is the union of v and V, so "V12" matches and group 1 captures "12".
     */
    MIUI_ROM_INFO("MIUI", "ro.miui.ui.version.name", "[v[V]](\\d+)*"),
    COLOROS_ROM_INFO("COLOROS", "ro.build.version.opporom", "[v[V]](\\d+).*"),
    FUNTOUCH_ROM_INFO("FUNTOUCH", "ro.vivo.os.version", "(\\d+).*"),
    FLYME_ROM_INFO("FLYME", "ro.build.display.id", "Flyme\\s\\w*\\s*(\\d+).*"),
    YUNOS_ROM_INFO("YUNOS", "ro.yunos.version", "(\\d+).*"),
    ZUI_ROM_INFO("ZUI", "ro.com.zui.version", "(\\d+).*"),
    EUI_ROM_INFO("EUI", "ro.letv.release.version", "(\\d+).*"),
    /**
     * Fallback entry whose key and pattern are not meant to identify a device.
     */
    UNKNOWN_ROM_INFO("UNKNOWN", "unknown.info", "Unknown info");

    private String mName;
    private String mVersionKey;
    private String mVersionPattern;

    private RomInfo(String name, String versionKey, String versionPattern) {
        this.mName = name;
        this.mVersionKey = versionKey;
        this.mVersionPattern = versionPattern;
    }

    private String getVersionPattern() {
        return this.mVersionPattern;
    }

    private String getVersionPropKey() {
        return this.mVersionKey;
    }

    public final String getVersionProp() {
        return DeviceInfoUtils.getSystemProperty(this.mVersionKey);
    }

    public final boolean isCurrentRom() {
        String value = getVersionProp();
        // Requires the whole property value to match, and an empty or null value never counts.
        return !TextUtils.isEmpty(value) && Pattern.compile(this.mVersionPattern).matcher(value).matches();
    }

    public final int getMajorVersion() {
        String value = getVersionProp();
        if (value == null) {
            return 0;
        }
        // find() accepts a match anywhere in the value; with "(\d+).*" a value "3.0" gives group 1
        // = "3" and version 3.
        Matcher matcher = Pattern.compile(this.mVersionPattern).matcher(value);
        if (matcher.find()) {
            try {
                // When group 1 did not take part, as with MIUI value "V" alone, parseInt gets null
                // and throws, which the catch turns into 0.
                return Integer.parseInt(matcher.group(1));
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    public final String getName() {
        return this.mName;
    }
}
