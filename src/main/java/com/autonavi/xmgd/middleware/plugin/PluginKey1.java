/*
 * Uses the same key format as PluginKey but with no version prefix. The whole key is ThreeDes
 * ciphertext of the ';'-joined timestamp, grade, top, vendor, file, package and entry, and
 * parseKey decrypts all of it into keyParts for the position-based getters.
 */
package com.autonavi.xmgd.middleware.plugin;

import android.text.TextUtils;

import com.autonavi.xmgd.middleware.utility.ThreeDes;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PluginKey1 {
	private String key;
	private String decodedKey;

	private String[] keyParts;

	public PluginKey1(int grade, int top, String vendor, String fileName,
			String pakeageName, String entry) {
		// The key is stored encrypted, and parseKey then decrypts it, so the getters return the
		// values just passed in, with the current time as part 0.
		key = generateKey(grade, top, vendor, fileName, pakeageName, entry);

		parseKey();
	}

	public PluginKey1(String key) {
		this.key = key;

		parseKey();
	}

	public PluginKey1() {

	}

	public void decode(String key) {
		decodedKey = key;

		if (decodedKey != null) {
			// TextUtils.split keeps trailing empty strings and returns an empty array for empty
			// text. An empty last field therefore gives "" here, where PluginKey gives null.
			keyParts = TextUtils.split(decodedKey, ";");
		}
	}

	private void parseKey() {
		decodedKey = decodeKey(key);

		if (decodedKey != null) {
			keyParts = TextUtils.split(decodedKey, ";");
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

		// Fallback when parts are missing or part 1 is not an integer; getTop uses the same 9999.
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

		// The leading timestamp changes every second in the default time zone, so the same
		// arguments give different plain text, and so a different key, in each second.
		return ThreeDes.encrypt(keySource.toString());
	}

	public static String decodeKey(String key) {
		return ThreeDes.decrypt(key);
	}
}
