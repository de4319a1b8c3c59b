/*
 * Lazily loaded singleton cache of map icons. getMapIcon loads each icon id from a PNG file named
 * after the id on its first request and keeps it for later calls. Road icons are looked up in a
 * NinePatch table covering ids 90 to 97. destroy only drops the singleton reference.
 */
package com.autonavi.xmgd.middleware.utility;

import android.graphics.Bitmap;
import android.graphics.NinePatch;

import com.autonavi.xmgd.middleware.app.App;

public class MapPictureRes 
{
	/**
	 * 地图配置数量
	 */
	private final int iconCount = 43;
	
	/**
	 * 图标索引
	 */
	private final int firstIconIndex = 1;
	
	/**
	 * 地图图标
	 */
	private Bitmap[] mapIcons = new Bitmap[iconCount + 1]; 
	
	private final int roadIconEnd = 97;
	private final int roadIconStart = 90;
	/**
	 * Eight slots for road ids 90 to 97, indexed by id minus roadIconStart.
	 */
	private NinePatch[] roadIcons = new NinePatch[roadIconEnd-roadIconStart+1]; 
	
	private static MapPictureRes instance = null;
	
	private MapPictureRes()
	{
	}
	
	public static MapPictureRes getRes()
	{
		if (instance == null)
		{
			instance = new MapPictureRes();
		}
		return instance;
	}
	
	public int getRoadIconFromId() 
	{
		return roadIconStart;
	}
		
	public void destroy()
	{
		instance = null;
	}
	
	public Bitmap getMapIcon(int id)
	{
		Bitmap bmpIcon = null;

		// Valid ids run from 1 to 43; any other id returns null. A load that returns null is tried
		// again on the next call.
		if (id >= firstIconIndex && id <= iconCount) 
		{
			if(mapIcons[id] == null)
			{
				mapIcons[id] = Tool.loadImage(App.NAVIDATA + App.ImageOnSDCard + id + ".PNG");
			}
			bmpIcon = mapIcons[id];
		}
		return bmpIcon;
	}
	
	public NinePatch getRoadIcon(int id)
	{
		NinePatch game = null;
		if(id>=roadIconStart && id<=roadIconEnd)
		{
			// For example, id 93 reads slot 3.
			game = roadIcons[id - roadIconStart];
		}
		return game;
	}
	
}
