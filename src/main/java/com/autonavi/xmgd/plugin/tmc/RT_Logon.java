/*
 * Logon fields for the real-time traffic library, each held as raw bytes.
 */
package com.autonavi.xmgd.plugin.tmc;

/**
 * 实时交通登录参数.
 */
public final class RT_Logon {
	public byte[] szProvider;
	public byte[] szUserID;
	public byte[] szSID;
	public byte[] szPwd;
}
