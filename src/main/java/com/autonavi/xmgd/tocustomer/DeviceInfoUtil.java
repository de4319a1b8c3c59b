/*
 * Stores and reads small per-device strings (install code, user id, a timestamp, a flagged record)
 * as doubly encrypted files, each kept twice: once in the app's private storage and once under a
 * data directory. Writes encrypt first with a key derived from a device identifier, then with
 * FILE_KEY; reads remove the layers in reverse order. When only one copy exists, a read rewrites
 * the missing one from it. The identifier comes from getDeviceId2, which falls back from IMEI to
 * serial to MAC address to the stored unicode_fat string. If none of the first three is available,
 * the inner key of every other file therefore depends on unicode_fat, which is itself keyed by
 * getDeviceKey.
 */
package com.autonavi.xmgd.tocustomer;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.autonavi.locate.CellScanState;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.MapEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 设备标识获取与加密文件存取（内部存储及数据目录各保存一份）
 */
public final class DeviceInfoUtil {

    /**
     * Fixed outer-layer key for every file, and also the inner key for unicode_fat when
     * getDeviceKey returns null.
     */
    private static final String FILE_KEY = "FILE_KEY_PLACEHOLDER";

    /**
     * Backup directory, computed once when the class loads; the writers create it on demand before
     * writing.
     */
    private static final String dataDirPath =
        new File(App.NAVIDATA + App.MAPDATA).getAbsolutePath();

