/*
 * Holds the results of dog searches for one position and heading. searchMapDogs and
 * searchSoundableDogs share searchIfChanged, which reruns the DogEngine50 search only when the
 * condition differs from the stored copy. It then converts each result's longitude and latitude to
 * screen coordinates. searchUserDogs runs its engine search on every call after resetting its
 * outputs. The getters return the internal objects themselves, and a later search overwrites them.
 */
package com.autonavi.xmgd.middleware.map;

import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.dog50.ASESAFEDATA;
import com.meltadex.dog50.ASESEARCHCOND;
import com.meltadex.dog50.ASEUSERPOI;
import com.meltadex.dog50.DogEngine50;
import com.meltadex.dog50.wrapperASESAFEDATA;
import com.meltadex.dog50.wrapperASEUSERPOI;
import com.meltadex.mek.MapEngine;

import java.io.Serializable;

/**
 * Dog info.
 */
public final class DogObject implements Serializable {
	private static final long serialVersionUID = 4900166056129993051L;
	/**
	 * 所有电子眼（文本和声音）描述信息
	 */
	protected wrapperASESAFEDATA mMapDogList = new wrapperASESAFEDATA();
	/**
	 * 可播报电子眼描述信息
	 */
	protected ASESAFEDATA mSoundableDog = new ASESAFEDATA();
	/**
	 * 电子眼搜索条件
	 */
	protected ASESEARCHCOND mCondition = new ASESEARCHCOND();

	/**
	 * One-element arrays used as out-parameters for MEK_ConvertCoord.
	 */
	protected int[] lScrX = new int[1];
	protected int[] lScrY = new int[1];
	protected int[] lLon = new int[1];
	protected int[] lLat = new int[1];
	
	protected wrapperASEUSERPOI mUserDogList = new wrapperASEUSERPOI(); 
	protected ASEUSERPOI mUserDog = new ASEUSERPOI();
	/**
	 * A zero first byte marks that no user sound was found.
	 */
	protected byte[] mUserSound = new byte[500]; 
	/**
	 * Return value of the last map search; zero resets it to 0.
	 */
	protected int mDogbit;

	public ASESAFEDATA [] getMapDogList(){
		return mMapDogList.wrapper;
	}
	
	public ASESAFEDATA getSoundableDog() {
		// Returns null when the record has no sound buffer.
		if(mSoundableDog.szSound.buffer != null)
			if(Tool.LOG)Tool.LOG_I("middleware", "[DogObject]getSoundableDog: "
					+ Tool.getString(mSoundableDog.szSound.buffer));
		return (mSoundableDog.szSound.buffer!=null)?mSoundableDog:null;
	}

	public ASEUSERPOI[] getUserDogList() {
		return mUserDogList.wrapper;
	}

	public byte[] getUserSoundableDog(ASEUSERPOI dog) {
		dog.myCopy(mUserDog);
		// Returns null when the first byte of mUserSound is 0.
		return (mUserSound[0] == 0) ? null : mUserSound;
	}

	ASESAFEDATA[] searchMapDogs(ASESEARCHCOND condition) {
		ASESAFEDATA[] n = null;
		// A null condition returns null without any search.
		if (condition != null) {
			searchIfChanged(condition);
			n = mMapDogList.wrapper;
		}

		return n;
	}

	ASESAFEDATA searchSoundableDogs(ASESEARCHCOND condition) {
		ASESAFEDATA n = null;
		if (condition != null) {
			searchIfChanged(condition);
			n = mSoundableDog;
		}

		return n;
	}

	int searchUserDogs(ASESEARCHCOND condition) {
		// Outputs are reset before the engine call, so a search that finds nothing does not leave
		// the previous results behind.
		mUserDogList.wrapper = null;
		mUserDog.zero();
		mUserSound[0] = 0;
		return DogEngine50.ASE_SearchUserData(condition,
				mUserDogList, mUserSound, mUserDog);
	}

	final void zero() {
		mMapDogList.zero();
		mSoundableDog.zero();
		mDogbit = 0;
	}

	private void convertToScreen(ASESAFEDATA dog) {
		lLon[0] = dog.lCamXLon;
		lLat[0] = dog.lCamYLat;
		// Mode 1 conversion. The screen x and y are written back into the same record.
		MapEngine.MEK_ConvertCoord(1, lScrX, lScrY, lLon, lLat);
		dog.lScrX = lScrX[0];
		dog.lScrY = lScrY[0];
	}

	private void searchIfChanged(ASESEARCHCOND condition) {
		// Stores a copy rather than the reference, because callers such as BaseNavigate mutate one
		// condition object between calls. With a shared reference, isSame would always match and
		// no new search would run.
		if (!mCondition.isSame(condition)) {
			mCondition.copy(condition);
			// Old results are cleared before the engine fills them again.
			zero();
			mDogbit = DogEngine50.ASE_SearchInDataWithString(
					mCondition, mSoundableDog,
					mMapDogList);
			if(mSoundableDog.szSound.buffer != null)
				if(Tool.LOG)Tool.LOG_I("middleware", "[DogObject]execute: "
					+ Tool.getString(mSoundableDog.szSound.buffer));
			// Converted even when the search found no sound.
			convertToScreen(mSoundableDog);
			if (mMapDogList.wrapper != null) {
				for (ASESAFEDATA dog : mMapDogList.wrapper) {
					convertToScreen(dog);
					switch (dog.ucKind) {
					default:
						break;
					}
				}
			}
		}
	}
}
