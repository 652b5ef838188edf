package com.opera.android.crashhandler;

/**
 * One resolved native stack frame: library, pc relative to the library, and the symbol with the
 * offset into it when known.
 */
public class AndroidUnwindedLogData {
    private String libraryName = "<unknown>";
    private String symbolName;
    private long relativePc;
    private long pcOffset;

    public AndroidUnwindedLogData() {
    }

    public String getLibraryName() {
        return libraryName;
    }

    public String getSymbolName() {
        return symbolName;
    }

    public long getRelativePc() {
        return relativePc;
    }

    public long getPcOffset() {
        return pcOffset;
    }
}
