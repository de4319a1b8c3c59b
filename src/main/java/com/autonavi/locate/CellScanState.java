/*
 * Holds the readings for one scanned cell and adds static helpers. The readings are area code,
 * cell id, cell and network type, carrier name, signal strength and scan count. The helpers pad
 * and hex-encode strings and AES-encrypt bytes. The cell fields are plain mutable state, and the
 * helpers share none of it. encryptAes and decryptAes both build their key through deriveAesKey,
 * so decrypting needs the same seed that was used to encrypt.
 */
package com.autonavi.locate;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CellScanState {
    /**
     * 信号强度
     */
    private int signalStrength = 10;
    private int scanCount;
    private int lac;
    private int cellId;
    private int cellType;
    private int networkType;
    private String carrierName;

    /**
     * 返回 carrierName
     * 
     * @return
     */
    public final String getCarrierName() {
        return carrierName;
    }

    /**
     * 设置 carrierName
     * 
     * @param carrierName
     */
    public final void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public final void setCellId(int cellId) {
        // Integer.MAX_VALUE is rejected and the previous value kept (0 on a new object); every
        // other int, negatives included, is stored.
        if (cellId < Integer.MAX_VALUE)
            this.cellId = cellId;
    }

    public final int getCellId() {
        return cellId;
    }

    public final void setLac(int lac) {
        // Same filter as setCellId: Integer.MAX_VALUE leaves lac unchanged.
        if (lac < Integer.MAX_VALUE)
            this.lac = lac;
    }

    public final int getLac() {
        return lac;
    }

    public final void setCellType(int cellType) {
        this.cellType = cellType;
    }

    public final int getCellType() {
        return cellType;
    }

    public final void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public final int getNetworkType() {
        return networkType;
    }

    public final void setScanCount(int list) {
        this.scanCount = list;
    }

    public final int getScanCount() {
        return scanCount;
    }

    public final void setSignalStrength(int list) {
        this.signalStrength = list;
    }

    public final int getSignalStrength() {
        return signalStrength;
    }

    /**
     * 位数小于16在后面补0，如果超过16不处理
     * 
     * @param tobePadded
     * @return
     */
    public static StringBuilder padToLength(String tobePadded, int length) {
        StringBuilder sb = null;
        // Null input skips both branches and returns null rather than an empty builder.
        if (tobePadded != null) {
            int strNum = tobePadded.length();
            // The target width is fixed at 16. "abc" (length 3) gets 13 zeros appended, giving
            // "abc0000000000000". A string of exactly 16 gets nothing, and a longer one is copied
            // unchanged, never truncated.
            if (Math.abs(16) < strNum) {
                sb = new StringBuilder(tobePadded);

            } else {
                sb = new StringBuilder(tobePadded);

                int sub = Math.abs(16) - strNum;
                for (int i = 0; i < sub; i++)
                    sb.append('0');
            }
        }

        return sb;
    }

    /**
     * 把每个字符转换为16进制字符串
     * 
     * @param nonStringDocument
     * @return 16进制字符串
     */
    public static StringBuilder toHexString(StringBuilder nonStringDocument) {
        // The characters are copied out before clearing because the same builder is refilled and
        // returned, so the caller's builder is changed in place.
        int len = nonStringDocument.length();
        char[] ary = new char[len];
        // 获取各个字符
        nonStringDocument.getChars(0, len, ary, 0);
        // 清空StringBuilder
        nonStringDocument.setLength(0);

        for (char b : ary) {
            // 添加到StringBuilder中
            nonStringDocument.append(Integer.toHexString(b));
        }

        return nonStringDocument;
    }

    private static javax.crypto.spec.SecretKeySpec deriveAesKey(byte[] seed) throws NoSuchAlgorithmException,
            NoSuchProviderException {

        SecureRandom sr = null;
        KeyGenerator kg = null;

        kg = KeyGenerator.getInstance("AES");
        sr = SecureRandom.getInstance("SHA1PRNG");
        sr.setSeed(seed);
        // The 128-bit key is drawn by the KeyGenerator from the SHA1PRNG seeded with the given
        // bytes, not taken from the seed bytes directly.
        kg.init(128, sr);

        byte[] rawAesKey = kg.generateKey().getEncoded();
        javax.crypto.spec.SecretKeySpec skeySpec = new javax.crypto.spec.SecretKeySpec(rawAesKey, "AES");
        return skeySpec;
    }

    public static byte[] encryptAes(byte[] seed, byte[] cleartext) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        byte[] result = null;

        javax.crypto.spec.SecretKeySpec skeySpec = deriveAesKey(seed);
        // "AES" alone leaves mode and padding to the provider default, so encryptAes and
        // decryptAes must keep the same transformation string.
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, skeySpec);
        result = cipher.doFinal(cleartext);
        return result;
    }

    public static byte[] decryptAes(byte[] seed, byte[] encrypted) throws InvalidKeyException,
            NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        byte[] result = null;

        javax.crypto.spec.SecretKeySpec skeySpec = deriveAesKey(seed);
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES");
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, skeySpec);
        result = cipher.doFinal(encrypted);
        return result;
    }

}
