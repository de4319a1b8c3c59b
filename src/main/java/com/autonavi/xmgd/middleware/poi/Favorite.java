/*
 * Manages two favorite stores: POI lists held by the map engine and chosen by an often-type
 * number, and a list of FavoritePOI kept as a serialized object at filePath. The engine methods
 * add or delete through MapEngine and then call MEK_SaveFavorite, and they report success only
 * when both calls return a positive value. Each file method starts from readFavorites, changes the
 * returned list in memory and writes the whole list back. When calculateDistance is set, both read
 * paths fill lDistance from the car's current center, so IsNeedCalculateDis must be called before
 * reading.
 */
package com.autonavi.xmgd.middleware.poi;

import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.map.MapObject;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.MapEngine;
import com.meltadex.mek.OFTENINFO;
import com.meltadex.mek.POI;
import com.meltadex.mek.wrapperOFTENINFO;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

class Favorite {
	/**
	 * Location of the serialized favorites; every file-based method reads and rewrites it as a
	 * whole.
	 */
	private String filePath = "";
	/**
	 * When true, getFavorites and readFavorites overwrite each entry's lDistance with its distance
	 * from the car center.
	 */
	private boolean calculateDistance = false;
	/**
	 * Reused by every getFavorites call as the engine's output buffer; the returned array holds
	 * its POI objects, not copies.
	 */
	final private wrapperOFTENINFO favoriteInfo = new wrapperOFTENINFO();

	public Favorite( String path ) {
		filePath = path;
	}
	
	/**
	 * Version-1 file format: writeFavorites always writes this wrapper, and readFavorites takes
	 * list from it when version is 1.
	 */
	public static class FavoriteObject implements Serializable {

		private static final long serialVersionUID = 1L;
		public int version;
		public ArrayList list;
	}

	public void IsNeedCalculateDis( boolean isNeed ) {
		calculateDistance = isNeed;
	}

	/**
	 * @param nOftenType
	 *            type of the favorite records held by the map engine
	 * 
	 * @return the favorite POIs, or null if the engine returned none
	 */
	public POI[] getFavorites(int nOftenType) {
		POI[] poiArray = null;
		int i = MapEngine.MEK_GetFavorite(favoriteInfo, nOftenType);
		// A non-positive engine result gives null rather than an empty array.
		if (i <= 0)
			poiArray = null;
		else {
			poiArray = new POI[favoriteInfo.wrapper.length];
			for (int j = 0; j < favoriteInfo.wrapper.length; j++) {
				// Stored by reference, so setting lDistance below also changes the object inside
				// favoriteInfo.
				poiArray[j] = favoriteInfo.wrapper[j].stPOI;
				if (calculateDistance) {
					// The car center is read again for every entry.
					GaoCoordinate gaoCoord = new GaoCoordinate(0, 0);
					MapObject.getObject().getCarCenter(gaoCoord);
					poiArray[j].lDistance = MapEngine.MEK_CalcDistance(
							gaoCoord.getLongitude(),
							gaoCoord.getLatitude(),
							poiArray[j].lLon,
							poiArray[j].lLat);
				}
			}
		}
		return poiArray;
	}

	public boolean addFavorite(int nOftenType, POI value) {
		boolean ret = false;
		// Tags the caller's own POI with the often-type shifted up eight bits; type 5 gives 5 << 8
		// = 1280, type 7 gives 1792.
		value.nPOIType = (short) (nOftenType << 8);
		OFTENINFO oftenInfo = new OFTENINFO();
		oftenInfo.stPOI.copyPoi(value);
		int i = MapEngine.MEK_AddFavorite(oftenInfo);

		if (i > 0) {
			// Saves only after a successful add; i then holds the save result, so ret reflects
			// both steps.
			i = MapEngine.MEK_SaveFavorite(nOftenType);
		}
		if( i > 0 ) {
			ret = true;
		}

		return ret;
	}

	public boolean removeFavorite(int nOftenType, int i) {
		boolean ret = false;
		// The incoming index is overwritten with the engine's result code.
		i = MapEngine.MEK_DelFavorite(i, nOftenType);
		if (i > 0) {
			i = MapEngine.MEK_SaveFavorite(nOftenType);
		}
		if( i > 0 ) {
			ret = true;
		}
		return ret;
	}

	public boolean removeFavoriteEx(int nOftenType, POI value) {
		boolean ret = false;
		OFTENINFO oftenInfo = new OFTENINFO();
		oftenInfo.stPOI.copyPoi(value);
		// Deletes by matching POI content rather than by position.
		int i = MapEngine.MEK_DelFavoriteEx(oftenInfo, nOftenType);
		if (i > 0) {
			i = MapEngine.MEK_SaveFavorite(nOftenType);
		}
		if( i > 0 ) {
			ret = true;
		}
		return ret;
	}

