package com.opera.android.light;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * The saved WebView history is a Chromium pickle: a payload-size header, little-endian fields,
 * strings as a length and bytes padded to 4.
 */
public class PickleTest {
    @Test
    public void writesHeaderAndPaddedLittleEndianFields() {
        final Pickle pickle = new Pickle();
        pickle.WriteInt(20130814);
        pickle.WriteString("ab");
        pickle.WriteString16("\u00e9");
        pickle.WriteBool(true);
        pickle.WriteInt64(0x0000000100000002L);

        assertArrayEquals(new byte[] {
                32, 0, 0, 0,
                (byte) 0xfe, (byte) 0x2b, (byte) 0x33, (byte) 0x01,
                2, 0, 0, 0, 'a', 'b', 0, 0,
                1, 0, 0, 0, (byte) 0xe9, 0, 0, 0,
                1, 0, 0, 0,
                2, 0, 0, 0, 1, 0, 0, 0,
        }, pickle.GetData());
    }
}
