package com.opera.android.crashhandler;

/**
 * The machine state of a crashed thread; only its log message (the registers) is written.
 */
public class AndroidCrashContext {
    private final AndroidLogMessage logMessage;

    AndroidCrashContext(AndroidLogMessage logMessage) {
        this.logMessage = logMessage;
    }

    public AndroidLogMessage getLogMessage() {
        return logMessage;
    }
}
