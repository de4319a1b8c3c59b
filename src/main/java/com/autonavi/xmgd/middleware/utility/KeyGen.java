/*
 * Derives one DES key from a SecureRandom seeded with the string in s, then encrypts strings to
 * uppercase hex and decrypts hex back to strings with that key. The key is static and set by the
 * constructor of the eagerly built single instance, so every call shares it. Failures are printed
 * rather than thrown, and the methods return an empty string or null instead. A separate helper
 * parses strings of the form key=value&key=value into a map.
 */
package com.autonavi.xmgd.middleware.utility;

import java.security.Key;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

public class KeyGen {

	/**
	 * Set only by the constructor; it stays null if key generation fails, and then encrypt and
	 * decrypt return null.
	 */
	static Key k;

	// 生成Skey作为种子
	private String s = "KEY_SEED_PLACEHOLDER";

	private static KeyGen kdemo = new KeyGen();

	private KeyGen() {
		try {
			KeyGenerator kgen = KeyGenerator.getInstance("DES");
			SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");

			// The seed is supplied before kgen.init, so the key generator draws its randomness
			// from it.
			sr.setSeed(s.getBytes());

			kgen.init(sr);

			k = kgen.generateKey();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static KeyGen newInstance() {
		return kdemo;
	}

	public String getEncString(String strMing) {
		String strMi = "";
		try {
			byte[] byteMi = null;
			byte[] byteMing = null;
			// 获取加密内容
			byteMing = strMing.getBytes();
			// 加密
			byteMi = this.encrypt(byteMing);

			strMi = byte2hex(byteMi);

			// Prints the result to standard output.
			System.out.println("加密方法——最终加密串：" + strMi);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns an empty string on any failure.
		return strMi;
	}

	public String getDesString(String strMi) {
		String strMing = "";
		try {
			System.out.println("解密方法——初始加密串：" + strMi);
			byte[] byteMing = null;
			byte[] byteMi = null;
			// The input must be hex; an odd length throws inside hex2byte, and the catch below
			// turns this into an empty result.
			byteMi = hex2byte(strMi.getBytes());

			// 解密
			byteMing = this.decrypt(byteMi);

			// Decodes with the platform default charset, the same one getBytes used when
			// encrypting.
			strMing = new String(byteMing);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return strMing;
	}

	public Map getParameters(String para) {
		Map map = new HashMap();
		if (para == null || para.trim().equals(""))
			return map;
		// "a=1&b&c=2=3" gives a→1, b→"" and c→2. A repeated key keeps its last value, and text
		// after a second '=' is dropped.
		String[] ks = para.split("&");

		for (int i = 0; i < ks.length; i++) {
			String[] kv = ks[i].split("=");
			map.put(kv[0], kv.length > 1 ? kv[1] : "");
		}

		return map;
	}

	// 加密
	private byte[] encrypt(byte[] msg) {
		byte[] b = null;

		try {
			Cipher c1 = Cipher.getInstance("DES");
			c1.init(Cipher.ENCRYPT_MODE, k);
			b = c1.doFinal(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return b;
	}

	// 解密
	private byte[] decrypt(byte b1[]) {
		byte[] b = null;

		try {
			// Initialize the cipher for decryption
			Cipher c1 = Cipher.getInstance("DES");
			c1.init(Cipher.DECRYPT_MODE, k);

			// Decrypt the ciphertext

			b = c1.doFinal(b1);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return b;
	}

	/**
	 * byte[]----->String 转化为16进制字符串
	 * 
	 * @param b
	 *            byte[]
	 * @return String
	 */
	public static String byte2hex(byte[] b) {
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			// 整数转成十六进制表示
			stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1)
				hs = hs + "0" + stmp;
			else
				hs = hs + stmp;
		}
		// 转成大写
		return hs.toUpperCase();
	}

	/**
	 * hex---->byte
	 * 
	 * @param b
	 *            byte[]
	 * @return byte[]
	 */
	public static byte[] hex2byte(byte[] b) {
		// Each byte takes two hex characters, so an odd length cannot be decoded.
		if ((b.length % 2) != 0)
			throw new IllegalArgumentException("长度不是偶数");
		byte[] b2 = new byte[b.length / 2];
		for (int n = 0; n < b.length; n += 2) {
			String item = new String(b, n, 2);
			// 两位一组，表示一个字节,把这样表示的16进制字符串，还原成一个进制字节
			b2[n / 2] = (byte) Integer.parseInt(item, 16);
		}
		return b2;
	}

	public static void main(String[] args) {
		KeyGen key = KeyGen.newInstance();
		 String strSource = "wec23fed";
		System.out.println("源码：" + strSource);

		String strEnc = key.getEncString(strSource);
		System.out.println(strEnc.length());
	}
}
