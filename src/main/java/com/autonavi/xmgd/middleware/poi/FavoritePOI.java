/*
 * Extends the engine POI with a voice tag and adds the equality test and copy helpers used by the
 * file-based favorite list. Favorite uses isSame to skip duplicates and to find entries, and
 * POItoFavoritePOI to turn stored plain POIs into this type.
 */
package com.autonavi.xmgd.middleware.poi;

import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.POI;

public class FavoritePOI extends POI {
	private static final long serialVersionUID = 1L;

	public static final int mVersion = 1; // 版本号 1

	public String mVoiceTag = ""; // 语音标识

	/**
	 * @param favoritePOI1
	 *            the POI to compare with
	 * @return true-相同 false-不相同(判定标准防止是点的经纬度，和几个名字，这几个相同，就认为是重复项)
	 */
	public boolean isSame(FavoritePOI favoritePOI1) {
		boolean isSame = false;
		// Coordinates must match exactly, while address, name and phone are compared
		// case-insensitively after Tool.getString; town, type and ids are not compared.
		if (this.lLon == favoritePOI1.lLon && this.lLat == favoritePOI1.lLat
				&& Tool.getString(this.szAddr).equalsIgnoreCase(Tool.getString(favoritePOI1.szAddr))
				&& Tool.getString(this.szName).equalsIgnoreCase(Tool.getString(favoritePOI1.szName))
				&& Tool.getString(this.szTel).equalsIgnoreCase(Tool.getString(favoritePOI1.szTel)))

		{
			isSame = true;
		}

		return isSame;
	}

	/**
	 * @return 自身的一个拷贝对象
	 */
	public FavoritePOI myClone() {
		FavoritePOI tempPOI = new FavoritePOI();
		tempPOI.lLon = this.lLon;
		tempPOI.lLat = this.lLat;
		tempPOI.nPOIType = this.nPOIType;
		tempPOI.nRoadNo = this.nRoadNo;
		tempPOI.lDistance = this.lDistance;
		tempPOI.lAdminCode = this.lAdminCode;
		tempPOI.lPoiId = this.lPoiId;
		tempPOI.siELonOff = this.siELonOff;
		tempPOI.siELatOff = this.siELatOff;
		tempPOI.lPoiIndex = this.lPoiIndex;
		tempPOI.lOrigenType = this.lOrigenType;
		tempPOI.ucProCood = this.ucProCood;
		tempPOI.ucNodeType = this.ucNodeType;
		tempPOI.usNodeId = this.usNodeId;

		tempPOI.copyName(this.szName);
		tempPOI.copyAddr(this.szAddr);
		tempPOI.copyTel(this.szTel);
		tempPOI.copyTown(this.szTown);
		// Unlike POItoFavoritePOI, the clone keeps the voice tag.
		tempPOI.mVoiceTag = this.mVoiceTag;

		return tempPOI;
	}

	public static FavoritePOI POItoFavoritePOI(POI poi) {
		FavoritePOI fp = new FavoritePOI();
		fp.lLon = poi.lLon;
		fp.lLat = poi.lLat;
		fp.nPOIType = poi.nPOIType;
		fp.nRoadNo = poi.nRoadNo;
		fp.lDistance = poi.lDistance;
		fp.lAdminCode = poi.lAdminCode;
		fp.lPoiId = poi.lPoiId;
		fp.siELonOff = poi.siELonOff;
		fp.siELatOff = poi.siELatOff;
		fp.lPoiIndex = poi.lPoiIndex;
		fp.lOrigenType = poi.lOrigenType;
		fp.ucProCood = poi.ucProCood;
		fp.ucNodeType = poi.ucNodeType;
		fp.usNodeId = poi.usNodeId;

		fp.copyName(poi.szName);
		fp.copyAddr(poi.szAddr);
		fp.copyTel(poi.szTel);
		// mVoiceTag keeps its default empty string; readFavorites sets it separately when the
		// stored class has one.
		fp.copyTown(poi.szTown);

		return fp;
	}
}
