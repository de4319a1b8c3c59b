/*
 * Converts between a pair of non-negative integer coordinates and a 12-character base-24 code,
 * with six digits for each coordinate written 0-9 then A-N. Encoding writes lowercase digits,
 * inserts dashes and uppercases the result. Decoding strips dashes and spaces, parses the two
 * six-digit halves and range-checks them. Both directions return null when input is rejected.
 */
package com.autonavi.xmgd.middleware.utility;

public final class SPCodeConvert {

	// SPCode 编码：坐标的24进制表示
	private static byte toSPCodeChar(int i) {//0~23
		byte c;
		if (i < 0 || i > 23) {
			c = '-';
			return c;
		}
		if (i <= 9)
			c = (byte) ('0' + i);
		else
			c = (byte) ('a' + i - 10);

		return c;
	}

	/**
	 * Only uppercase 'A'..'N' are accepted, so a lowercase code fails; 24 is the failure marker,
	 * one past the largest digit.
	 */
	private static int fromSPCodeChar(byte c) {
		if (c >= '0' && c <= '9') {
			return c - '0';
		}
		if (c >= 'A' && c <= 'N') {
			return (c - 'A' + 10);
		}
		return (24);
	}

	private static void fillBytes(byte[] bytes, int val_, int len)
	{
		for(int i = 0; i < len; ++i)
			bytes[i] = (byte)val_;
	}
	
	private static int findTerminator(byte[] bytes)
	{
		int len = bytes.length;
		for(int i = 0; i < len; ++i) {
			if(bytes[i] == 0) {
				len = i; 
				break;
			}
		}
		return len;
	}
	
	private static byte[] copyUntilTerminator(byte[] bytes)
	{
		int len = findTerminator(bytes);
		byte[] newBytes = new byte[len];
		for(int i = 0; i < len; ++i) {
			newBytes[i] = bytes[i];
		}
		return newBytes;
	}
	
	public static String WorldToSPCode(int xpos, int ypos) {
		byte[] FieldName = new byte[20];
		int nFieldPos, i, multiply, temp;
		String ReportString = null;
		int max = 0;

		fillBytes(FieldName, 0, FieldName.length);
		// Six base-24 digits hold up to 24^6-1 = 191102975, so any xpos allowed here fits.
		if (xpos < 0 || ypos < 0 || xpos > 180000000) {
			return ReportString;
		}

		nFieldPos = 0;
		// 经度是6位SPCode码
		for (i = 0; i < 6; ++i) {
			// multiply ends as 24^(5-i), so digit 0 is the most significant: for xpos = 24 the
			// digits are 0,0,0,0,1,0.
			multiply = 1;
			for (int j = i + 1; j < 6; ++j)
				multiply = 24 * multiply;

			temp = (xpos / multiply) % 24; // 取当前位的值

			temp = toSPCodeChar(temp); // 确定当前位的字符

			if (temp == '-') {// 当前位不在0~23之间时直接退出
				return ReportString;
			}

			FieldName[nFieldPos++] = (byte) temp;

		}

		// A ypos above 90000000 skips encoding and leaves the result null.
		if (ypos <= 90000000) {

			// 纬度是6位SPCode码
			for (i = 0; i < 6; ++i) {
				multiply = 1;
				for (int j = i + 1; j < 6; ++j)
					multiply = 24 * multiply;
				temp = (ypos / multiply) % 24;

				temp = toSPCodeChar(temp);

				if (temp == '-') {
					return ReportString;
				}
				FieldName[nFieldPos++] = (byte) temp;
				// FieldName[6~11] 存储纬度
			}
			// 以上生成两个6位

			// 每隔四个字符加一个'-', 所有字符变大写；

			// 字符串格式化；
			int dashes = 0;
			// Dashes go in at i = 4 and i = 8, and the second lands at index 9 because the first
			// shifted everything right, so the 12 digits become XXXX-XXXX-XXXX in 14 of the 20
			// bytes.
			for (i = 0; i < 10; ++i) {
				if (i % 4 == 0 && i != 0) {
					
					max = findTerminator(FieldName);
					for (int j = max; j > i + dashes; --j) {
						FieldName[j] = FieldName[j - 1];
					}

					FieldName[i + dashes] = '-'; // 在[4],[9]处插入'-'
					dashes++;
				}
			}

			String str = new String(copyUntilTerminator(FieldName));
			ReportString = str.toUpperCase(); // 转换成大写
											

		}

		return ReportString;
	}

	// 由SPCode求出坐标
	public static int[] SPCodeToWorld(String code) {
		
		int[] ret = null;
		int[] num = new int[2];

		byte[] spcode = code.getBytes();
		int Length = findTerminator(spcode);
		/* 去掉 "-" 和 " " */
		for (int i = 0; i < Length; ++i) {
			// The tail is shifted left and the freed last slot is zeroed, so findTerminator then
			// reports the shortened length.
			if (spcode[i] == '-' || spcode[i] == ' ') {
				int j;
				for (j = i; j < Length - 1; ++j) {
					spcode[j] = spcode[j + 1];
				}
				spcode[j] = 0;
			}
		}
			
		Length = findTerminator(spcode);
		if (Length != 12) {// 正确格式为 12个字符
			return ret;
		}

		// 经度转换 6个字符
		int longitude = 0;
		int i = 0;
		int j = 0;
		int multiply;
		for (i = 0; i < 6; ++i) {
			int temp = fromSPCodeChar(spcode[i]);
			if (temp == 24) // 非法字符时提前退出
				return ret;
			multiply = 1;
			for (j = i + 1; j < 6; ++j)
				multiply = 24 * multiply;
		
			longitude += temp * multiply;
		}
		
		// Valid digits are still rejected if the decoded value falls outside these bounds;
		// latitude has its own bounds below.
		if (longitude > 136000000 || longitude < 73000000) {//大陆经度范围
			return ret;
		}
		
		num[0] = longitude;

		// 纬度转换 6个字符
		int latitude = 0;
		for (i = 0; i < 6; ++i) {
			int temp = fromSPCodeChar(spcode[i + 6]);
			if (temp == 24)
				return ret;
			multiply = 1;
			for (j = i + 1; j < 6; ++j)
				multiply = 24 * multiply;
			latitude += temp * multiply;
		}
		
		if (latitude > 55000000 || latitude < 17000000) {
			return ret;
		}

		
		num[1] = latitude;

		ret = num;
		return ret;
	}
}
