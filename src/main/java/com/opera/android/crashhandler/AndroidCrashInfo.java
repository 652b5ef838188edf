package com.opera.android.crashhandler;

/**
 * What is known about one thread at crash time: its id, Java header and stack blocks, native
 * frame count and machine context. Threads form a singly linked list, the crashed one first.
 */
public class AndroidCrashInfo {
    private final long tid;
    private int stackDepth;
    private AndroidCrashContext crashContext;
    private AndroidJavaThreadInfo javaHeader;
    private AndroidJavaThreadInfo javaStack;
    private AndroidCrashInfo next;

    AndroidCrashInfo(long tid) {
        this.tid = tid;
    }

    public long getTid() {
        return tid;
    }

    public int getStackDepth() {
        return stackDepth;
    }

    public void setStackDepth(int stackDepth) {
        this.stackDepth = stackDepth;
    }

    public AndroidCrashContext getCrashContext() {
        return crashContext;
    }

    public void setCrashContext(AndroidCrashContext crashContext) {
        this.crashContext = crashContext;
    }

    public AndroidJavaThreadInfo getJavaHeader() {
        return javaHeader;
    }

    void setJavaHeader(AndroidJavaThreadInfo javaHeader) {
        this.javaHeader = javaHeader;
    }

    public AndroidJavaThreadInfo getJavaStack() {
        return javaStack;
    }

    public void setJavaStack(AndroidJavaThreadInfo javaStack) {
        this.javaStack = javaStack;
    }

    public AndroidCrashInfo getNext() {
        return next;
    }

    void setNext(AndroidCrashInfo next) {
        this.next = next;
    }
}
