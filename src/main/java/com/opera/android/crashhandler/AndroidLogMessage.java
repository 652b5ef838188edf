package com.opera.android.crashhandler;

/**
 * A text message of a crash context, such as the register dump.
 */
public class AndroidLogMessage {
    private String message;

    AndroidLogMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** Drops the text once it was written. */
    public void delete() {
        message = null;
    }
}
