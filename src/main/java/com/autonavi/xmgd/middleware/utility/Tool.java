/*
 * Static helpers for the middleware: GBK string and byte conversion, image loading from resources,
 * files and raw pixel dumps, byte-array splicing, line-break choice for names, file and object
 * I/O, and line conversion through MapEngine. Most methods swallow failures and return null or
 * false rather than throwing, so callers must check results. The file and asset readers log
 * through the LOG_* wrappers. Every wrapper consults the one static LOG flag, and setLogStatus
 * changes it for all callers. loadImage(String) chains findSuffix, fileOnSdcardExist, readFile and
 * bytes2int to turn a raw pixel file into a Bitmap.
 */
package com.autonavi.xmgd.middleware.utility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.ScrCoordinate;
import com.meltadex.mek.MAPPOINT;
import com.meltadex.mek.MAPRECT;
import com.meltadex.mek.MapEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

public final class Tool {
	/**
	 * Every upper- and lower-case spelling of ".png". findSuffix tests them with case-sensitive
	 * endsWith, so together they match the extension in any case and return the exact spelling
	 * used.
	 */
	private static String[] suffixes = {".PNG", ".PNg",
		".PnG",".Png",
		".pNG",".pNg",
		".pnG",".png"};

	/**
	 * Public and static, so one change applies process-wide; every LOG_* wrapper checks it before
	 * writing.
	 */
	public static boolean LOG = true;

	/** 将字节数组解码为GBK形式的字符串 */
	public static String getString(byte[] bytes) {
		String string = null;
		try {
			if (bytes != null) {
				// The bytes are treated as a zero-terminated buffer: decoding stops at the first
				// 0, so {65, 66, 0, 67} yields "AB". With no zero the whole array is used, and
				// null input returns null.
				int len = bytes.length;
				int i = 0;
				int realLen = 0;
				// 计算字符串有效长度
				for(i = 0; i < len; i++) {
					if(bytes[i] == 0) break;
					else realLen++;
				}

				byte[] realBytes = new byte[realLen];
				for (i = 0; i < realLen; i++) {
					realBytes[i] = bytes[i];
				}
				string = new String(realBytes, "GBK");
			}
		} catch (UnsupportedEncodingException e) {
		}
		return string;
	}

	/**
	 * 将字符串编码为GBK形式的字节数组
	 * 
	 * @param s
	 *            要编码的字符串
	 * @return GBK形式的字节数组
	 */
	public static byte[] getBytes(String s) {
		byte[] bytes = null;
		try {
			// A null s lands in the NullPointerException catch, so null input returns null rather
			// than throwing.
			bytes = s.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
		} catch (NullPointerException e) {
		}
		return bytes;
	}

	public static String getString(Context context, int id) {
		String ret = null;
		try {
			// Any lookup failure, such as an unknown id, is swallowed and null is returned.
			ret = context.getResources().getString(id);
		} catch (Exception e) {
		}
		return ret;
	}
	
	public static Bitmap loadRawImage(Context context, int id) {
		Bitmap map = null;
		try {
			InputStream is = context.getResources().openRawResource(id);		
			// Decode failures, including OutOfMemoryError, are swallowed and null is returned.
			map = BitmapFactory.decodeStream(is);
		} catch (OutOfMemoryError oome) {
		} catch(Exception e) {
		}
		return map;
	}
	
