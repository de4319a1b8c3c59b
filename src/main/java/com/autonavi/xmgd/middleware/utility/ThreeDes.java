/*
 * Wraps one shared TripleDesCipher, built once from KEY when the class loads, so every call uses
 * the same key. byte2hex only delegates to KeyGen.
 */
package com.autonavi.xmgd.middleware.utility;

import com.autonavi.locate.TripleDesCipher;

/**
 * Static triple-DES helpers for the plugin keys: hex text in and out through TripleDesCipher,
 * bytes to hex through KeyGen. The key is not held in the code; KEY is a placeholder.
 */
public final class ThreeDes {

    private static final String KEY = "THREEDES_KEY_PLACEHOLDER";

    private static final TripleDesCipher cipher = new TripleDesCipher(KEY);

    private ThreeDes() {
    }

    /** Returns null when the text can't be encrypted. */
    public static String encrypt(String text) {
        try {
            return cipher.encrypt(text);
        } catch (Exception e) {
            return null;
        }
    }

    /** Returns null when the hex text doesn't decrypt with this key. */
    public static String decrypt(String hex) {
        try {
            return cipher.decrypt(hex, "utf-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static String byte2hex(byte[] b) {
        return KeyGen.byte2hex(b);
    }
}
