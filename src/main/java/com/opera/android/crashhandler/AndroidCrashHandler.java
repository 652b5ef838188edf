package com.opera.android.crashhandler;

import android.os.Process;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import unnamed.IoUtils2;

/**
 * The process-side crash data source. The native crash library ("ch") that would catch native
 * signals and unwind native stacks is not available, so this side works from Java alone: a dump
 * on demand snapshots every Java thread (the current thread first, also written to the Java
 * stacks file) with no native frames, and the library list is read from /proc/self/maps.
 */
public final class AndroidCrashHandler {
    private static String javaStacksDumpPath;
    private static AndroidCrashInfo crashInfoList;

    private AndroidCrashHandler() {
    }

    /** Sets the file the Java stacks of a dump on demand are written to. */
    public static void create(String javaStacksDumpPath) {
        AndroidCrashHandler.javaStacksDumpPath = javaStacksDumpPath;
    }

    /** Takes a snapshot of all Java threads; getCrashInfoList returns it. */
    public static synchronized void handleDumpOnDemand() {
        Thread current = Thread.currentThread();
        AndroidCrashInfo head = newThreadInfo(current, current.getStackTrace(), Process.myTid());
        AndroidCrashInfo tail = head;
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (entry.getKey() != current) {
                AndroidCrashInfo info = newThreadInfo(entry.getKey(), entry.getValue(), entry.getKey().getId());
                tail.setNext(info);
                tail = info;
            }
        }
        crashInfoList = head;
        writeJavaStacks(head);
    }

    private static AndroidCrashInfo newThreadInfo(Thread thread, StackTraceElement[] trace, long tid) {
        AndroidCrashInfo info = new AndroidCrashInfo(tid);
        info.setJavaHeader(new AndroidJavaThreadInfo("\"" + thread.getName() + "\" prio=" + thread.getPriority()
                + " state=" + thread.getState() + "\n"));
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : trace) {
            sb.append("at ").append(element).append('\n');
        }
        info.setJavaStack(new AndroidJavaThreadInfo(sb.toString()));
        return info;
    }

    private static void writeJavaStacks(AndroidCrashInfo head) {
        if (javaStacksDumpPath == null) {
            return;
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(javaStacksDumpPath);
            for (AndroidCrashInfo ci = head; ci != null; ci = ci.getNext()) {
                writer.write(ci.getJavaHeader().getInfo());
                writer.write(ci.getJavaStack().getInfo());
                writer.write('\n');
            }
        } catch (IOException e) {
        } finally {
            IoUtils2.closeQuietly(writer);
        }
    }

    /** The threads of the last dump, the crashed (current) one first; dumps now if none was taken. */
    public static synchronized AndroidCrashInfo getCrashInfoList() {
        if (crashInfoList == null) {
            handleDumpOnDemand();
        }
        return crashInfoList;
    }

    /**
     * Resolves native frame index of ci into ui. No native frames are recorded without the
     * native library, so ui is returned as it is.
     */
    public static AndroidUnwindedLogData getUnwindedLogData(AndroidUnwindedLogData ui, AndroidCrashInfo ci, int index) {
        return ui;
    }

    /**
     * The file-backed mappings of this process, one entry per run of adjacent lines naming the
     * same file, or null if the map cannot be read.
     */
    public static AndroidMapInfo getMapInfoList() {
        AndroidMapInfo head = null;
        AndroidMapInfo tail = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/self/maps"));
            String line;
            while ((line = reader.readLine()) != null) {
                // "start-end perms offset dev inode path"
                String[] parts = line.trim().split("\\s+", 6);
                if (parts.length < 6 || !parts[5].startsWith("/")) {
                    continue;
                }
                int dash = parts[0].indexOf('-');
                long start = Long.parseLong(parts[0].substring(0, dash), 16);
                long end = Long.parseLong(parts[0].substring(dash + 1), 16);
                if (tail != null && tail.getName().equals(parts[5]) && tail.getEnd() == start) {
                    tail.setEnd(end);
                } else {
                    AndroidMapInfo info = new AndroidMapInfo(start, end, parts[5]);
                    if (tail == null) {
                        head = info;
                    } else {
                        tail.setNext(info);
                    }
                    tail = info;
                }
            }
        } catch (IOException | NumberFormatException e) {
        } finally {
            IoUtils2.closeQuietly(reader);
        }
        return head;
    }
}