	/** 从资源文件中加载图片 */
	public static Bitmap loadImage(Context context, int id) {
		Bitmap map = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Marks the decoded pixels purgeable; any failure, out-of-memory included, yields
			// null.
			options.inPurgeable = true;
			map = BitmapFactory.decodeResource(context.getResources(), id,
					options);
		} catch (OutOfMemoryError oome) {
		} catch(Exception e) {
		}
		return map;
	}

	public static int bytes2int(byte[] b, int off) {
		int number = 0;
		for (int i = 0; i < 4; i++) {
			// Little-endian: b[off] is the lowest byte, so {1, 2, 0, 0} gives 1 + (2 << 8) = 513.
			// The & 0xFF keeps negative bytes from sign-extending. Needs off + 3 < b.length.
			number += (b[i + off] & 0xFF) << (8 * i);
		}
		return number;
	}
	
	/**
	 * Unlike the rest of the class this needs an instance. It returns the 36-character random UUID
	 * text with its hyphens removed, leaving 32 hex digits.
	 */
	public String createUUID() {
		UUID uuid = UUID.randomUUID();
		String strUUID = uuid.toString().replaceAll("-", "");
		return strUUID;
	}

	/** 从SDCard中加载图片 */
	public static Bitmap loadImage(String picname) {
		Bitmap map = null;
		try {
			// If the name ends in a .png spelling but that file is missing, the name without the
			// suffix is tried. With no suffix and no file, ".png" is appended. The resulting name
			// is read without a further existence check.
			String suffix = findSuffix(picname);
			if (suffix != null) {
				if (!fileOnSdcardExist(picname)) {
					picname = picname.substring(0, picname.lastIndexOf(suffix));
				}
			} else {
				if (!fileOnSdcardExist(picname)) {
					picname += ".png";
				}
			}
			byte[] pic = readFile(picname);
			// The file is read as little-endian ints: int 0 is the width, int 1 the height, int 2
			// a row length in bytes, and pixels start at int 3. Trailing bytes short of a whole
			// int are dropped by the >> 2.
			int[] res = new int[pic.length >> 2];
			for (int i = 0; i < res.length; i++) {
				res[i] = bytes2int(pic, i << 2);
			}
			// Stride is the row byte count divided by 4; width 2, height 1 and row bytes 8 give
			// stride 2, so ints 3 and 4 form the one ARGB row. If readFile returns null, the
			// NullPointerException catch makes the result null.
			map = Bitmap.createBitmap(res, 3, res[2] >> 2, res[0], res[1],
					Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError oome) {
		} catch (NullPointerException npe) {
		} catch (Exception e) {
		}
		return map;
	}

	private static String findSuffix(String name) {
		int n = suffixes.length;
		for (int i = 0; i < n; i++) {
			if (name.endsWith(suffixes[i])) {
				return suffixes[i];
			}
		}
		return null;
	}

	public static Bitmap loadOriginalImage(String picname) {
		Bitmap map = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPurgeable = true;
			// Decodes exactly the given path, with no suffix handling, as purgeable pixels;
			// returns null on failure.
			map = BitmapFactory.decodeFile(picname, options);
		} catch (OutOfMemoryError oome) {
		} catch(Exception e) {
		}
		return map;
	}

	public static Bitmap loadBMP(byte[] bytes) {
		Bitmap map = null;
		try {
			// A null array throws NullPointerException here, which is caught, so null input gives
			// null.
			map = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (OutOfMemoryError oome) {
		} catch(Exception e) {
		}
		return map;
	}

	/**
	 * 将地图线划转换为屏幕线划
	 * 
	 * @param src
	 *            要转换的地图线划的起止点坐标
	 * @return 转换后的屏幕线划的起止点坐标
	 */
	public static ScrCoordinate[] GaoLine2ScrLine(GaoCoordinate[] src) {
		MAPPOINT[] gaoPoint = { new MAPPOINT(), new MAPPOINT(), };
		// Longitude becomes x and latitude y. Only src[0] and src[1] are read, so src needs at
		// least two elements.
		gaoPoint[0].x = src[0].getLongitude();
		gaoPoint[0].y = src[0].getLatitude();
		gaoPoint[1].x = src[1].getLongitude();
		gaoPoint[1].y = src[1].getLatitude();

		MAPRECT gaoRect = new MAPRECT();
		// x1 takes the smaller x and y1 the larger y; x2 and y2 get the other values as sum minus
		// chosen. Points (10,5) and (3,8) give x1=3, y1=8, x2=10, y2=5.
		gaoRect.x1 = gaoPoint[0].x <= gaoPoint[1].x ? gaoPoint[0].x
				: gaoPoint[1].x;
		gaoRect.y1 = gaoPoint[0].y >= gaoPoint[1].y ? gaoPoint[0].y
				: gaoPoint[1].y;
		gaoRect.x2 = gaoPoint[0].x + gaoPoint[1].x - gaoRect.x1;
		gaoRect.y2 = gaoPoint[0].y + gaoPoint[1].y - gaoRect.y1;

		MAPPOINT[] scrPoint = { new MAPPOINT(), new MAPPOINT(), };
		int[] count = new int[1];

		// count is a one-element array handed to the engine; afterward only scrPoint[0] and
		// scrPoint[1] are copied into the result.
		MapEngine.MEK_LineToLine(gaoPoint, 2, scrPoint, count, gaoRect);
		ScrCoordinate[] des = { new ScrCoordinate(), new ScrCoordinate(), };
		for (int i = 0; i < 2; i++) {
			des[i].setCoordinate(scrPoint[i].x, scrPoint[i].y);
		}
		return des;
	}
	
	public static void GaoLine2ScrLine(MAPPOINT[] src, MAPPOINT[] dest) {
		MAPPOINT[] gaoPoint = { new MAPPOINT(), new MAPPOINT(), };
		gaoPoint[0].x = src[0].x;
		gaoPoint[0].y = src[0].y;
		gaoPoint[1].x = src[1].x;
		gaoPoint[1].y = src[1].y;

		MAPRECT gaoRect = new MAPRECT();
		gaoRect.x1 = gaoPoint[0].x <= gaoPoint[1].x ? gaoPoint[0].x
				: gaoPoint[1].x;
		gaoRect.y1 = gaoPoint[0].y >= gaoPoint[1].y ? gaoPoint[0].y
				: gaoPoint[1].y;
		gaoRect.x2 = gaoPoint[0].x + gaoPoint[1].x - gaoRect.x1;
		gaoRect.y2 = gaoPoint[0].y + gaoPoint[1].y - gaoRect.y1;


		// Writes straight into the caller's dest and passes its length as the count. The rectangle
		// is built as in the other overload.
		MapEngine.MEK_LineToLine(gaoPoint, 2, dest, new int[]{dest.length}, gaoRect);
		
	}

	/** int转换为字节数组 */
	public static byte[] int2byteArray(int i) {
		// Big-endian, the opposite byte order from bytes2int: 513 becomes {0, 0, 2, 1}, so the two
		// methods are not inverses.
		byte[] data = new byte[4];
		data[0] = (byte) (i >> 24 & 0xFF);
		data[1] = (byte) (i >> 16 & 0xFF);
		data[2] = (byte) (i >> 8 & 0xFF);
		data[3] = (byte) (i & 0xFF);
		return data;
	}

	public static byte[] addByteArray(byte[] des, byte[] src) {
		byte[] result = null;
		// Both null gives null. If only one is null, the other array itself is returned, not a
		// copy. Otherwise a new array holds des then src; lengths 3 and 2 give 5.
		if (des != null || src != null) {
			if (des == null) {
				result = src;
			} else if (src != null) {
				int len1 = des.length, len2 = src.length;
				int tlen = len1 + len2;
				try {
					result = new byte[tlen];
					System.arraycopy(des, 0, result, 0, len1);
					System.arraycopy(src, 0, result, len1, len2);
				} catch (ArrayIndexOutOfBoundsException e) {
					result = null;
				} catch (Exception e) {
					result = null;
				}
			} else {
				result = des;
			}
		}
		return result;
	}

	public static byte[] insertByteArray(byte[] des, byte[] src, int off) {
		// If either array is null, des is returned unchanged, and it may be null.
		byte[] result = des;
		if (des != null && src != null) {
			int dlen = des.length, slen = src.length;
			int tlen = dlen + slen;
			try {
				result = new byte[tlen];
				// off must lie in 0..des.length; outside that range arraycopy throws and the
				// method returns null. des {a,b,c}, src {x} and off 1 give {a,x,b,c}.
				System.arraycopy(des, 0, result, 0, off);
				System.arraycopy(src, 0, result, off, slen);
				System.arraycopy(des, off, result, off + slen, dlen - off);
			} catch (ArrayIndexOutOfBoundsException e) {
				result = null;
			} catch (Exception e) {
				result = null;
			}
		}
		return result;
	}

	/** 字符串转换为全角 */
	public static String ToSBC(String str) {
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// A space becomes char 12288, and any other char below 127 is shifted up by 65248, so
			// 'A' (65) becomes 65313. Chars at or above 127 are kept, and a null str throws.
			if (c[i] == ' ') {
				c[i] = (char) 12288;
			} else if (c[i] < 127) {
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}
	
	public static int split(String name, int maxLen){
		// Returns the index at which to break name, or 0 for no break. It is 0 when the name is
		// shorter than maxLen, has no space, or its first space lies after the middle.
		int len = name.length();
		if(len >= maxLen){
			int mid = len >> 1;
			int i = 0;
			for(i = 0; i < len; i++){
				if(name.charAt(i) == ' '){
					break;
				}
			}
			if(i != len){
				// A space exactly at the middle breaks just after it.
				if(name.charAt(mid) == ' '){
					return mid + 1;
				}
				if(mid >= i){
					// 从中间向前统计非空格字符个数
					int z = 0;
					// z counts the non-space run ending at mid. In "hello world foo" (length 15,
					// mid 7, first space 5) z is 2 and 7/2 = 3 > 2, so the result is 7 - 2 = 5,
					// the index of the space itself.
					for(int m = mid; m >= 0 && name.charAt(m) != ' '; m--){
						z++;
					}
					if(mid / Math.max(1, z) > 2){
						return mid - z;
					}
					// Otherwise the scan moves forward from mid. In "ab cdefgh ij" mid is 6, z is
					// 4 and 6/4 = 1, so the space at 9 is found and 10 is returned.
					for(; mid < len; mid++){
						if(name.charAt(mid) == ' '){
							return mid + 1;
						}
					}
				}
			}
		}
		return 0;
	}

	/** 判断SDCard上的文件是否存在 */
	public static boolean fileOnSdcardExist(String filename) {
		boolean rv = false;
		// Checks any path, absolute or relative; nothing limits it to external storage.
		rv = new File(filename).exists();
		return rv;
	}

	/** 从Android程序中的Asset目录中读取指定文件 */
	public static byte[] readFileFromAsset(Context context, String fileName) {
		InputStream is = null;
		byte[] buf = null;
		try {
			is = context.getAssets().open(fileName);
			// The buffer is sized from available() and filled by one read call. If read throws
			// after allocation, that buffer is still returned; a failed open returns null.
			buf = new byte[is.available()];
			is.read(buf);
		} catch(Exception e) {
			if(LOG) {
				LOG_E("middleware", "[Tool]readFileFromAsset...1..." + e.toString());
			}
		} finally {
			if(null != is) {
				try {
					is.close();
				} catch(IOException e) {
					if(LOG) {
						LOG_E("middleware", "[Tool]readFileFromAsset...2..." + e.toString());
					}
				}
			}
		}
		return buf;
	}
	
	/** 从SDCard中读取指定文件 */
	public static byte[] readFile(String filename) {
		File file = new File(filename);
		InputStream is = null;
		byte[] buf = null;
		try {
			is = new FileInputStream(file);
			// Works as readFileFromAsset does. An open failure such as a missing file returns
			// null, and loadImage(String) turns that into a null Bitmap.
			buf = new byte[is.available()];
			is.read(buf);
		} catch (Exception e) {
			if(LOG) {
				LOG_E("middleware", "[Tool]readFile...1..." + e.toString());
			}
		} finally {
			if(null != is) {
				try {
					is.close();
				} catch(IOException e) {
					if(LOG) {
						LOG_E("middleware", "[Tool]readFile...2..." + e.toString());
					}
				}
			}
		}
		return buf;
	}

	/** 向SD卡中写指定文件 */
	public static boolean writeFile(String fileName, byte[] buffer, int length,
			boolean append) {
		File file = new File(fileName);
		OutputStream os = null;
		boolean done = false;
		try {
			// With append false, an existing file is truncated. done turns true only once write
			// returns, so a failing close still reports success.
			os = new FileOutputStream(file, append);
			os.write(buffer, 0, length);
			done = true;
		} catch (Exception e) {
			if(LOG) {
				LOG_E("middleware", "[Tool]writeFile...1..." + e.toString());
			}
		} finally {
			if(null != os) {
				try {
					os.close();
				} catch(IOException e) {
					if(LOG) {
						LOG_E("middleware", "[Tool]writeFile...2..." + e.toString());
					}
				}
			}
		}
		return done;
	}

	/** 向SD卡中写指定文件 */
	public static boolean writeFile(String fileName, String buffer, int length,
			boolean append) {
		// getBytes() uses the platform default charset, not GBK. length counts those bytes, so for
		// non-ASCII text it can differ from buffer.length().
		return writeFile(fileName, buffer.getBytes(), length, append);
	}

	/** 向SD卡中写指定对象形式的文件 */
	public static void writeObjectFile(String filename, Object obj,
			boolean append) {
		ObjectOutputStream oos = null;
		try {
			// Nothing is returned and failures are only logged, so callers can't tell whether obj
			// was written.
			oos = new ObjectOutputStream(
					new FileOutputStream(filename, append));
			oos.writeObject(obj);
		} catch (IllegalArgumentException e) {
			if(LOG) {
				LOG_E("middleware", "[Tool]writeObjectFile...1..." + e.toString());
			}
		} catch (Exception e) {
			if(LOG) {
				LOG_E("middleware", "[Tool]writeObjectFile...2..." + e.toString());
			}
		} finally {
			if(null != oos) {
				try {
					oos.close();
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 从SD卡中读取指定对象形式的文件 */
	public static Object readObjectFile(String filename) {
		Object obj = null;
		ObjectInputStream ois = null;
		try {
			File file = new File(filename);
			// A missing file returns null without logging, and any read or class failure also
			// returns null. Only the first object in the file is read.
			if (!file.exists())
				return obj;

			ois = new ObjectInputStream(new FileInputStream(filename));
			obj = ois.readObject();
		} catch (Exception e) {
			if(LOG) {
				LOG_E("middleware", "[Tool]readObjectFile...1..." + e.toString());
			}
		} finally {
			if(null != ois) {
				try {
					ois.close();
				} catch (IOException e) {
					if(LOG) {
						LOG_E("middleware", "[Tool]readObjectFile...2..." + e.toString());
					}
				}
			}
		}
		return obj;
	}

	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		// True when at least one activity handles the bare action under MATCH_DEFAULT_ONLY.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}
	
	public static void setLogStatus(boolean enable) {
		// Static, so this switches logging for every user of Tool, including the error logs inside
		// its own I/O methods.
		LOG = enable;
	}
	
	/** 获取Log设置状态 */
	public static boolean getLogStatus() {
		return LOG;
	}
	
	/** I fomat log level */
	public static void LOG_I(String tag, String msg) {
		// Each wrapper silently drops the message while LOG is false.
		if(LOG) {
			Log.i(tag, msg);
		}
	}
	
	/** D fomat log level */
	public static void LOG_D(String tag, String msg) {
		if(LOG) {
			Log.d(tag, msg);
		}
	}
	
	/** W fomat log level */
	public static void LOG_W(String tag, String msg) {
		if(LOG) {
			Log.w(tag, msg);
		}
	}
	
	/** E fomat log level 1 */
	public static void LOG_E(String tag, String msg) {
		if(LOG) {
			Log.e(tag, msg);
		}
	}
	
	/** E fomat log level 2 */
	public static void LOG_E(String tag, String msg, Throwable e) {
		if(LOG) {
			Log.e(tag, msg, e);
		}
	}
	
	/** V fomat log level */
	public static void LOG_V(String tag, String msg) {
		if(LOG) {
			Log.v(tag, msg);
		}
	}
	
	/** 复制文件 */
	public static void copyFile(String oldName, String newName) {
		InputStream inStream = null;
		FileOutputStream fs = null;
		try {
			// The target is created before the source is checked. A missing source therefore
			// leaves an empty new target, or an existing target untouched.
			File file = new File(newName);
			if (!file.exists()) {
				file.createNewFile();
			}
			File fis = new File(oldName);
			if (fis.exists()) {
				inStream = new FileInputStream(oldName);
				// Opening without append truncates the target. Data is then copied in 1024-byte
				// chunks until read returns -1, and errors are only logged.
				fs = new FileOutputStream(newName);
				byte[] buffer = new byte[1024];
				int length;
				while ((length = inStream.read(buffer)) != -1) {
					fs.write(buffer, 0, length);
				}
			}
		} catch (Exception e) {
			if(LOG) {
				LOG_E("middleware", "[Tool]copyFile...1..." + e.toString());
			}
		} finally {
			if(inStream != null) {
				try {
					inStream.close();
				} catch(IOException e) {
					if(LOG) {
						LOG_E("middleware", "[Tool]copyFile...2..." + e.toString());
					}
				}
			}
			if(fs != null) {
				try {
					fs.close();
				} catch(IOException e) {
					if(LOG) {
						LOG_E("middleware", "[Tool]copyFile...3..." + e.toString());
					}
				}
			}
		}
	}
}
