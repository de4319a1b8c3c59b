package com.autonavi.locate;

import android.location.Location;

import java.io.UnsupportedEncodingException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * 定位提供商
 * 
 * 
 */
public interface LocationProvider {

	/**
	 * 获取定位结果
	 * 
	 * @param inLocation
	 * @return
	 * @throws UnsupportedEncodingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 */
	public LocationResult locate(Location inLocation)
			throws UnsupportedEncodingException, BadPaddingException,
			IllegalBlockSizeException;

	/**
	 * 设置用户Key
	 * 
	 * @param userKey
	 */
	public void setUserKey(String userKey);

	/**
	 * 设置服务器URL
	 * 
	 * @param url
	 */
	public void setServerUrl(String url);

	/**
	 * 释放资源
	 */
	public void release();

}
