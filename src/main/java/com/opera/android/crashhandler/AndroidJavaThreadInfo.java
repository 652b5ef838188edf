package com.opera.android.crashhandler;

/**
 * One text block of a thread's Java information (a header line or a stack), in a singly linked
 * list.
 */
public class AndroidJavaThreadInfo {
    private String info;
    private AndroidJavaThreadInfo next;

    public AndroidJavaThreadInfo() {
    }

    AndroidJavaThreadInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public AndroidJavaThreadInfo getNext() {
        return next;
    }

    void setNext(AndroidJavaThreadInfo next) {
        this.next = next;
    }

    /** Unlinks this node and drops its text. */
    public void delete() {
        info = null;
        next = null;
    }
}
