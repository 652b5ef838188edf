package com.opera.android.crashhandler;

/**
 * Uncaught-exception handler that writes the crash log for a Java crash, then passes the crash on
 * to the handler it replaced (which normally ends the process).
 */
public class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public JavaCrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            CrashHandler.handleJavaCrash(ex);
        } catch (Throwable t) {
            // Reporting must never hide the original crash.
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
