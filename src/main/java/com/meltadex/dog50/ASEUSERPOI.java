/*
 * Describes a user POI as a header plus three fixed 50-byte text buffers. Copy methods write into
 * this object's own fields, the header via ASEUDHEAD.myCopy and the buffers via copyBytes. isSame
 * checks the header's angle and position first and only then the name as text, ignoring case.
 */
package com.meltadex.dog50;

import com.autonavi.xmgd.middleware.utility.Tool;

import java.io.Serializable;

public final class ASEUSERPOI implements Serializable {
	private static final long serialVersionUID = 3645378682L;

	public static final int ASE_MAX_NAME_LEN = 50;
	public static final int ASE_MAX_AREA_LEN = 50;
	public static final int ASE_MAX_DATE_LEN = 50;

	public final ASEUDHEAD stPH = new ASEUDHEAD();
	public final byte[] szName = new byte[ASE_MAX_NAME_LEN]; // 名称
	public final byte[] szAreaName = new byte[ASE_MAX_AREA_LEN]; // 地区
	public final byte[] szDateTime = new byte[ASE_MAX_DATE_LEN]; // 创建时间

	/**
	 * Copies every part from destUP into this object, so despite its name destUP is the source.
	 */
	public void myCopy(final ASEUSERPOI destUP) {
		copyASEUDHEAD(destUP.stPH);
		copyName(destUP.szName);
		copyAreaName(destUP.szAreaName);
		copyDateTime(destUP.szDateTime);
	}

	public void zero() {
		stPH.zero();
		clearBytes(szName);
		clearBytes(szAreaName);
		clearBytes(szDateTime);
	}

	private void clearBytes(final byte[] buffer) {
		final int len = buffer.length;
		for (int i = 0; i < len; i++) {
			buffer[i] = 0;
		}
	}

	/**
	 * Clears dest first so a shorter src leaves zeros after it, and cuts bytes beyond dest's
	 * length: a 10-byte src gives 10 bytes then 40 zeros, a 60-byte src keeps only 50. A null src
	 * leaves dest untouched.
	 */
	private void copyBytes(final byte[] dest, final byte[] src) {
		if (src == null)
			return;

		clearBytes(dest);
		final int len = Math.min(dest.length, src.length);
		for (int i = 0; i < len; i++) {
			dest[i] = src[i];
		}
	}

	public void copyASEUDHEAD(final ASEUDHEAD destPH) {
		stPH.myCopy(destPH);
	}

	public void copyName(final byte[] destName) {
		copyBytes(szName, destName);
	}

	public void copyAreaName(final byte[] destArea) {
		copyBytes(szAreaName, destArea);
	}

	public void copyDateTime(final byte[] destDate) {
		copyBytes(szDateTime, destDate);
	}

	public boolean isSame(final ASEUSERPOI destUP) {
		boolean bRet = true;

		if (!stPH.isSame(destUP.stPH)) {
			bRet = false;
		} else {
			// Names are turned into strings with Tool.getString and compared without case, only
			// when the headers already match.
			final String strSrcName = Tool.getString(szName);
			final String strDestName = Tool.getString(destUP.szName);
			if (!strSrcName.equalsIgnoreCase(strDestName)) {
				bRet = false;
			}
		}

		return bRet;
	}
}
