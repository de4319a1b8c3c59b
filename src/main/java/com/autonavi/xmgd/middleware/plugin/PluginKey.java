/*
 * Builds and reads plugin keys. generateKey joins a timestamp and the grade, top, vendor, file,
 * package and entry fields with ';' and encrypts the text with ThreeDes, and the first constructor
 * puts two hex version bytes in front. parseKey reverses this: it reads the four prefix characters
 * as versions, decrypts the rest and splits the plain text into keyParts, which every getter reads
 * by position. Both constructors that take arguments parse at once; the empty constructor needs
 * decode, which takes text that is already plain.
 */
package com.autonavi.xmgd.middleware.plugin;

import com.autonavi.xmgd.middleware.utility.ThreeDes;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PluginKey {
	private String key;
	private String decodedKey;
	private int[] version;

	/**
	 * Decrypted fields by position: 0 timestamp, 1 grade, 2 top, 3 vendor, 4 file name, 5 package,
	 * 6 entry. The timestamp uses a comma, not ';', so it stays one part.
	 */
	private String[] keyParts;

	public PluginKey(int grade, int top, String vendor, String fileName,
			String pakeageName, String entry, byte version1, byte version2) {
		String keyinfo = generateKey(grade, top, vendor, fileName, pakeageName,
				entry);
		String v1 = ThreeDes.byte2hex(new byte[] { version1 });
		String v2 = ThreeDes.byte2hex(new byte[] { version2 });

		key = v1 + v2 + keyinfo;

		parseKey();
	}

	public PluginKey(String key) {
		this.key = key;

		parseKey();
	}

	public int[] getVersion(String k) {
		return version;
	}

	public PluginKey() {

	}

	public void decode(String key) {
		decodedKey = key;

		if (decodedKey != null) {
			// Nothing is decrypted and no version is read here. String.split drops trailing empty
			// parts, so an empty entry field makes getEntryName return null.
			keyParts = decodedKey.split(";");
		}
	}

	private void parseKey() {
		if (key != null && key.length() >= 4) { // 前四个字符是两个两位十六进制的版本号

			String version1 = key.substring(0, 2);
			String version2 = key.substring(2, 4);

			version = new int[2];

			// The prefix is read in radix 16, so "0A03" gives version {10, 3}. A non-hex prefix
			// throws NumberFormatException out of the constructor.
			version[0] = Integer.valueOf(version1, 16);
			version[1] = Integer.valueOf(version2, 16);

			decodedKey = decodeKey(key.substring(4));

			if (decodedKey != null) {
				keyParts = decodedKey.split(";");
			}
		}
	}

	public String getKey() {
		return key;
	}

	public String getDecodeKey() {
		return decodedKey;
	}

	public int getGrade() {
		if (keyParts != null) {
			try {
				return Integer.valueOf(keyParts[1]);
			} catch (NumberFormatException e) {
			} catch (ArrayIndexOutOfBoundsException e) {
			}
		}

		// Returned when the key is unparsed, has too few parts, or part 1 is not an integer.
		// PluginWrapper uses the same 9999 as its default grade.
		return 9999;
	}

	public int getTop() {
		if (keyParts != null) {
			try {
				return Integer.valueOf(keyParts[2]);
			} catch (NumberFormatException e) {
			} catch (ArrayIndexOutOfBoundsException e) {
			}
		}

		return 9999;
	}

	public String getVendor() {
		if (keyParts != null) {
			try {
				return keyParts[3];
			} catch (ArrayIndexOutOfBoundsException e) {
			}
		}

		return null;
	}

	public String getFileName() {
		if (keyParts != null) {
			try {
				return keyParts[4];
			} catch (ArrayIndexOutOfBoundsException e) {
			}
		}

		return null;
	}

	public String getPkgName() {
		if (keyParts != null) {
			try {
				return keyParts[5];
			} catch (ArrayIndexOutOfBoundsException e) {
			}
		}

		return null;
	}

	public String getEntryName() {
		if (keyParts != null) {
			try {
				return keyParts[6];
			} catch (ArrayIndexOutOfBoundsException e) {
			}
		}

		return null;
	}

	public static String generateKey(int grade, int top, String vendor,
			String fileName, String pakeageName, String entry) {
		Date curDate = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss");
		String curTime = formatter.format(curDate);
		StringBuilder keySource = new StringBuilder();
		keySource.append(curTime).append(";").append(grade).append(";")
				.append(top).append(";").append(vendor).append(";")
				.append(fileName).append(";").append(pakeageName).append(";")
				.append(entry);

		return ThreeDes.encrypt(keySource.toString());
	}

	public static String decodeKey(String key) {
		return ThreeDes.decrypt(key);
	}
}
