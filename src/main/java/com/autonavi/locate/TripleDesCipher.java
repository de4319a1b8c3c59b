/*
 * Turns a string key into a Triple DES key once and keeps ready encrypt and decrypt Cipher
 * objects. encrypt maps UTF-8 text to lowercase hex, and decrypt reverses that through hexToBytes.
 * Both rely on the ciphers set up by the constructor. A Cipher keeps state between calls, so one
 * instance should not be used from several threads at once.
 */
package com.autonavi.locate;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple DES Cipher Algorithm
 */
public final class TripleDesCipher {
    private static String algorithm = "DESede";
    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;

    /**
     * 实例化TripleDesCipher
     * 
     * @param encryptionScheme 密钥长度:24
     */
    public TripleDesCipher(String encryptionScheme) {
        try {
            SecureRandom sr = new SecureRandom();
            // DESedeKeySpec takes the first 24 bytes of the UTF-8 key and throws
            // InvalidKeyException if there are fewer; multi-byte characters count as several
            // bytes.
            DESedeKeySpec dks = new DESedeKeySpec(encryptionScheme.getBytes("utf-8"));
            SecretKeyFactory skf = SecretKeyFactory.getInstance(algorithm);
            SecretKey key = skf.generateSecret(dks);

            encryptCipher = Cipher.getInstance(algorithm);
            encryptCipher.init(Cipher.ENCRYPT_MODE, key, sr);

            decryptCipher = Cipher.getInstance(algorithm);
            decryptCipher.init(Cipher.DECRYPT_MODE, key, sr);

        } catch (Exception e) {
            // A failure is only printed, and both cipher fields then stay null.
            e.printStackTrace();
        }
    }

    /**
     * 16进制字符串转换成byte数组
     * 
     * @param str
     * @return
     */
    private static byte[] hexToBytes(String str) {
        byte[] hex = null;

        if (str != null) {
            str = str.trim();
            int len = str.length();
            // Null, empty (after trimming) or odd-length input returns null; a non-hex pair throws
            // inside the loop and also leaves null.
            if (len != 0 && !(len % 2 == 1)) {
                byte[] arrB = new byte[len / 2];

                try {
                    for (int i = 0; i < str.length(); i = i + 2) {
                        // Each pair is parsed as hex and narrowed to a byte, so "ff" gives 255,
                        // then -1.
                        Integer it = Integer.decode("0X" + str.substring(i, i + 2));

                        arrB[i / 2] = it.byteValue();

                    }
                    hex = arrB;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return hex;
    }

    /**
     * 加密
     * 
     * @param plaintText
     * @return
     * @throws UnsupportedEncodingException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public final String encrypt(String plaintText) throws UnsupportedEncodingException, BadPaddingException,
            IllegalBlockSizeException {
        byte[] plaintext = plaintText.getBytes("utf-8");
        String hexStr = "";

        byte[] ciphertext = encryptCipher.doFinal(plaintext);

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ciphertext.length; i++) {
            // Masking with 0xFF maps -1 to 255, which prints as "ff". Bytes below 16 print as one
            // digit, so the padding zero keeps every byte at two digits.
            hexStr = Integer.toHexString(ciphertext[i] & 0xFF);

            if (hexStr.length() == 1) {
                // 高位补零
                sb.append("0").append(hexStr);
            } else {
                // 直接添加
                sb.append(hexStr);
            }
        }

        return sb.toString();
    }

    /**
     * 解密
     * 
     * @param encryptString
     * @param chartSetName
     * @return
     * @throws UnsupportedEncodingException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     */
    public final String decrypt(String encryptString, String chartSetName) throws UnsupportedEncodingException,
            BadPaddingException, IllegalBlockSizeException {
        byte[] bytes = hexToBytes(encryptString);

        byte[] ciphertext = decryptCipher.doFinal(bytes);

        // Passing "utf-8" mirrors encrypt; another charset can garble text that encrypt produced.
        return new String(ciphertext, chartSetName);
    }

}
