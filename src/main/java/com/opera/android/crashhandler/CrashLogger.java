package com.opera.android.crashhandler;

import java.io.IOException;

/**
 * Receives one crash log: form parameters, then the log file in sections. CATCrashLogger uploads
 * it, ConsoleCrashLogger writes it to the log.
 */
public interface CrashLogger {

    /** Appends line to the file fileName, starting a new file part when the name changes. */
    void addFile(String fileName, String line) throws IOException;

    void addParameter(String name, String value) throws IOException;

    /** Appends to the current file. */
    void addToFile(String line) throws IOException;

    /** Ends the log; nothing may be added afterwards. */
    void finish() throws IOException;

    void finishFile();

    /** The receiver's answer, or null when there is none. */
    String getResponse() throws IOException;
}