	/**
	 * The overloads without a type use 5; the secondary ones below use 7.
	 */
	public POI[] getFavorites() {
		return getFavorites(5);
	}

	public boolean addFavorite(POI value) {
		return addFavorite(5, value);
	}

	public boolean removeFavoriteAt(int i) {
		return removeFavorite(5, i);
	}

	public boolean removeFavorite(POI value) {
		return removeFavoriteEx(5, value);
	}

	public POI[] getSecondaryFavorites() {
		return getFavorites(7);
	}

	public boolean addSecondaryFavorite(POI value) {
		return addFavorite(7, value);
	}

	public boolean removeSecondaryFavorite(int i) {
		return removeFavorite(7, i);
	}

	public boolean removeSecondaryFavorite(POI value) {
		return removeFavoriteEx(7, value);
	}
	
	public ArrayList readFavorites() {
		boolean isUseReflect = false;
		ArrayList  data = new ArrayList();
		
		// A null result here makes the whole method return null, which callers treat as failure
		// or, in addFavoriteIfAbsent, as an empty store.
		Object obj = Tool.readObjectFile( filePath );
		if( obj == null ) {
			data = null;
		}
		else {
			try{
				int version = 0;
				Field fObject = null;
				try {
					// An object with no declared version field keeps version 0 and is cast to
					// ArrayList, which is the form that removeFavoriteAt2, removeMatchingFavorite,
					// clearFavorites and replaceFavorite write.
					fObject = obj.getClass().getDeclaredField( "version" );
					if (fObject != null) {
						try {
							version = fObject.getInt(obj);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalAccessException e) {
							e.printStackTrace();
						}
					}
				} catch (SecurityException e1) {
					e1.printStackTrace();
					if (Tool.LOG) {
						Tool.LOG_E("middleware", "[Favorite]SecurityException");
					}
				} catch (NoSuchFieldException e1) {
					e1.printStackTrace();
					if (Tool.LOG) {
						Tool.LOG_E("middleware", "[Favorite]NoSuchFieldException");
					}
				}
				if(version == 0) {
					data = (ArrayList )obj;
				}
				else if( version == 1 ) {
					data = ((FavoriteObject)obj).list;
				}
				else {
					// Any other version is handled as a FavoriteObject whose entries are plain POI
					// objects that need converting.
					isUseReflect = true;
				}
				
				if( isUseReflect ) {
					FavoritePOI fPOI = new FavoritePOI();
					// convert the stored entries, copying the voice tag through reflection when present
					Object [] objDest = (Object[])(((FavoriteObject)obj).list.toArray(
							new Object[((FavoriteObject)obj).list.size()]));
					int nSize = objDest.length;
					
					if( nSize == 0 || objDest == null ) {
						return null;
					}
					
					// The voice-tag field is looked up once on the first entry's class and reused
					// for every entry.
					Class myClazz = objDest[0].getClass();
					
					boolean myIsVoiceTag = false;
					Field myVoiceTag = null;
					try {
						myVoiceTag = myClazz.getDeclaredField( "mVoiceTag" );
						myIsVoiceTag = (myVoiceTag != null)? true : false;
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					}
					
					for( int i = 0; i < nSize; ++i ) {
						// Each stored POI becomes a new FavoritePOI; mVoiceTag is copied only when
						// the stored class declares it and otherwise stays empty.
						fPOI = FavoritePOI.POItoFavoritePOI((POI)objDest[i]);
						if( myIsVoiceTag ) {
							try {
								fPOI.mVoiceTag = (String)myVoiceTag.get(objDest[i]);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}
						data.add(fPOI);
					}
				}
				
				// Entries must be FavoritePOI here, since each one is cast before lDistance is
				// written.
				if( calculateDistance && data != null ){
					int nSize = data.size();
					GaoCoordinate gaoCoord = new GaoCoordinate(0, 0);
					MapObject.getObject().getCarCenter(gaoCoord);
					
					for( int i = 0; i < nSize; ++i ) {
						((FavoritePOI)data.get(i)).lDistance = MapEngine.MEK_CalcDistance(
								gaoCoord.getLongitude(), gaoCoord.getLatitude(),
								((FavoritePOI)data.get(i)).lLon, ((FavoritePOI)data.get(i)).lLat);
					}
				}
			}catch( NullPointerException e ) {
				// A NullPointerException while reading, such as a wrapper of unknown version whose
				// list is null, makes the method return null.
				e.printStackTrace();
				data = null;
			}
		}

		return data;
	}
	
	/**
	 * @param
	 *            FavoritePOI to add
	 * @return if add successed return 1;1:add successed 2:repeated add 0:add failed
	 */
	public int addFavoriteIfAbsent(FavoritePOI favoritePOI) {
		// Each stored entry is checked with isSame, and a match returns 2 without writing.
		ArrayList list = readFavorites();
		if (list != null) {
			int nSize = list.size();
			for (int i = 0; i < nSize; ++i) {
				if (((FavoritePOI) list.get(i)).isSame(favoritePOI))
					return 2;
			}

			// New entries go to the front of the list.
			list.add(0, favoritePOI);
		}
		else {
			// A null read is treated as an empty store, and a one-entry list is written.
			list = new ArrayList();
			list.add(favoritePOI);
		}

		return writeFavorites(list);
	}

	/**
	 * @param list
	 *            data that will be written
	 * @return 1 if the list was written; 0 if the list is null
	 */
	public int writeFavorites(ArrayList list) {
		int nRet = 0;
		if (list != null) {
			// Always writes the version-1 wrapper, so the next readFavorites takes the
			// FavoriteObject branch.
			FavoriteObject obj = new FavoriteObject();
			obj.version = 1;
			obj.list = list;
			Tool.writeObjectFile(filePath, obj, false);
			nRet = 1;
		}

		return nRet;
	}

	/**
	 * @param index
	 *            the index of data to remove
	 * @return true-removed successed; false-removed failed
	 */
	public boolean removeFavoriteAt2(int index) {
		boolean bRet = false;
		ArrayList list = readFavorites();
		if (list != null) {
			// Precondition: 0 <= index < size; List.remove throws IndexOutOfBoundsException
			// otherwise.
			list.remove(index);
			// Writes the bare list without the version wrapper, and readFavorites reads it back
			// through the version-0 path.
			Tool.writeObjectFile(filePath, list, false);
			bRet = true;
		}

		return bRet;
	}
	
	/**
	 * @param favoritePOI
	 *            the POI to remove
	 * @return true-remove successed; false-remove failed or
	 *         nothing can be removed
	 */
	public boolean removeMatchingFavorite(FavoritePOI favoritePOI) {
		boolean isSuccess = true;
		ArrayList list = readFavorites();
		if (list != null) {
			int curSize = list.size();
			// Only the first matching entry is removed; the break stops the loop before it indexes
			// past the shorter list.
			int nSize = list.size();
			for (int i = 0; i < nSize; ++i) {
				if (favoritePOI.isSame((((FavoritePOI) list.get(i))))) {
					list.remove(i);
					break;
				}
			}
			int nNewSize = list.size();
			// A shorter list means a match was found, and only then is the file rewritten.
			if (nNewSize < curSize)
				Tool.writeObjectFile(filePath, list, false);
			else
				isSuccess = false;

		}
		else
			isSuccess = false;

		return isSuccess;
	}
	
	/**
	 * @return true-清空成功 ； false-清空失败
	 */
	public boolean clearFavorites() {
		boolean isSuccess = false;
		ArrayList list = new ArrayList();
		list = readFavorites();
		if (list != null) {
			// Only a store that could be read is cleared; the result is an empty bare list written
			// to the file, not a deleted file.
			list.clear();
			Tool.writeObjectFile(filePath, list, false);
			isSuccess = true;
		}

		return isSuccess;
	}

	/**
	 * @param index
	 *            index of data to be replaced
	 * @param favoritePOI
	 *            the favorite POI to put at the front
	 * @return : true-replaced successed; false-replaced failed
	 */
	public boolean replaceFavorite(int index, FavoritePOI favoritePOI) {
		boolean isSuceess = false;
		ArrayList list = new ArrayList();
		list = readFavorites();
		// An out-of-range index, including -1 from the search overload, returns false without
		// writing.
		if (list != null && index >= 0 && index < list.size()) {
			list.remove(index);
			// The new entry goes to the front, not into the removed slot; replacing index 2 in [A,
			// B, C] with D gives [D, A, B].
			list.add(0, favoritePOI);
			Tool.writeObjectFile(filePath, list, false);
			isSuceess = true;
		}

		return isSuceess;
	}
	
	/**
	 * @param foundFavoritePOI
	 *            the favorite POI to be searched
	 * @param favoritePOI
	 *            the favorite POI to put at the front
	 * @return : return true if replaced successd; false if replaced failed;        
	 */
	public boolean replaceFavorite(	FavoritePOI foundFavoritePOI, FavoritePOI favoritePOI) {
		boolean isSuceess = false;
		ArrayList list = new ArrayList();
		list = readFavorites();
		int index = -1;
		if (list != null) {
			int nSize = list.size();
			// The index overload reads the file again, so this list is used only to find the
			// position.
			for (int i = 0; i < nSize; ++i) {
				if (foundFavoritePOI.isSame((FavoritePOI) list.get(i))) {
					index = i;
					return replaceFavorite(index, favoritePOI);			
				}
			}
			// With no match, index stays -1, which the index overload rejects with false.
			return replaceFavorite(index, favoritePOI);
		}
		return isSuceess;
	}
}
