package com.opera.android.light;

import java.nio.charset.StandardCharsets;

/**
 * Writer for Chromium's pickle format, the layout of the WebView's saved navigation state: a
 * 32-bit payload size header, then little-endian fields, each padded to 4 bytes.
 */
public final class Pickle {
    private byte[] payload = new byte[64];
    private int size;

    private void ensure(int extra) {
        if (size + extra > payload.length) {
            final byte[] grown = new byte[Math.max(payload.length * 2, size + extra)];
            System.arraycopy(payload, 0, grown, 0, size);
            payload = grown;
        }
    }

    private void putInt32(int value) {
        ensure(4);
        payload[size++] = (byte) value;
        payload[size++] = (byte) (value >>> 8);
        payload[size++] = (byte) (value >>> 16);
        payload[size++] = (byte) (value >>> 24);
    }

    private void putBytes(byte[] bytes) {
        final int padded = (bytes.length + 3) & ~3;
        ensure(padded);
        System.arraycopy(bytes, 0, payload, size, bytes.length);
        // The padding bytes are already zero.
        size += padded;
    }

    public void WriteInt(int value) {
        putInt32(value);
    }

    public void WriteUInt32(int value) {
        putInt32(value);
    }

    public void WriteBool(boolean value) {
        putInt32(value ? 1 : 0);
    }

    public void WriteInt64(long value) {
        putInt32((int) value);
        putInt32((int) (value >>> 32));
    }

    /**
     * Byte length, then the UTF-8 bytes. A null string is written as empty.
     */
    public void WriteString(String value) {
        final byte[] bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        putInt32(bytes.length);
        putBytes(bytes);
    }

    /**
     * Length in UTF-16 code units, then the UTF-16LE bytes. A null string is written as empty.
     */
    public void WriteString16(String value) {
        final String text = value == null ? "" : value;
        putInt32(text.length());
        putBytes(text.getBytes(StandardCharsets.UTF_16LE));
    }

    /**
     * The header (payload size) followed by the payload.
     */
    public byte[] GetData() {
        final byte[] data = new byte[4 + size];
        data[0] = (byte) size;
        data[1] = (byte) (size >>> 8);
        data[2] = (byte) (size >>> 16);
        data[3] = (byte) (size >>> 24);
        System.arraycopy(payload, 0, data, 4, size);
        return data;
    }
}
