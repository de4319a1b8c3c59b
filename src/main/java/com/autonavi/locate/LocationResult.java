/*
 * Carries one positioning answer: a status and its description, a center point with radius, and
 * city code, ad code and description text. Everything is set through setters but read back only as
 * centerX, centerY and radius or through the one-field-per-line text of toString.
 */
package com.autonavi.locate;

import java.io.Serializable;

/**
 * 定位结果类
 * 
 */
public final class LocationResult implements Serializable {

	/**
	 * String fields start empty and numbers at 0, so toString shows "result:" with nothing after
	 * it until a setter runs; a setter given null makes it print "null".
	 */
	private String result = "";
	private String resultDescription = "";
	private double centerX = 0;
	private double centerY = 0;
	private double radius = 0;
	private String cityCode = "";
	private String description = "";
	private String adCode = "";

	/**
	 * 返回 centerX
	 * 
	 * @return
	 */
	public final double getCenterX() {
		return centerX;
	}

	/**
	 * 设置 centerX
	 * 
	 * @param centerX
	 */
	public final void setCenterX(double centerX) {
		this.centerX = centerX;
	}

	/**
	 * 设置 cityCode
	 * 
	 * @param cityCode
	 */
	public final void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	/**
	 * 返回 centerY
	 * 
	 * @return
	 */
	public final double getCenterY() {
		return centerY;
	}

	/**
	 * 设置 centerY
	 * 
	 * @param centerY
	 */
	public final void setCenterY(double centerY) {
		this.centerY = centerY;
	}

	/**
	 * 设置 description
	 * 
	 * @param description
	 */
	public final void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 返回 radius
	 * 
	 * @return
	 */
	public final double getRadius() {
		return radius;
	}

	/**
	 * 设置 radius
	 * 
	 * @param radius
	 */
	public final void setRadius(double radius) {
		this.radius = radius;
	}

	/**
	 * 设置 adCode
	 * 
	 * @param adCode
	 */
	public final void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	/**
	 * 设置 Result
	 * 
	 * @param result
	 */
	public final void setResult(String result) {
		this.result = result;
	}

	/**
	 * 设置 ResultDescription
	 * 
	 * @param resultDescription
	 */
	public final void setResultDescription(String resultDescription) {
		this.resultDescription = resultDescription;
	}

	@Override
	public final String toString() {
		// Each field goes on its own line as key:value, in the order result, rdesc, cenx, ceny,
		// radius, citycode, adcode, desc. Doubles use Java's default form, so a radius of 550
		// prints as "radius:550.0".
		return "result:" + result + "\nrdesc:"
				+ resultDescription + "\n" + "cenx:" + centerX + "\n" + "ceny:" + centerY + "\n" + "radius:"
				+ radius + "\n" + "citycode:" + cityCode + "\n" + "adcode:"
				+ adCode + "\n" + "desc:" + description + "\n";
	}
}
