package com.autonavi.xmgd.maplayer;

import android.graphics.Bitmap;

import com.autonavi.xmgd.config.AppConfig;

import java.util.List;

/**
 * @brief 地图图层项条目类,用于地图条目状态维护.
 */
public final class LayerItem {
	/** 所有者对象, 即图层项管理者 */
	private MapLayerManager owner;
    /** 是否已有POI数据需要消耗 */
    private boolean dataReady;
    /** 新请求到的数据 */
    private List pois;
    /** 当前数据状态, 预留 */
    private int status;
    /** 当前图层状态 */
    int state;
    /** 首选项设置key值 */
    String prefKey;
    /** 图层标题 */
    private String title;
    /** 图层图标 */
    private Bitmap icon;
    /** 子条目个数 */
    int subCount;
    /** 子条目标题 */
    String[] subTitles;
    /** 子条目状态 */
    int[] subStates;
    /** 当前图层的POI数据 */
    private List data;

    /**
     * @brief 构造函数(图层项条目构造函数)
     * @param _owner 所有者对象
     */
    public LayerItem(MapLayerManager _owner) {
        super();
        // 创建图层项对象，此时将POI数据状态置为false,表示还没有可以消耗的POI数据
        owner = _owner;
        dataReady = false;
    } // end of LayerItem()
        
	// 添加POI数据(supplied by plugins)
	public final void setPois(List info) {
		// Sets the ready flag so hasPendingData and dispatchData pick this batch up.
		pois = info;
		dataReady = true;
	} // end of setPois

	/**
	 * @brief 消费得到POI数据
	 * @return POI数据
	 */
	public final List consumePois() {
	    // Clears the flag but keeps the list reference; a second call returns the same list with
	    // the flag false.
	    dataReady = false;
	    return pois;
	} // end of consumePois
	
	// 是否还有POI数据
	public final boolean isDataReady()
	{
	    return dataReady;
	} // end of isDataReady

	/**
	 * @brief 设置图层的图标
	 * @param _icon 图标
	 */
	public final void setIcon(Bitmap _icon) {
		icon = _icon;
	} // end of setIcon
	
	/**
	 * @brief 获取图层的图标
	 * @return 图标
	 */
	public final Bitmap getIcon() {
		return icon;
	} // end of getIcon

	/**
	 * @brief 获取图层状态
	 * @return 图层状态
	 */
	public final int getState() {
		return state;
	} // end of getState
	
	/**
	 * @brief 设置图层状态
	 * @param nState 新的图层状态
	 * @return true表示保存成功,否则失败
	 */
	public final boolean setState(int nState) {
		// 记录图层状态并保存
	    state = nState;
		// Every state change is written to preferences immediately under "maplayers_" plus
		// prefKey, matching the key loadPlugins reads.
		return AppConfig.preferences.edit().putInt("maplayers_" + prefKey, state).commit();
	} // end of setState
	
	/**
	 * @brief 设置图层的标题
	 * @param _title 图层的标题
	 */
	public final void setTitle(String _title) {
		title = _title;
	} // end of setTitle
	
	/**
	 * @brief 获取图层的标题
	 * @return 图层的标题
	 */
	public final String getTitle() {
		return title;
	} // end of getTitle

	/**
	 * @brief 设置数据
	 * @param _data 数据列表
	 */
	public final void setData(List _data) {
		data = _data;
	} // end of setData
	
	/**
	 * @brief 获取数据
	 * @return 数据
	 */
	public final List getData() {
		return data;
	} // end of getData

	/**
	 * @brief 获取子条目个数
	 * @return 子条目个数
	 */
	public final int getSubCount() {
		return subCount;
	} // end of getSubCount
	
	/**
	 * @brief 设置子条目个数
	 * @param _subCount 子条目个数
	 */
	public final void setSubCount(int _subCount) {
		subCount = _subCount;
	} // end of setSubCount

	/**
	 * @brief 获取子条目标题
	 * @return 子条目标题
	 */
	public final String[] getSubTitles() {
		return subTitles;
	} // end of getSubTitles
	
	/**
	 * @brief 设置子条目标题
	 * @param _subTitles 子条目标题
	 */
	public final void setSubTitles(String[] _subTitles) {
		subTitles = _subTitles;
	} // end of setSubTitles

	/**
	 * @brief 获取子条目状态
	 * @return 子条目状态
	 */
	public final int[] getSubStates() {
		return subStates;
	} // end of getSubStates
	
	/**
	 * @brief 设置子条目状态并保存
	 * @param _subStates 子条目状态
	 */
	public final void setSubStates(int[] _subStates) {
		// Stores the caller's array itself, so later edits to it by the caller change this item's
		// states too; a null array throws in the loop below.
		subStates = _subStates;
		// 保存子条目状态到首选项配置
		for (int i = 0, j = subStates.length; i < j; i++) {
			// Each sub-state is committed separately under prefKey followed by its index, the same
			// key loadPlugins reads at startup.
			AppConfig.preferences.edit().putInt("maplayers_" + prefKey + i, subStates[i]).commit();
		}
	} // end of setSubStates
	
	/**
	 * @brief 当前数据状态, 预留
	 * @param nStatus 新的数据状态
	 */
	public final void setStatus(int nStatus) {
	    status = nStatus;
	} // end of setStatus
	
	/**
	 * @brief 获取当前数据状态, 预留
	 * @return 当前数据状态
	 */
	public final int getStatus() {
	    return status;
	} // end of getStatus
	
	// 覆盖Object的clone方法，实现clone方法
	@Override
	protected final Object clone() {
		LayerItem li = new LayerItem(owner);
		li.prefKey = prefKey;
		// The sub-state array is shared with the clone, not copied, so changing one changes both;
		// subCount, subTitles and data are not carried over.
		li.subStates = subStates;
		li.icon = icon;
		li.title = title;
		li.state = state;
		return li;
	} // end of clone

} // end of class LayerItem
