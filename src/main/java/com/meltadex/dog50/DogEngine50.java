package com.meltadex.dog50;

import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.utility.Tool;

/**
 * JNI bridge to the DogEngine50 native library.
 */
public final class DogEngine50 {
	public final static int AS_LANG_CHN_SIMP = 0;
	public final static int AS_LANG_ENGLISH = 1;
	public final static int AS_LANG_CHN_TRAD = 2;

	public final static int AS_BROAD_DISROUNDED_YES = 3; // 区域uncheck
	public final static int AS_BROAD_DISROUNDED_NO = 4; // 区域check
	public final static int AS_BROAD_SPEEDING_YES = 5; // 测速uncheck
	public final static int AS_BROAD_SPEEDING_NO = 6; // 测速check
	public final static int AS_BROAD_TYPEBASE = 7;
	public final static int AS_BROAD_TYPEALL = 8;

	static {
		// Tries the configured .so path first and falls back to the system library path. If both
		// fail the error is swallowed, so native calls fail later with UnsatisfiedLinkError.
		String libPath = Resource.getResource().mPathForSo;

		if (libPath != null && !libPath.equals("")) {
			try {
				// The path is concatenated directly, so mPathForSo must end with a separator.
				System.load(new StringBuilder().append(libPath).append("libDogEngine50.so").toString());

				if (Tool.LOG)
					Tool.LOG_I("middleware", "[DogEngine50]DogEngine load success");
			} catch (UnsatisfiedLinkError e) {
				try {
					System.loadLibrary("DogEngine50");
				} catch (UnsatisfiedLinkError ex) {
				}
			}
		} else {
			try {
				System.loadLibrary("DogEngine50");
			} catch (UnsatisfiedLinkError e) {
			}
		}
	}

	public static native int ASE_Initialize(String strPath, String szCompanyName);

	public static native int ASE_Final();

	/**
	 * 获取引擎版本号及更新日期
	 * 
	 * @param szVersion
	 *            版本号
	 * @param szDataTime
	 *            更新日期
	 */
	public static native int ASE_GetEVersion(byte[] szVersion, byte[] szDataTime);

	/**
	 * 设置引擎相关信息
	 * 
	 * @param nValue
	 *            系统参数
	 */
	public static native int ASE_SetSystemParam(int nValue);

	/**
	 * Results come back through pResultArray.wrapper.
	 */
	public static native int ASE_SearchInDataWithString(final ASESEARCHCOND cond, final ASESAFEDATA pData, final wrapperASESAFEDATA pResultArray);

	// 以下为用户自定义POI接口
	/**
	 * 设置用户兴趣位置
	 * 
	 * @param SrcInfo
	 *            POI位置信息
	 * @param len
	 *            长度
	 */
	public static native int ASE_SaveUserData(final ASEUSERPOI SrcInfo, final int len);

	/**
	 * 查找用户兴趣位置
	 * 
	 * @param cond
	 *            查找时的位置信息
	 * @param destInfo
	 *            查找结果
	 * @param szType
	 *            类型
	 * @param Desc
	 *            POI信息
	 */
	public static native int ASE_SearchUserData(final ASESEARCHCOND cond, final wrapperASEUSERPOI destInfo, final byte[] szType,
			final ASEUSERPOI Desc);

	/**
	 * 删除某条兴趣位置
	 * 
	 * @param SrcInfo
	 *            POI位置信息
	 * @param len
	 *            长度
	 */
	public static native int ASE_DeleteUserData(final ASEUSERPOI SrcInfo, final int len);

	/**
	 * 保存到文件中
	 */
	public static native int ASE_WriteUserData();

	/**
	 * 获取所有兴趣位置数据
	 * 
	 * @param destArray
	 *            兴趣位置数据
	 * @param attLen
	 *            destArray指向空间的大小
	 */
	public static native int ASE_GetUserData(final wrapperASEUSERPOI destArray, final int attLen);
}
