/*
 * Manages the list of saved points, kept as a serialized ArrayList in a data file and mirrored
 * into DogEngine50 user data. Each reading or changing method first reloads the list from the file
 * into mList, changes it, and then rewrites the whole file. The file is therefore the source of
 * truth, and mList only caches the last read. Callers get the single instance through getManage;
 * its constructor moves any data file left in the old navigation data directory to the config data
 * directory.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.map.GaoCoordinate;
import com.autonavi.xmgd.middleware.poi.PoiController;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.dog50.DogEngine50;

import java.io.File;
import java.util.ArrayList;

public class ASEUserPoiExManage {

	/**
	 * 添加失败
	 */
	public static final int ADD_DSP_FAILURE = 1;

	/**
	 * 添加成功
	 */
	public static final int ADD_DSP_SUCCESS = 0;

	/**
	 * 已满, 需要删除后添加.
	 */
	public static final int ADD_DSP_FULL = 2;

	/**
	 * 重复, 很可能和上一个点是同一个.
	 */
	public static final int ADD_DSP_REPEAT = 3;

	/**
	 * Only the bare file name is kept, so the constructor can look for the same name under the old
	 * directory.
	 */
	private static String saveFileName = "ASEUserPoiData";

	private static String ASEUserPoiData = AppConfig.getDataDir()
			+ saveFileName;

	/**
	 * Created lazily by getManage and cleared by destroy.
	 */
	private static ASEUserPoiExManage mManage = null;

	/**
	 * Holds the list from the last file read; each reading method replaces it, and getCount and
	 * getResult report it without rereading the file.
	 */
	private ArrayList mList = new ArrayList();

	private ASEUSERPOIEx dsp = null;

	/**
	 * Runs once per instance: if the old file exists, it is copied to the new path and then
	 * deleted, so a getManage after destroy repeats this check.
	 */
	private ASEUserPoiExManage() {
		// 搬家: 将旧目录下的数据文件迁移到新目录.
		File obj = new File(App.NAVIDATA + saveFileName);
		if (obj.exists()) {
			Tool.copyFile(obj.getAbsolutePath(), ASEUserPoiData);
			obj.delete();
		}
	}

	public static ASEUserPoiExManage getManage() {
		if (null == mManage) {
			mManage = new ASEUserPoiExManage();
		}
		return mManage;
	}

	/**
	 * Searches linearly with isSame rather than equals and returns the first matching index, or -1
	 * when nothing matches or the list is null; with entries A, B, C where aseEx matches B, the
	 * result is 1.
	 */
	public int ListContains(ArrayList<ASEUSERPOIEx> mList, ASEUSERPOIEx aseEx) {
		if (null != mList) {
			int size = mList.size();
			for (int i = 0; i < size; i++) {
				if (aseEx.isSame(mList.get(i))) {
					return i;
				}
			}
		}
		return -1;

	}

	/**
	 * 增加一个收藏点
	 * 
	 * @param aseEx
	 */
	public int addASEUserPoi(ASEUSERPOIEx aseEx) {
		// A file that holds something other than an ArrayList falls through to ADD_DSP_FAILURE,
		// while a null read starts a fresh one-element list.
		Object obj = Tool.readObjectFile(ASEUserPoiData);
		if (obj instanceof ArrayList) {
			mList = (ArrayList) obj;
			// The duplicate check runs before the size check, so a point already present on a full
			// list reports ADD_DSP_REPEAT; a new point added when the list already holds 100
			// entries gets ADD_DSP_FULL.
			if (ListContains(mList, aseEx) != -1) {
				return ADD_DSP_REPEAT;
			} else if (mList.size() == 100) {
				// 最大值直接设置为100
				return ADD_DSP_FULL;
			} else {
				PoiController mPoiCtrl = new PoiController();
				GaoCoordinate coor = new GaoCoordinate(
						aseEx.mASEUserPoi.stPH.lLon, aseEx.mASEUserPoi.stPH.lLat);
				// An admin code of 0 from the coordinate lookup returns ADD_DSP_FAILURE before the
				// list, engine or file is touched; otherwise the area's full name is copied into
				// the record.
				int a = mPoiCtrl.getAdminCode(coor);
				if (0 == a) {
					return ADD_DSP_FAILURE;
				}
				String areaName = PoiController.getFullName(a, 2);
				aseEx.mASEUserPoi.copyAreaName(Tool.getBytes(areaName));
				// Inserting at index 0 keeps the newest point first and shifts every existing
				// index up by one.
				mList.add(0, aseEx);
				// The engine copy is saved first and the file is rewritten after it; both happen
				// only on success.
				DogEngine50.ASE_SaveUserData(aseEx.mASEUserPoi, 1);
				Tool.writeObjectFile(ASEUserPoiData, mList, false);
				return ADD_DSP_SUCCESS;
			}
		} else if (null == obj) {
			PoiController mPoiCtrl = new PoiController();
			GaoCoordinate coor = new GaoCoordinate(
					aseEx.mASEUserPoi.stPH.lLon, aseEx.mASEUserPoi.stPH.lLat);
			int a = mPoiCtrl.getAdminCode(coor);
			if (0 == a) {
				return ADD_DSP_FAILURE;
			}
			String areaName = PoiController.getFullName(a, 2);
			aseEx.mASEUserPoi.copyAreaName(Tool.getBytes(areaName));
			mList = new ArrayList();
			if (mList.add(aseEx)) {
				DogEngine50.ASE_SaveUserData(aseEx.mASEUserPoi, 1);
				Tool.writeObjectFile(ASEUserPoiData, mList, false);
				return ADD_DSP_SUCCESS;
			} else {
				return ADD_DSP_FAILURE;
			}
		}
		return ADD_DSP_FAILURE;
	}

	/**
	 * Writes the given list to the file as it is, with no engine calls and no update to mList, and
	 * returns true whatever the write does.
	 */
	public boolean addASEUserPoi(ArrayList mList) {
		Tool.writeObjectFile(ASEUserPoiData, mList, false);
		return true;
	}

	/**
	 * 清空收藏点列表
	 */
	public boolean clear() {
		// Returns false when the file holds no list; otherwise it deletes each stored record from
		// the engine before writing back the emptied list.
		Object obj = Tool.readObjectFile(ASEUserPoiData);
		if (obj instanceof ArrayList) {
			mList = (ArrayList) obj;
			if (null != mList) {
				int size = mList.size();
				for (int i = 0; i < size; i++) {
					DogEngine50.ASE_DeleteUserData(((ASEUSERPOIEx) mList.get(i)).mASEUserPoi, 1);
				}
				mList.clear();
				Tool.writeObjectFile(ASEUserPoiData, mList, false);
				return true;
			}
		}
		return false;
	}

	/**
	 * 删除一个收藏点
	 */
	public ASEUSERPOIEx delASEUserPoi(int index) {
		ASEUSERPOIEx aseEx = null;
		// A negative index, an index at or past the size, or a file without a list returns null
		// and changes nothing; otherwise the removed wrapper is returned after the engine and the
		// file are updated.
		if (index >= 0) {
			Object obj = Tool.readObjectFile(ASEUserPoiData);
			if (obj instanceof ArrayList) {
				mList = (ArrayList) obj;
				if (null != mList && index < mList.size()) {
					aseEx = (ASEUSERPOIEx) mList.remove(index);
					DogEngine50.ASE_DeleteUserData(aseEx.mASEUserPoi, 1);
					Tool.writeObjectFile(ASEUserPoiData, mList, false);
				}
			}
		}
		return aseEx;
	}

	/**
	 * 删除一个收藏点
	 */
	public boolean delASEUserPoi(ASEUSERPOIEx aseEx) {
		boolean flag = false;
		Object obj = Tool.readObjectFile(ASEUserPoiData);
		if (obj instanceof ArrayList) {
			mList = (ArrayList) obj;
			// Matching uses isSame, so only the first equal entry is removed, and the engine
			// deletes the caller's record rather than the stored one.
			int index = ListContains(mList, aseEx);
			if (index == -1) {
				return false;
			}
			mList.remove(index);
			DogEngine50.ASE_DeleteUserData(aseEx.mASEUserPoi, 1);
			Tool.writeObjectFile(ASEUserPoiData, mList, false);
			flag = true;
		}
		return flag;
	}

	/**
	 * 释放收藏点管理器
	 */
	public void destroy() {
		// Only drops the shared reference; the next getManage builds a new instance, which reruns
		// the migration check.
		mManage = null;
	}

	/**
	 * 获取一个收藏点
	 */
	public ASEUSERPOIEx getASEUSERPOI(int index) {
		ASEUSERPOIEx poiEx = null;
		// Rereads the file on every call; returns null for a negative or too-large index, or when
		// the file holds no list.
		if (index < 0) {
			return null;
		}
		Object obj = Tool.readObjectFile(ASEUserPoiData);
		if (obj instanceof ArrayList) {
			mList = ((ArrayList) obj);
			if (null != mList && index < mList.size()) {
				poiEx = (ASEUSERPOIEx) mList.get(index);
			}
		}
		return poiEx;
	}

	/**
	 * 获取收藏点个数
	 */
	public int getCount() {
		// Reports the cached list from the last read, so the count can lag behind the file until a
		// reading method runs.
		if (mList == null) {
			return 0;
		} else {
			return mList.size();
		}

	}

	public ASEUSERPOIEx getDsp() {
		return dsp;
	}

	public ArrayList getList() {
		ArrayList ret = null;
		Object obj = Tool.readObjectFile(ASEUserPoiData);
		if (obj instanceof ArrayList) {
			ret = (ArrayList) obj;
			mList = ret;
		} else {
			// When the file holds no list, the cache is set to null too, so getCount then reports
			// 0.
			mList = ret;
		}
		return ret;
	}

	public ArrayList getResult() {
		return mList;
	}

	/**
	 * 修改一个收藏点
	 */
	public boolean modifyASEUserPoi(int index, ASEUSERPOIEx newaseEx) {
		// The edited point moves to the front: with five entries, modifying index 3 removes it
		// from there, inserts the new wrapper at 0 and shifts entries 0 to 2 up by one. The old
		// record is deleted from the engine before the new one is saved.
		if (index < 0) {
			return false;
		}
		Object obj = Tool.readObjectFile(ASEUserPoiData);
		if (obj instanceof ArrayList) {
			mList = (ArrayList) obj;
			if (null != mList && index < mList.size()) {
				ASEUSERPOIEx oldaseEx = (ASEUSERPOIEx) mList.get(index);
				mList.remove(index);
				mList.add(0, newaseEx);
				DogEngine50.ASE_DeleteUserData(oldaseEx.mASEUserPoi, 1);
				DogEngine50.ASE_SaveUserData(newaseEx.mASEUserPoi, 1);
				Tool.writeObjectFile(ASEUserPoiData, mList, false);
				return true;
			}

		}
		return false;
	}

	public void setDsp(ASEUSERPOIEx dsp) {
		if (this.dsp == null) {
			this.dsp = new ASEUSERPOIEx();
		}
		this.dsp = dsp;
	}

}