    /**
     * Returns silently on any null argument, an empty device id or an encryption exception, so
     * callers get no signal that nothing was written.
     */
    private static void writeEncryptedFile(Context context, String filename, String data) {
        if (context == null || filename == null || data == null) {
            return;
        }

        // Inner key: normalizeHex keeps a 32-character id as it is and pads and hex-encodes any
        // other id, so readEncryptedFile must derive it the same way.
        String devId = normalizeHex(getDeviceId2(context));
        if (devId == null || devId.length() <= 0) {
            return;
        }

        byte[] compressedData = null;
        try {
            // Device-id layer first, FILE_KEY layer second; readEncryptedFile removes them in the
            // opposite order.
            compressedData = CellScanState.encryptAes(devId.getBytes(), data.getBytes());
            compressedData = CellScanState.encryptAes(FILE_KEY.getBytes(), compressedData);
        } catch (Exception ex) {
        }

        if (compressedData == null) {
            return;
        }

        FileOutputStream fos = null;
        try {
            try {
                // Private-storage copy; an IOException here is only logged and does not prevent
                // the backup write below.
                fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
                fos.write(compressedData);
                fos.flush();
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        } catch (IOException e) {
            if (Tool.LOG) {
                Tool.LOG_I("middleware", "[ValidateHandler] FileOutputStream error" + filename);
            }
        }

        // sdcard backup
        fos = null;
        try {
            try {
                // A failed mkdirs is not checked; it shows up as an IOException when the stream
                // opens, and that exception is swallowed.
                File file = new File(dataDirPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                fos = new FileOutputStream(dataDirPath + File.separator + filename);
                fos.write(compressedData);
                fos.flush();
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        } catch (IOException e) {
        }
    }

    /**
     * Returns null on a null argument, an empty device id, no existing copy, a read failure, or
     * decryption failing with both the device id and the unicode_fat fallback key.
     */
    private static String readEncryptedFile(Context context, String filename) {
        if (context == null || filename == null) {
            return null;
        }

        String devId = normalizeHex(DeviceInfoUtil.getDeviceId2(context));
        if (devId == null || devId.length() <= 0) {
            return null;
        }

        File cacheFile = context.getFileStreamPath(filename);
        File sdcardFile = new File(dataDirPath + File.separator + filename);

        // 读取已存在的一份，并补写缺失的另一份
        File readFile = null;
        File copyFile = null;

        // The private copy takes precedence; when both copies exist the backup is neither read nor
        // compared.
        if (cacheFile.exists()) {
            readFile = cacheFile;
            if (sdcardFile.exists()) {
                copyFile = null;
            } else {
                copyFile = sdcardFile;
            }
        } else if (sdcardFile.exists()) {
            readFile = sdcardFile;
            // Reached only when cacheFile is absent, so copyFile always ends up as cacheFile here.
            if (cacheFile.exists()) {
                copyFile = null;
            } else {
                copyFile = cacheFile;
            }
        }

        byte[] compressedData = null;
        if (readFile != null) {
            FileInputStream fis = null;
            try {
                try {
                    fis = new FileInputStream(readFile);
                    // Buffer sized from available(), then filled by a single read call.
                    compressedData = new byte[fis.available()];
                    fis.read(compressedData);
                } finally {
                    if (fis != null) fis.close();
                }
            } catch (IOException ex) {
                compressedData = null;
            }
        }

        // The missing copy is restored with the still-encrypted bytes, so both copies stay
        // byte-identical; this happens before decryption, so a copy is restored even if decryption
        // fails afterwards.
        if (copyFile != null && compressedData != null) {
            FileOutputStream fos = null;
            try {
                try {
                    fos = new FileOutputStream(copyFile);
                    fos.write(compressedData);
                    fos.flush();
                } finally {
                    if (fos != null) fos.close();
                }
            } catch (IOException ex) {
            }
        }

        byte[] data = null;
        if (compressedData != null) {
            try {
                // FILE_KEY layer removed first, then the device-id layer, the reverse of
                // writeEncryptedFile.
                byte[] uncompressedData = CellScanState.decryptAes(FILE_KEY.getBytes(), compressedData);
                data = CellScanState.decryptAes(devId.getBytes(), uncompressedData);
            } catch (Exception ex) {
            	// 解密失败时改用 unicode_fat 中保存的标识作为密钥
            	String installCode = normalizeHex(loadStoredInstallCode(context));
                // Covers files written while getDeviceId2 fell through to the unicode_fat string
                // but now returns an IMEI, serial or MAC address; a failure here leaves the result
                // null.
                try {
                    byte[] uncompressedData = CellScanState.decryptAes(FILE_KEY.getBytes(), compressedData);
                    data = CellScanState.decryptAes(installCode.getBytes(), uncompressedData);
                }catch (Exception ex1) {
                	data = null;
                }
            }
        }

        String result = null;
        if (data != null) {
            // Decoded with the platform default charset, matching data.getBytes() on the write
            // side.
            result = new String(data);
        }

        return result;
    }

    /**
     * 保存唯一标示
     */
    public static void saveEncryptedData(Context context, String data) {
        // Unlike writeEncryptedFile, the inner key is getDeviceKey, not getDeviceId2; getDeviceId2
        // can itself read unicode_fat, so keying this file by it would be circular.
        if (context == null || data == null) {
            return;
        }

        // Everything runs inside one try, so an exception during encryption aborts silently before
        // either copy is written.
        try {
            byte[] compressedData = null;
            // The key is used raw, not passed through normalizeHex; loadStoredInstallCode derives
            // it identically, so the two must change together.
            String key = getDeviceKey(context);
            if (key == null) {
                key = FILE_KEY;
            }
            compressedData = CellScanState.encryptAes(key.getBytes(), data.getBytes());
            compressedData = CellScanState.encryptAes(FILE_KEY.getBytes(), compressedData);

            FileOutputStream fos = null;
            try {
                try {
                    fos = context.openFileOutput("unicode_fat", Context.MODE_PRIVATE);
                    fos.write(compressedData);
                    fos.flush();
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                }
            } catch (IOException e) {
            }

            // sdcard backup
            fos = null;
            try {
                try {
                    File file = new File(dataDirPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The empty-string concatenation changes nothing; the path matches the one
                    // loadStoredInstallCode reads.
                    fos = new FileOutputStream(dataDirPath + "" + File.separator + "unicode_fat");
                    fos.write(compressedData);
                    fos.flush();
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                }
            } catch (IOException e) {
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Uses the same copy selection and repair as readEncryptedFile, but decrypts with getDeviceKey
     * (or FILE_KEY when that is null) and tries no fallback key; returns null if neither copy
     * exists or decryption fails.
     */
    public static String loadStoredInstallCode(Context context) {
        if (context == null) {
            return null;
        }

        File cacheFile = context.getFileStreamPath("unicode_fat");
        File sdcardFile = new File(dataDirPath + File.separator + "unicode_fat");

        // 读取已存在的一份，并补写缺失的另一份
        File readFile = null;
        File copyFile = null;

        if (cacheFile.exists()) {
            readFile = cacheFile;
            if (sdcardFile.exists()) {
                copyFile = null;
            } else {
                copyFile = sdcardFile;
            }
        } else if (sdcardFile.exists()) {
            readFile = sdcardFile;
            if (cacheFile.exists()) {
                copyFile = null;
            } else {
                copyFile = cacheFile;
            }
        }

        byte[] compressedData = null;
        if (readFile != null) {
            FileInputStream fis = null;
            try {
                try {
                    fis = new FileInputStream(readFile);
                    compressedData = new byte[fis.available()];
                    fis.read(compressedData);
                } finally {
                    if (fis != null) fis.close();
                }
            } catch (IOException ex) {
                compressedData = null;
            }
        }

        if (copyFile != null && compressedData != null) {
            FileOutputStream fos = null;
            try {
                try {
                    fos = new FileOutputStream(copyFile);
                    fos.write(compressedData);
                    fos.flush();
                } finally {
                    if (fos != null) fos.close();
                }
            } catch (IOException ex) {
            }
        }

        byte[] data = null;
        if (compressedData != null) {
            try {
                byte[] uncompressedData = CellScanState.decryptAes(FILE_KEY.getBytes(), compressedData);
                // Must produce the same key as saveEncryptedData, or the stored string can no
                // longer be read.
                String key = getDeviceKey(context);
                if (key == null) {
                    key = FILE_KEY;
                }
                data = CellScanState.decryptAes(key.getBytes(), uncompressedData);
            } catch (Exception ex) {
                data = null;
            }
        }

        String result = null;
        if (data != null) {
            result = new String(data);
        }

        return result;
    }

    /**
     * Returns the leading flag character followed by characters 1 to 14 of the decrypted
     * interface_vlt record; a missing file yields a null record, and the exception that follows is
     * turned into null by the catch.
     */
    private static String readVltRecord(Context context) {
        String result = null;
        try {
            String vltRec = readEncryptedFile(context, "interface_vlt");

            char fg = vltRec.charAt(0);
            String tv = null;
            // Example: for a saveVltRecord record "1" + openTime + vltCode + ipaddr with a
            // 14-character openTime, tv is exactly openTime.
            if (vltRec.length() > 14) {
                tv = vltRec.substring(1, 15);
            }
            result = fg + "" + tv;
        } catch (Exception ex) {
            result = null;
        }
        return result;
    }

    public static String getImei(Context context) {
        if (context == null) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static String getSerialNumber() {
        String serialNumber = null;
        // Build.VERSION.SDK is the API level as a string; Build.SERIAL appears from API 9, and the
        // NoSuchFieldError catch guards older runtimes.
        if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
            try {
                serialNumber = Build.SERIAL;
            } catch (NoSuchFieldError ex) {
                serialNumber = null;
            }
        }
        return serialNumber;
    }

    /**
     * Fallback chain: serial number, then Settings.System "android_id", then Build.CPU_ABI, which
     * names the processor ABI and is not device-specific.
     */
    private static String getDeviceKey(Context context) {
        String devKey = getSerialNumber();
        if (devKey == null || devKey.length() <= 0) {
            devKey = Settings.System.getString(context.getContentResolver(), "android_id");
        }
        if (devKey == null || devKey.length() <= 0) {
            devKey = Build.CPU_ABI;
        }
        return devKey;
    }

    /**
     * Returns "" for a null context; otherwise the first non-empty of IMEI, serial, MAC and the
     * stored unicode_fat string, or null or "" when all are missing.
     */
    public static String getDeviceId2(Context context) {
        if (context == null) {
            return "";
        }

        String sdid = getImei(context);
        if (sdid == null || sdid.length() <= 0) {
            sdid = getSerialNumber();
        }

        if (sdid == null || sdid.length() <= 0) {
            sdid = getMacAddress(context);
        }

        if (sdid == null || sdid.length() <= 0) {
            sdid = loadStoredInstallCode(context);
        }

        return sdid;
    }

    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String mac = null;
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null) {
                mac = info.getMacAddress();
                if (mac != null) {
                    // Colons are removed, so "00:11:22:33:44:55" becomes the 12-character
                    // "001122334455", which normalizeHex later pads and encodes.
                    mac = mac.trim().replaceAll(":", "");
                }
            }
        }
        return mac;
    }

    /**
     * Null or empty input gives ""; input of exactly 32 characters is returned unchanged; anything
     * else, such as a 15-digit IMEI, goes through padToLength with 16 and then toHexString.
     */
    public static String normalizeHex(String hexStr) {
        StringBuilder sb = null;
        if (hexStr != null && hexStr.length() > 0) {
            if (hexStr != null) {
                if (hexStr.length() == 32) {
                    sb = new StringBuilder(hexStr);
                } else {
                    sb = new StringBuilder(CellScanState.toHexString(CellScanState.padToLength(hexStr, 16)));
                }
            }
        } else {
            return "";
        }

        return sb.toString();
    }

    /**
     * Returns "" when either argument is null or empty, otherwise MapEngine.MEK_GetInstallCode's
     * result; nothing is stored here, setInstallCode must be called separately.
     */
    public static String computeInstallCode(String deviceId, String userId) {
        if (deviceId == null || deviceId.length() == 0 || userId == null || userId.length() == 0) {
            return "";
        }

        String installCode = MapEngine.MEK_GetInstallCode(deviceId, userId);
        return installCode;
    }

    public static String getInstallCode(Context context) {
        return readEncryptedFile(context, "installcode");
    }

    public static void setInstallCode(Context context, String installCode) {
        writeEncryptedFile(context, "installcode", installCode);
    }

    public static void setUserId(Context context, String userId) {
        writeEncryptedFile(context, "userid", userId);
    }
    public static String getUserId(Context context) {
        return readEncryptedFile(context, "userid");
    }

    public static void saveDate(Context context, int year, int month, int day, int hour, int minute, int second) {
        // GregorianCalendar months are zero-based, so month 0 is January.
        long targetTime = new GregorianCalendar(year, month, day, hour, minute, second).getTimeInMillis();
        saveTimestamp(context, targetTime);
    }

    public static void saveTimestamp(Context context, long targetTime) {
        // The pattern yields a 14-digit string, which is then stored encrypted in gbk_fat.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmss");
        Date date = new Date(targetTime);
        String dgrade = df.format(date);
        writeEncryptedFile(context, "gbk_fat", dgrade);
    }

    public static void saveVltRecord(Context context, String vltCode, String ipaddr, String openTime) {
        if (openTime == null) {
            return;
        }
        // Layout is flag "1", openTime, vltCode, ipaddr; only a null openTime stops the write, and
        // a null vltCode or ipaddr is appended as the text "null".
        String kvData = String.valueOf(1) + openTime + vltCode + ipaddr;
        writeEncryptedFile(context, "interface_vlt", kvData);
    }

    /**
     * 以标记 0 开头保存到 interface_vlt
     * @param context
     * @param installCode
     */
    public static void saveVltMarker(Context context, String installCode) {
        if (installCode == null) {
            return;
        }
        // Flag "0" followed by the install code, replacing any flag-"1" record in the same file.
        String kvData = String.valueOf(0) + installCode;
        writeEncryptedFile(context, "interface_vlt", kvData);
    }

    public static int getVersion() {
        return 1;
    }

    /**
     * Drops the flag character from readVltRecord's result, returning the 14 characters after the
     * flag; for a saveVltRecord record these begin with openTime.
     */
    public static String getVltCode(Context context) {
        String rec = readVltRecord(context);
        String result = null;
        if (rec != null) {
            result = rec.substring(1);
        }
        return result;
    }
}
