/*
 * Holds one item of a two-level tree: a name, icon, enabled flag, plugin, type code and optional
 * child items, with a copy that keeps the same shape.
 */
package com.autonavi.xmgd.navigator.toc;

import android.graphics.Bitmap;

import com.autonavi.xmgd.middleware.plugin.interfaces.ICustomizedAroundPlugin;

import java.io.Serializable;

public final class AroundItemInfo implements Serializable
{
	/**
	 * Builds a new item with the same fields and copies of the direct children; icon and plugin
	 * are shared references, not duplicated.
	 */
	public AroundItemInfo copy()
	{
		AroundItemInfo oResult = new AroundItemInfo();
		oResult.icon = this.icon;
		oResult.enabled = this.enabled;
		oResult.name = this.name;
		oResult.plugin = this.plugin;
		oResult.type = this.type;
		if (children != null)
		{
			// Every entry of children must be non-null, or reading its fields below throws
			// NullPointerException.
			final int iChildCount = children.length;
			oResult.children = new AroundItemInfo[iChildCount];
			for (int i = 0; i < iChildCount; i++)
			{
				oResult.children[i] = new AroundItemInfo();
				oResult.children[i].icon = this.children[i].icon;
				oResult.children[i].enabled = this.children[i].enabled;
				oResult.children[i].name = this.children[i].name;
				oResult.children[i].plugin = this.children[i].plugin;
				oResult.children[i].type = this.children[i].type;
				// Grandchildren are dropped, so only two levels survive a copy.
				oResult.children[i].children = null;
			}
		}
		else
		{
			oResult.children = null;
		}
		return oResult;
	}

	/**
	 * Delegates to copy, so a clone has the same two-level depth.
	 */
	public Object clone()
	{
		return copy();
	}

	public boolean enabled = false;

	public String name = "";

	public Bitmap icon = null;

	public ICustomizedAroundPlugin plugin;

	public short type;

	public AroundItemInfo[] children = null;
}
