/*
 * Keeps an ordered list of POI layers, each pairing a caller's POI list with a type-to-icon table
 * and a bounds rectangle. It draws the icons and finds which POI a touch hits. Both draw and
 * getTouchPoi convert each POI's longitude/latitude to screen coordinates with MEK_ConvertCoord
 * and skip results that are not positive. A layer is identified by the reference of its POI list.
 */
package com.autonavi.xmgd.middleware.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.GraphicCanvas;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.POI;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * 实现Poi的显示和点触Poi
 */
public class PoiLayerObject {
	
	private ArrayList layers = new ArrayList();
	
	/**
	 * These one-element output arrays are shared by draw and getTouchPoi, and each conversion
	 * overwrites them.
	 */
	private int[] lScrX = new int[1];
	private int[] lScrY = new int[1];
	private int[] lLon = new int[1];
	private int[] lLat = new int[1];
	
	/**
	 * poiTypes is read as (type, drawable resource id) pairs, so its length must be even, and each
	 * id is decoded into a Bitmap once here.
	 */
	public void addPoiLayer(ArrayList pois, int[] poiTypes, Rect bounds) {
		Object[] oTypes = null;
		if (poiTypes != null) {
			oTypes = new Object[poiTypes.length];
			for (int i = 0; i < poiTypes.length; i+=2) {
				oTypes[i] = poiTypes[i];
				oTypes[i+1] = BitmapFactory.decodeResource(App.getApp().getApplicationContext().getResources(), poiTypes[i+1]);
			}
		}
		addPoiLayer(pois, oTypes, bounds);
	}
	
	public void addPoiLayer(ArrayList pois, Object[] poiTypes, Rect bounds) {
		Iterator iter = layers.iterator();
		for (; iter.hasNext();) {
			Layer layer = (Layer) iter.next();
			// A list that is already registered is ignored, even when its types or bounds differ.
			if (layer.pois == pois) {
				return;
			}
		}
		layers.add(Layer.create(pois, poiTypes, bounds));
	}
	
	public boolean removePoiLayer(ArrayList pois) {
		Iterator iter = layers.iterator();
		for (; iter.hasNext();) {
			Layer layer = (Layer) iter.next();
			if (layer.pois == pois) {
				return layers.remove(layer);
			}
		}
		return false;
	}
	
	public void removeAllPoiLayer() {
		layers.clear();
	}
	
	/**
	 * 
	 * @param x view坐标
	 * @param y view坐标
	 */
	public POI getTouchPoi(int x, int y) {
		
		for (int s = layers.size(), i = 0; i < s; i++) {
			// Layers are searched last-added first, and the first POI whose screen point lies
			// strictly within half the bounds width and height of the touch wins. Only the size of
			// bounds is used.
			Layer layer = (Layer) layers.get(s-i-1);
			ArrayList pois = layer.pois;
			Rect bounds = layer.bounds;
			if (pois == null || bounds == null) {
				continue;
			}
			
			int halfIconWidth = bounds.width() >> 1, halfIconHeight = bounds.height() >> 1;
			for (int j = 0, sz = pois.size(); j < sz; j++) {
				POI poi = (POI) pois.get(j);

				// 引擎坐标转换成屏幕坐标
				lLon[0] = poi.lLon;
				lLat[0] = poi.lLat;
				MapEngine.MEK_ConvertCoord(1 , lScrX , lScrY , lLon , lLat);
				
				// 如果大于0就表示引擎转化没有出错，此坐标的点是在屏幕可视区域内
				if (lScrX[0] > 0 && lScrY[0] > 0) {
					
					if (Math.abs(lScrX[0] - x) < halfIconWidth && Math.abs(lScrY[0] - y) < halfIconHeight) {
						return poi;
					}
				}
			}
		}
		
		return null;
	}

	void draw(Canvas canvas,  Rect area) {
		for (int s = layers.size(), i = 0; i < s; i++) {
			// Layers are drawn last-added first, so earlier-added layers end up painted on top.
			Layer layer = (Layer) layers.get(s-i-1);
			ArrayList pois = layer.pois;
			int[] poiTypes = layer.poiTypes;
			Bitmap[] icons = layer.icons;
			if (pois == null || poiTypes == null) {
				continue;
			}
			
			Paint paint = new Paint();
			int primaryId,idx;
			for (int j = 0, sz = pois.size(); j < sz; j++) {
				POI poi = (POI) pois.get(j);
				
				// 引擎坐标转换成屏幕坐标
				lLon[0] = poi.lLon;
				lLat[0] = poi.lLat;
				MapEngine.MEK_ConvertCoord(1 , lScrX , lScrY , lLon , lLat);

				// 如果大于0就表示引擎转化没有出错，此坐标的点是在屏幕可视区域内
				if (lScrX[0] > 0 && lScrY[0] > 0) {
					int len = poiTypes.length;
					for (idx = 0; idx < len; idx += 2) {
						// A single-entry type table matches every POI. Otherwise the type is
						// searched at even indices and its icon is at idx / 2: types at indices 0
						// and 2 use icons 0 and 1.
						if ((poiTypes.length == 1) || (poiTypes[idx] == poi.nPOIType)) {
							break;
						}
					}
					
					// 没有匹配的类型则不绘制
					if (idx >= len) {
						continue;
					}
					
					int iconIdx = idx >> 1;
					if (icons[iconIdx] != null) {
						// The icon is centred on the screen point, and an entry whose bitmap is
						// null is skipped.
						int cx = lScrX[0] - (icons[iconIdx].getWidth() >> 1);
						int cy = lScrY[0] - (icons[iconIdx].getHeight() >> 1);
						
						GraphicCanvas.drawImage(canvas, icons[iconIdx], cx, cy, paint);
					}
				}
			}
		}
	}
	
	private static class Layer {
		ArrayList pois;
		int[] poiTypes;
		Bitmap[] icons;
		Rect bounds;
		
		public static Layer create(ArrayList pois, Object[] poiTypes, Rect bounds) {
			Layer layer = new Layer();
			layer.pois = pois;
			layer.bounds = bounds;
			
			int i = 0;
			if (poiTypes != null) {
				layer.poiTypes = new int[poiTypes.length];
				// Types land at even indices, with odd slots left at 0, which matches the
				// even-step search in draw.
				for (i = 0; i < poiTypes.length; i+=2) {
					layer.poiTypes[i] = ((Integer)poiTypes[i]).intValue();
				}
				
				layer.icons = new Bitmap[poiTypes.length == 1 ? 1 : poiTypes.length >> 1];
				for (i = 0; i < poiTypes.length; i+=2) {
					layer.icons[i >> 1] = ((Bitmap)poiTypes[i+1]);
				}
			}
			
			return layer;
		}
	}
}
