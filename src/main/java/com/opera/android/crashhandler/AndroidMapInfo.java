package com.opera.android.crashhandler;

/**
 * One mapped library of the process (address range and name), in a singly linked list.
 */
public class AndroidMapInfo {
    private final long start;
    private long end;
    private final String name;
    private AndroidMapInfo next;

    AndroidMapInfo(long start, long end, String name) {
        this.start = start;
        this.end = end;
        this.name = name;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    void setEnd(long end) {
        this.end = end;
    }

    public String getName() {
        return name;
    }

    public AndroidMapInfo getNext() {
        return next;
    }

    void setNext(AndroidMapInfo next) {
        this.next = next;
    }
}
