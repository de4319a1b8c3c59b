/*
 * Maps this class's own setting numbers 0 to 22 onto the Setting singleton's keys, so callers read
 * and write preferences through one getValue/putValue pair. Each call switches on the number and
 * forwards to the Setting object fetched when the instance is built. Every branch is a straight
 * pass-through except the role, whose stored codes are translated in both directions. Unknown
 * numbers return -1 from getValue and false from putValue without reaching Setting. The three font
 * sizes are copied from Resource at construction, so an existing instance keeps those ints even if
 * Resource changes later.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.app.Setting;

public class GDSystemConfig {
	/**
	 * Reads indices 0, 1 and 2 of Resource's font size array; the array must hold at least three
	 * entries, or construction throws.
	 */
	public final int FONT_SIZE_SMALL = Resource.getResource().mFontSize[0];
	public final int FONT_SIZE_MIDDLE = Resource.getResource().mFontSize[1];
	public final int FONT_SIZE_LARGE = Resource.getResource().mFontSize[2];

	/**
	 * Obtained once per instance; reset and every read and write go through this one object.
	 */
	private Setting setting = Setting.getObject();

	/**
	 * These are instance fields rather than static ones, but they still work as case labels
	 * because they are final with constant initializers; callers need an instance to refer to
	 * them.
	 */
	public final int GDSETTING_FONTSIZE = 0;
	public final int GDSETTING_VIEWMODE = 1;
	public final int GDSETTING_MAPDETAIL = 2;
	public final int GDSETTING_THEMEMODE = 3;
	public final int GDSETTING_CARMODE = 4;
	public final int GDSETTING_LOWENERGY = 5;
	public final int GDSETTING_WEATHER = 6;
	public final int GDSETTING_REALTRAFFIC = 7;
	public final int GDSETTING_DEMOSPEED = 8;
	public final int GDSETTING_AUTOBACKCAR = 9;
	public final int GDSETTING_VOICE = 10;
	public final int GDSETTING_VOICEFREQ = 11;
	public final int GDSETTING_ROLE = 12;// 0 代表汽车，1代表行人
	public final int GDSETTING_CUSTOMMAP = 13;
	public final int GDSETTING_AUTOZOOMFONT = 14;
	public final int GDSETTING_WAKELOCK = 15;
	public final int GDSETTING_MOVEMODE = 16;
	public final int GDSETTING_DOG = 17;
	public final int GDSETTING_ROADBOOK = 18;
	public final int GDSETTING_PRIORITY = 19;
	public final int GDSETTING_DEBUGMODE = 20;
	public final int GDSETTING_COMPASS = 21;
	public final int GDSETTING_BLOCK = 22;

	public int getValue(int type) {
		// Stays -1 for an unknown type, and also for a stored role code other than 3 or 15.
		int value = -1;
		switch (type) {
		case GDSETTING_FONTSIZE:
			value = setting.getValue(Setting.SETTING_FONTSIZE);
			break;

		case GDSETTING_VIEWMODE:
			value = setting.getValue(Setting.SETTING_VIEWMODE);
			break;

		case GDSETTING_MAPDETAIL:
			value = setting.getValue(Setting.SETTING_MAPDETAIL);
			break;

		case GDSETTING_THEMEMODE:
			value = setting.getValue(Setting.SETTING_THEMEMODE);
			break;

		case GDSETTING_CARMODE:
			value = setting.getValue(Setting.SETTING_CARMODE);
			break;

		case GDSETTING_LOWENERGY:
			value = setting.getValue(Setting.SETTING_LOWENERGY);
			break;

		case GDSETTING_WEATHER:
			value = setting.getValue(Setting.SETTING_WEATHER);
			break;

		case GDSETTING_REALTRAFFIC:
			value = setting.getValue(Setting.SETTING_REALTRAFFIC);
			break;

		case GDSETTING_DEMOSPEED:
			value = setting.getValue(Setting.SETTING_DEMOSPEED);
			break;

		case GDSETTING_AUTOBACKCAR:
			value = setting.getValue(Setting.SETTING_AUTOBACKCAR);
			break;

		case GDSETTING_VOICE:
			value = setting.getValue(Setting.SETTING_VOICE);
			break;

		case GDSETTING_VOICEFREQ:
			value = setting.getValue(Setting.SETTING_VOICEFREQ);
			break;
		case GDSETTING_ROLE:
			// Translates the stored role code into the 0/1 form noted on GDSETTING_ROLE: 3 gives 0
			// and 15 gives 1. Any other stored code, for example 7, leaves value at -1.
			int getv = setting.getValue(Setting.SETTING_ROLE);
			if (getv == 3) {
				value = 0;
				break;
			}
			if (getv == 15) {
				value = 1;
				break;
			}
			break;
		case GDSETTING_CUSTOMMAP:
			value = setting.getValue(Setting.SETTING_CUSTOMMAP);
			break;

		case GDSETTING_AUTOZOOMFONT:
			value = setting.getValue(Setting.SETTING_AUTOZOOMFONT);
			break;

		case GDSETTING_WAKELOCK:
			value = setting.getValue(Setting.SETTING_WAKELOCK);
			break;

		case GDSETTING_MOVEMODE:
			value = setting.getValue(Setting.SETTING_MOVEMODE);
			break;

		case GDSETTING_DOG:
			value = setting.getValue(Setting.SETTING_DOG);
			break;

		case GDSETTING_ROADBOOK:
			value = setting.getValue(Setting.SETTING_ROADBOOK);
			break;

		case GDSETTING_PRIORITY:
			value = setting.getValue(Setting.SETTING_PRIORITY);
			break;

		case GDSETTING_DEBUGMODE:
			value = setting.getValue(Setting.SETTING_DEBUGMODE);
			break;

		case GDSETTING_COMPASS:
			value = setting.getValue(Setting.SETTING_COMPASS);
			break;

		case GDSETTING_BLOCK:
			value = setting.getValue(Setting.SETTING_BLOCK);
			break;
		default:
			value = -1;
			break;
		}
		return value;
	}

	/**
	 * Returns whatever Setting.putValue reports for the mapped key; an unknown type returns false,
	 * and nothing is written.
	 */
	public boolean putValue(int type, int value) {
		boolean flag = false;
		switch (type) {
		case GDSETTING_FONTSIZE:
			flag = setting.putValue(Setting.SETTING_FONTSIZE, value);
			break;

		case GDSETTING_VIEWMODE:
			flag = setting.putValue(Setting.SETTING_VIEWMODE, value);
			break;

		case GDSETTING_MAPDETAIL:
			flag = setting.putValue(Setting.SETTING_MAPDETAIL, value);
			break;

		case GDSETTING_THEMEMODE:
			flag = setting.putValue(Setting.SETTING_THEMEMODE, value);
			break;

		case GDSETTING_CARMODE:
			flag = setting.putValue(Setting.SETTING_CARMODE, value);
			break;

		case GDSETTING_LOWENERGY:
			flag = setting.putValue(Setting.SETTING_LOWENERGY, value);
			break;

		case GDSETTING_WEATHER:
				flag = setting.putValue(Setting.SETTING_WEATHER, value);
			break;

		case GDSETTING_REALTRAFFIC:
			flag = setting.putValue(Setting.SETTING_REALTRAFFIC, value);
			break;

		case GDSETTING_DEMOSPEED:
			flag = setting.putValue(Setting.SETTING_DEMOSPEED, value);
			break;

		case GDSETTING_AUTOBACKCAR:
			flag = setting.putValue(Setting.SETTING_AUTOBACKCAR, value);
			break;

		case GDSETTING_VOICE:
			flag = setting.putValue(Setting.SETTING_VOICE, value);
			break;

		case GDSETTING_VOICEFREQ:
			flag = setting.putValue(Setting.SETTING_VOICEFREQ, value);
			break;
		case GDSETTING_ROLE:
			// Inverse of the read mapping: 1 becomes 15, and every other input, including 0, -1 or
			// 2, becomes 3. So writing 2 and reading it back gives 0.
			if (value == 1)
				value = 15;
			else
				value = 3;
			flag = setting.putValue(Setting.SETTING_ROLE, value);
			break;
		case GDSETTING_CUSTOMMAP:
			flag = setting.putValue(Setting.SETTING_CUSTOMMAP, value);
			break;

		case GDSETTING_AUTOZOOMFONT:
			flag = setting.putValue(Setting.SETTING_AUTOZOOMFONT, value);
			break;

		case GDSETTING_WAKELOCK:
			flag = setting.putValue(Setting.SETTING_WAKELOCK, value);
			break;

		case GDSETTING_MOVEMODE:
			flag = setting.putValue(Setting.SETTING_MOVEMODE, value);
			break;

		case GDSETTING_DOG:
			flag = setting.putValue(Setting.SETTING_DOG, value);
			break;

		case GDSETTING_ROADBOOK:
			flag = setting.putValue(Setting.SETTING_ROADBOOK, value);
			break;

		case GDSETTING_PRIORITY:
			flag = setting.putValue(Setting.SETTING_PRIORITY, value);
			break;

		case GDSETTING_DEBUGMODE:
			flag = setting.putValue(Setting.SETTING_DEBUGMODE, value);
			break;

		case GDSETTING_COMPASS:
			flag = setting.putValue(Setting.SETTING_COMPASS, value);
			break;

		case GDSETTING_BLOCK:
			flag = setting.putValue(Setting.SETTING_BLOCK, value);
			break;

		default:
			flag = false;
			break;
		}
		return flag;
	}

	/**
	 * Delegates wholly to Setting; the font size fields of this instance keep the values copied at
	 * construction.
	 */
	public void reset() {
		setting.reset();
	}
}
