/*
 * Implements the same crash logger calls by printing to the log instead of uploading. File
 * changes, parameters and lines all go to Logger under one tag, and getResponse returns null
 * because nothing is sent.
 */
package com.opera.android.crashhandler;

import unnamed.Logger;

public class ConsoleCrashLogger implements CrashLogger {

    private static final String TAG = "ConsoleCrashLogger";

    private static final String sEmptyFileName = "";
    private String mCurrentFileName = sEmptyFileName;

    @Override
    public void addFile(String fileName, String str) {
        // Logs a header only when the file name changes, matching how the upload logger opens
        // parts.
        if (!mCurrentFileName.equals(fileName)) {
            mCurrentFileName = fileName;
            Logger.log(TAG, "New log file: " + mCurrentFileName);
        }
        addToFile(str);
    }

    @Override
    public void addParameter(String name, String value) {
        finishFile();
        Logger.log(TAG, "Param " + name + " = " + value);
    }

    @Override
    public void addToFile(String str) {
        Logger.log(TAG, str);
    }

    @Override
    public void finish() {
        finishFile();
    }

    @Override
    public void finishFile() {
        mCurrentFileName = sEmptyFileName;
    }

    @Override
    public String getResponse() {
        return null;
    }

}
