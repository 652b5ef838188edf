/*
 * Picks the current ROM once, when the class loads, by testing RomInfo entries in a fixed order
 * and keeping the first that matches. The name and version getters use that stored choice, while
 * the isX checks read the property again on each call.
 */
package unnamed;

public final class RomUtils {
    private static RomInfo currentRom;

    public static boolean isMiui() {
        return RomInfo.MIUI_ROM_INFO.isCurrentRom();
    }

    public static boolean isFlyme() {
        return RomInfo.FLYME_ROM_INFO.isCurrentRom();
    }

    public static boolean isYunOs() {
        return RomInfo.YUNOS_ROM_INFO.isCurrentRom();
    }

    public static boolean isEui() {
        return RomInfo.EUI_ROM_INFO.isCurrentRom();
    }

    public static String getRomName() {
        return currentRom.getName();
    }

    public static int getRomMajorVersion() {
        return currentRom.getMajorVersion();
    }

    static {
        // MIUI is tested first and UNKNOWN is the fallback, so a device matching several patterns
        // reports the earliest one in this chain.
        currentRom = RomInfo.MIUI_ROM_INFO.isCurrentRom() ? RomInfo.MIUI_ROM_INFO : RomInfo.EMUI_ROM_INFO.isCurrentRom() ? RomInfo.EMUI_ROM_INFO : RomInfo.COLOROS_ROM_INFO.isCurrentRom() ? RomInfo.COLOROS_ROM_INFO : RomInfo.FUNTOUCH_ROM_INFO.isCurrentRom() ? RomInfo.FUNTOUCH_ROM_INFO : RomInfo.FLYME_ROM_INFO.isCurrentRom() ? RomInfo.FLYME_ROM_INFO : RomInfo.YUNOS_ROM_INFO.isCurrentRom() ? RomInfo.YUNOS_ROM_INFO : RomInfo.ZUI_ROM_INFO.isCurrentRom() ? RomInfo.ZUI_ROM_INFO : RomInfo.EUI_ROM_INFO.isCurrentRom() ? RomInfo.EUI_ROM_INFO : RomInfo.UNKNOWN_ROM_INFO;
    }
}
