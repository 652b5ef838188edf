// Stand-in for the MD5 helper of an ad SDK that is not served on Maven Central. Only encode(String)
// is used (cache keys for pooled ad media); it really computes the MD5.
package com.qq.e.comm.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string as 32 lower-case hex digits.
 */
public final class Md5Util {
    private Md5Util() {
    }

    /**
     * Hashes the UTF-8 bytes of text; encode("") gives "d41d8cd98f00b204e9800998ecf8427e".
     */
    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
