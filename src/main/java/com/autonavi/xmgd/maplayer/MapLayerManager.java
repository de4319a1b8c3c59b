package com.autonavi.xmgd.maplayer;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.PluginAndLock;
import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.plugin.PluginManager;
import com.autonavi.xmgd.middleware.plugin.PluginWrapper;
import com.autonavi.xmgd.middleware.plugin.interfaces.IMapLayerPlugin;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.plugin.maplayer.PoiPriorityLayer;
import com.autonavi.xmgd.plugin.maplayer.RealTrafficLayer;
import com.meltadex.mek.POI;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @brief 地图图层管理器，负责加载图层插件、维护图层状态、请求图层数据及分发回调
 */
public final class MapLayerManager implements IMapLayerPlugin.IMapLayerDataCallback {
	
	private List plugins;
	private List<PluginAndLock> pluginLocks;
	private ArrayList<LayerItem> layerItems;
	private MapLayerListener callback;
	/** 图层状态备份列表，用于比较状态变化及恢复 */
	private ArrayList<LayerItem> layerBackups;
	/** 单例唯一实例对象 */
	private static MapLayerManager instance = null;
	
	public MapLayerManager() {
		// Builds every list and loads the plugins once per instance; the lists exist even when no
		// plugin is found, so later null checks only matter before construction finishes.
		loadPlugins(PluginManager.getManager(App.getApp().getApplicationContext()).queryPlugin(IMapLayerPlugin.class));
	}
	
	/**
	 * @brief 得到地图图层管理器的单例实例对象
	 * @return 地图图层管理器的单例实例对象
	 */
	public static MapLayerManager getInstance() {
		// 如果单例对象为空，则初始化
		if (instance == null) {
			// Lazy creation is unsynchronized; two threads calling this at once could each
			// construct a manager and load the plugins twice.
			instance = new MapLayerManager();
		}
		return instance;
	} // end of getInstance
	
	/**
	 * @brief 向相应的图层插件请求数据
	 * @param index 图层数组的下标
	 * @param subIndex 子图层下标，-1表示无子图层
	 * @param bundle 窗口的范围bundle
	 * @param tag 标识使用
	 */
	private void requestLayerData(int index, int subIndex, Bundle bundle, int tag) {
	    // The index is not range checked here; callers pass indexes below plugins.size(), which
	    // equals layerItems.size() because both lists grow together in loadPlugins.
	    if(null == plugins || plugins.size() == 0) {
	        return;
	    }
		((IMapLayerPlugin)plugins.get(index)).requestData(this, bundle, subIndex, tag);
	} // end of requestLayerData

	/**
	 * @brief 加载可用的图层插件
	 * @param availablePlugins 可用插件list
	 */
	private void loadPlugins(List availablePlugins) {
		// 图层接口
		if (plugins == null) {
			plugins = new ArrayList();
		}
		
		// 图层列表
		if (layerItems == null) {
			layerItems = new ArrayList<LayerItem>();
		}
		
		// 图层备份列表
		if (layerBackups == null) {
			layerBackups = new ArrayList<LayerItem>();
		}
		
		// 插件锁列表
		if (pluginLocks == null) {
			pluginLocks = new ArrayList<PluginAndLock>();
		}
		
		// 如果没有可用插件，则返回
		if (availablePlugins == null || availablePlugins.size() == 0) {
			return;
		}
		// 遍历图层插件列表
		for (PluginWrapper p : (List<PluginWrapper>)availablePlugins) {
			// A lock is recorded for every plugin, including failed loads (lock 0), so
			// unloadPlugins calls unload on each wrapper that was tried.
			int plock = p.load(App.getApp().getApplicationContext());
			pluginLocks.add(new PluginAndLock(plock, p));
			
			// plock == 0 ，说明加载插件失败，继续下一个
			if (plock == 0) {
				// A failed plugin adds nothing to plugins, layerItems or layerBackups, keeping the
				// three lists index-aligned.
				continue;
			}
			// 得到图层插件对象
			IMapLayerPlugin base = (IMapLayerPlugin)p.getPlugin();
			base.setLogFlag(Tool.LOG);
			// 添加(图层)接口对象到列表
			plugins.add(base);
			// 新建图层对象
			LayerItem item = new LayerItem(this);
			// 备份新建图层对象
			LayerItem backupItem = new LayerItem(this);
			
			// 设置首选项key值
			item.prefKey = base.getClass().toString();
			// The preference key is the plugin class name, so each plugin's saved state survives
			// restarts as "maplayers_" plus that name; a renamed class starts hidden again.
			backupItem.prefKey = item.prefKey;
			
			// 读出当前图层显示/隐藏状态
			item.state = AppConfig.preferences.getInt("maplayers_" + item.prefKey, 0);
			backupItem.state = item.state;
			
			// 获取图层标题
			item.setTitle(base.getTitle(null));
			// Titles are read with a null locale at load time; updateTitles replaces them after a
			// language change.
			backupItem.setTitle(base.getTitle(null));
			
			// 设置图层图标
			item.setIcon(base.getLayerIcon());
			backupItem.setIcon(base.getLayerIcon());
			
			// 检测有没有子条目
			if (base.hasSubList()) {
				// 得到图层的子条目标题
				String[] subTitles = base.getSubTitles(null);
				item.setSubTitles(subTitles);
				backupItem.setSubTitles(subTitles);
				
				// The sub count comes from getSubNum, not from subTitles.length; the adapter
				// indexes subTitles by child position, so both must agree.
				int subCount= base.getSubNum();
				
				// 新建子条目状态数组
				int[] subStates = new int[subCount];
				// Current and backup get separate arrays so edits to the current states do not
				// silently change the backup used for comparison.
				int[] backupSubStates = new int[subCount];
				
				// 读出子图层的显示/隐藏状态
				for (int i = 0; i < subCount; ++i) {
					// Sub-layer keys append the index directly, e.g. prefix "maplayers_X" with
					// index 2 gives "maplayers_X2".
					backupSubStates[i] = subStates[i] = AppConfig.preferences.getInt("maplayers_" + item.prefKey + i, 0);
				}
				// 设置子图层条目个数
				item.setSubCount(subCount);
				backupItem.setSubCount(subCount);
				
				// 设置子图层显示状态
				item.subStates = subStates;
				backupItem.subStates = backupSubStates;
			}
			// 如果没有子条目，则...
			else {
				// 设置子项个数为0
				item.setSubCount(0);
				backupItem.setSubCount(0);
			}
			// 添加图层到图层列表
			layerItems.add(item);
			layerBackups.add(backupItem);
		}
	} // end of loadPlugins
	
	/**
	 * @brief 返回图层备份列表中第pos个图层的显示/隐藏状态
	 * @param pos 图层的位置(下标)
	 * @return 显示/隐藏状态，1表示显示状态，0表示隐藏状态
	 */
	private int getBackupState(int pos) {
		// 如果图层备份集为空，或者指定位置超过图层备份集大小，返回0表示隐藏状态
		if (layerBackups == null ||  pos >= layerBackups.size()) {
			// Missing or out-of-range positions count as hidden; a negative pos is not caught and
			// would throw.
			return 0;
		}
		
		// 获取图层的显示状态，并返回
		return layerBackups.get(pos).getState();
	} // end of getBackupState

	/**
	 * @brief 返回图层列表中第pos个图层的显示/隐藏状态
	 * @param pos 图层的位置(下标)
	 * @return 显示/隐藏状态，1表示显示状态，0表示隐藏状态
	 */
	public final int getState(int pos) {
		// 图层列表为空 或者 指定位置超过图层列表大小
		if (null == layerItems || pos >= layerItems.size()) {
			return 0;
		}
		
		// 获取指定图层状态
		return layerItems.get(pos).getState();
	} // end of getState

	/**
	 * @brief 设置图层列表中第pos个图层的显示/隐藏状态
	 * @param pos 图层位置(下标)
	 * @param state 状态
	 */
	public final void setState(int pos, int state) {
		// 图层列表为空 或者 指定位置超过图层列表大小
		if (null == layerItems || pos >= layerItems.size()) {
			return;
		}
		
		// 设置指定图层状态
		layerItems.get(pos).setState(state);
	} // end of setState

	/**
	 * @brief 设置图层列表中第pos个图层的子图层的显示/隐藏状态
	 * @param pos 图层位置(下标)
	 * @param states 各子图层的显示/隐藏状态
	 */
	public final void setSubStates(int pos, int[] states) {
		// 图层列表为空 或者 指定位置超过图层列表大小
		if (null == layerItems || pos >= layerItems.size()) {
			return;
		}
		
		// 设置指定图层子条目状态
		layerItems.get(pos).setSubStates(states);
	} // end of setSubStates
	/**
	 * @brief 将状态有变化的图层挂入地图并请求数据
	 * @param requestBundle 请求数据需要的参数
	 */
	public final void addLayersToMap(Bundle requestBundle) {
	    if (null != plugins) {
			// One pass per plugin; a layer is requested only when it newly became visible or,
			// while staying visible, its sub-layers changed.
			int count = plugins.size();
			for (int i = 0; i < count; ++i) {
			    // 默认是不需要请求
		        boolean needRequest = false;
				// 该条目新被选中，需要请求数据
				if (getState(i) == 1 && getBackupState(i) == 0) {
					// Newly switched on since the last saveBackup: always request.
					needRequest = true;
				}
				// 该条目没有选中，不需要请求数据
				else if (getState(i) == 0) {
					needRequest = false;
				}
				// 该条目之前已选中，比较子条目状态
				else {
					// 获得该图层子条目个数
					int subItemEnable = layerItems.get(i).getSubCount();
					// 有子条目时才比较
					if (layerItems.get(i).getSubCount() > 0) {
						// 获得当前图层各子图层的显示状态
						int[] subStates = layerItems.get(i).getSubStates();
						// The backup array is a separate copy with the same length as the current
						// one, so index j is valid in both.
						int[] subStatesBackup = layerBackups.get(i).getSubStates();
						// 逐一遍历每个子图层
						boolean specIsPOI = false;
						IMapLayerPlugin plugin = (IMapLayerPlugin)plugins.get(i);
						// Classes are compared by name; for this layer both turning a sub-layer on
						// and turning it off trigger a new request, while other layers only
						// re-request when a sub-layer is turned on.
						if (plugin.getClass().toString().equals(PoiPriorityLayer.class.toString())) {
							specIsPOI = true;
						}
						for (int j = 0; j < subItemEnable; ++j) {
							// 比较上一次的状态，如果不同，再回调(添加图层)
							if (specIsPOI) {
								if ((subStates[j] == 1 && subStatesBackup[j] == 0) || (subStates[j] == 0 && subStatesBackup[j] == 1)) {
								    needRequest = true;
									break;
								}
							}
							else
							{
								if (subStates[j] == 1 && subStatesBackup[j] == 0) {
								    needRequest = true;
									break;
								}
							}
							
						}
					}
				}
				// 不需要请求数据则跳过至下一个
				if (!needRequest) {
				    continue;
				}
				// 图层加入地图挂载
				((IMapLayerPlugin)plugins.get(i)).onAddToMap();
				// 如果图层含子条目
				if (((IMapLayerPlugin)plugins.get(i)).hasSubList()) {
					// 获得该图层子条目个数
					int subItemEnable = layerItems.get(i).getSubCount();
					// 获得当前图层各子图层的显示状态
					int[] subStates = layerItems.get(i).getSubStates();
					// 逐一遍历每个子图层
					for (int j = 0; j < subItemEnable; ++j) {
						// 根据子图层的状态决定是否请求数据
						if (subStates[j] == 1) {
							// The layer index is passed as the tag; it comes back as mark in
							// onDataChanged and onFinish to find the layer again.
							requestLayerData(i, j, requestBundle, i);
						}
					}
				}
				// 该图层不含子条目
				else {
					// -1 marks a layer without sub-layers.
					requestLayerData(i, -1, requestBundle, i);
				}
			}
		}
	}
	
	/**
	 * @brief 设置地图图层回调
	 * @param listener 地图图层回调接口，NULL则禁止回调
	 */
	public final void setCallback(MapLayerListener listener) {
		callback = listener;
	} // end of setCallback
	
	/**
	 * @brief 语言改变后更新列表对话框各个标题显示
	 * @param locale 新的语言
	 */
	public final void updateTitles(Locale locale) {
	    // 如果图层列表为空, 则返回
		if (null == plugins || plugins.size() == 0) {
			return;
		}
		
		// 逐个获得新标题
		int count = plugins.size();
		for (int i = 0; i < count; ++i) {
			// 获得新的图层标题
			layerItems.get(i).setTitle(((IMapLayerPlugin)plugins.get(i)).getTitle(locale));
			
			// 检查是否有子条目
			if (((IMapLayerPlugin)plugins.get(i)).hasSubList()) {
				// 获得新的图层子条目标题
				layerItems.get(i).setSubTitles(((IMapLayerPlugin)plugins.get(i)).getSubTitles(locale));
			}
		}
	} // end of updateTitles
	
	/**
	 * @brief 还原配置图层
	 * @param requestBundle 请求数据需要的参数
	 */
	public final void restoreLayers(Bundle requestBundle) {
	    // 图层列表为空, 则返回
		if (null == plugins || plugins.size() == 0) {
			// Unlike addLayersToMap this ignores the backup and re-mounts every layer currently
			// marked visible, e.g. on startup.
			return;
		}
		int count = plugins.size();
		// 逐个还原配置图层
		for (int i = 0; i < count; ++i) {
		    // 过滤配置中不需要挂载的图层条目
			if (getState(i) != 1) {
				continue;
			}
			// 图层加入地图挂载
        	((IMapLayerPlugin)plugins.get(i)).onAddToMap();
			// 如果图层含子条目
			if (((IMapLayerPlugin)plugins.get(i)).hasSubList()) {
			    // 获得该图层子条目个数
                int subItemEnable = layerItems.get(i).getSubCount();
                // 获得当前图层各子图层的显示状态
                int[] subSates = layerItems.get(i).getSubStates();
                // 逐一遍历每个子图层
                for (int j = 0; j < subItemEnable; ++j) {
                    // 根据子图层的状态决定是否请求数据
                    if (subSates[j] == 1) {
                        requestLayerData(i, j ,requestBundle, i);
                    }
                }
			}
			// 该图层不含子条目
			else {
		        requestLayerData(i, -1, requestBundle, i);
			}
        }
	} // end of restoreLayers

	// 检测是否有待处理的图层数据
	public final boolean hasPendingData() {
		// 图层列表检测
		if (null == layerItems || layerItems.size() == 0) {
			return false;
		}
		// 遍历图层列表
		for (int i = 0, count = layerItems.size(); i < count; i++) {
			// 图层数据已就绪
			if (layerItems.get(i).isDataReady()) {
				return true;
			}
		}
		return false;
	} // end of hasPendingData
	
	/**
	 * @brief 获取子图层显示状态
	 * @param pos 图层位置
	 * @return 所有子图层显示状态
	 */
	public final int[] getSubStates(int pos) {
	    // Returns null for a position out of range, or for a layer without sub-layers because its
	    // subStates was never set.
	    return (layerItems != null && pos < layerItems.size() ? layerItems.get(pos).getSubStates() : null);
	} // end of getSubStates
	
	/**
	 * @brief 分发图层数据
	 */
	public final void dispatchData() {
	    if (null == layerItems || layerItems.size() == 0) {
			return;
        }
	    // Only layers whose data arrived while no callback was set are dispatched; consumePois
	    // clears the ready flag so each batch goes out once.
	    int layerSum = layerItems.size();
	    
	    // 回调对象为空则不予处理
	    if (callback == null) {
	    	return;
	    }
	    
        // 遍历图层，逐次分发图层数据
	    for (int i = 0; i < layerSum; ++i) {
        	// 如果数据没准备好
			if (!layerItems.get(i).isDataReady()) {
				continue;
			}
			
			// 从图层获取POI数据
			LayerItem item = layerItems.get(i);
			List pois = item.consumePois();
			// 将旧数据和新数据传递给上级
			callback.onData(layerItems.get(i).getData(), pois, layerItems.get(i).getIcon());
			// 更新数据到图层
			layerItems.get(i).setData(pois);
        }
	} // end of dispatchData
	
	/**
	 * @brief 获取含子条目的图层的索引值数组
	 * @return 含子条目的图层的索引值数组
	 */
	public final ArrayList getEnabledLayerIndexes() {
	    ArrayList indexs = new ArrayList();
	    
        // Unlike the other getters this has no null check on layerItems.
        int layerSum = layerItems.size();
        for (int i = 0; i < layerSum; i++) {
            if (layerItems.get(i).getSubCount() > 0) {
            	indexs.add(i);
            }
        }

        return indexs;
	} // end of getEnabledLayerIndexes
	
	/**
	 * @brief 得到当前可用的地图图层个数
	 * @return 当前可用的地图图层个数
	 */
	public final int getLayerCount() {
		return (layerItems == null ? 0 : layerItems.size());
	} // end of getLayerCount()
	
	/**
	 * @brief 清除回调对象,设置为空
	 */
	public final void clearCallback() {
		callback = null;
	} // end of clearCallback
	
	/**
	 * @brief 将已关闭的图层从地图挂载项中删除，并收集其数据
	 * @return 待删除图层的地图挂载项数据
	 */
	public final List collectRemovedData() {
	    if (null == layerItems || layerItems.size() == 0) {
	        return null;
	    }
	    
	    List removedData = new ArrayList();
	    
	    // 遍历图层列表
		int count = layerItems.size();
		for (int i = 0; i < count; ++i) {
		    // 获取当前图层状态以及备份图层状态进行比对
		    int state = this.getState(i);
		    // A layer switched from visible to hidden since the last saveBackup is unmounted and
		    // its last data returned so the caller can clear it from the map.
		    int backup = this.getBackupState(i);
		    
		    // 如果当前和备份得到的状态有变化，并且变化为已关闭
		    if (state == 0 && backup == 1) {
		    	// 图层从地图挂载项中删除
		    	((IMapLayerPlugin)plugins.get(i)).onRemoveFromMap();
		    	// 将待删除的地图挂载项的数据加入集合中
		        removedData.add(layerItems.get(i).getData());
		    }
		}
		
		return removedData;
	} // end of collectRemovedData
	
	/**
	 * @brief 获取图层对象列表List
	 * @return 图层对象列表List
	 */
	public final List getLayerItems() {
		return layerItems;
	} // end of getLayerItems
	
	/**
	 * @brief 释放接口对象列表
	 */
	public final void unloadPlugins() {
		if (pluginLocks != null && pluginLocks.size() != 0) {
			int count = pluginLocks.size();
			// 释放接口对象列表
			for (int i = 0; i < count; ++i) {
				PluginAndLock pl = pluginLocks.get(i);
				// Each stored lock is handed back to the wrapper that issued it.
				pl.mPlugin.unload(pl.mLock);
			}
		}
		// 单例置空
		instance = null;
	} // end of unloadPlugins

	/**
	 * @brief 将备份图层列表恢复到当前图层列表, 丢弃之前的修改
	 */
	public final void restoreBackup() {
		if (layerItems == null || layerItems.size() == 0) {
			return;
		}
		// 逐个恢复图层
		for (int i = 0; i < layerItems.size(); i++) {
			// 恢复图层显示状态
			layerItems.get(i).setState(layerBackups.get(i).state);
			if (layerBackups.get(i).getSubStates() == null) {
				continue;
			}
			// 恢复子图层显示状态
			for (int j = 0; j < layerBackups.get(i).getSubStates().length; j++) {
				// Copies element by element into the existing arrays, keeping current and backup
				// arrays distinct; the current array must be at least as long as the backup.
				layerItems.get(i).getSubStates()[j] = layerBackups.get(i).getSubStates()[j];
			}
		}
	} // end of restoreBackup
	
	/**
	 * @brief 保存当前图层列表到备份图层列表, 保存之前的修改
	 */
	public final void saveBackup() {
		if (layerItems == null || layerItems.size() == 0) {
			return;
		}
		// 逐个保存图层
		for (int i = 0; i < layerItems.size(); i++) {
			// 保存图层显示状态
			layerBackups.get(i).setState(layerItems.get(i).state);
			if (layerItems.get(i).getSubStates() == null) {
				continue;
			}
			// 保存子图层显示状态
			for (int j = 0; j < layerItems.get(i).getSubStates().length; j++) {
				layerBackups.get(i).getSubStates()[j] = layerItems.get(i).getSubStates()[j];
			}
		}
	} // end of saveBackup

	/**
	 * @bief 请求图层数据失败时，回调此接口，上层宿主进行相应处理
	 * @param errorMsg 错误信息
	 * @param errorCode 错误代码
	 */
	@Override
	public final void onError(String errorMsg, int errorCode) {
		Tool.LOG_I("testSamsung", "onError");
		// 如果回调为空，则直接返回
		if (callback == null) {
		    return;
		}
		// 转发错误信息到上级
		callback.onError(errorMsg);
	} // end of onError

    /**
	 * @bief 处理图层获取数据开始的信息
  	 * @param progress 进度
	 */
	@Override
	public final void onBegin(int progress) {
		Tool.LOG_I("testSamsung", "onBegin");
		// 如果回调为空，则直接返回
		if (callback == null) {
		    return;
		}
	} // end of onBegin

	/**
	 * @bief 在图层获取数据有变化时回调此接口，比如开启关闭图层，更新图层数据时
	 * @param info 数据列表
	 * @param bitmap 图层的图标
	 * @param type 当前图层状态
	 * @param mark 操作标志，由下层数据提供
	 */
	@Override
	public final void onDataChanged(List info, Bitmap bitmap, int type, int mark) {
		Tool.LOG_I("testSamsung", "onDataChanged");
		// mark is the tag passed in requestLayerData, i.e. the layer index.
		if (plugins == null || plugins.size() == 0 || mark >= plugins.size()) {
			return;
		}
		// 交通图层的回调，根据type更新图层的显示状态
		if (((IMapLayerPlugin)plugins.get(mark)).getClass().toString().equals(RealTrafficLayer.class.toString())) {
			// The traffic layer reports its on/off state through type instead of POI data, and its
			// state is written straight to preferences via setState.
			if (type > 0) {
				// 设置挂载状态为显示
				setState(mark, 1);
			}
			else {
				// 否则设置为隐藏
				setState(mark, 0);
			}
			return;
		}
		
		// 如果POI列表为空
		if (info == null) {
			// 更新状态并调用回调通知
			if (callback != null && getState(mark) == 1) {
				// A null list for a visible layer just signals completion with no data.
				callback.onFinish2(null, null);
			}
			return;
		}
		// 如果图层正在被显示
        if (getState(mark) == 1) {
            // 将Bundle列表转换为POI列表
        	List pois = new ArrayList();
        	Bundle bundle;
			for (int i = 0, j = info.size(); i < j; i++) {
				// 新建POI并赋值
				bundle = (Bundle)info.get(i);
				POI p = new POI();
				p.lLon = bundle.getInt("lon");
				p.lLat = bundle.getInt("lat");
				p.lAdminCode = bundle.getInt("admincode");
				// Each Bundle must carry lon, lat, admincode, name, address and telephone; text
				// fields go through Tool.getBytes before being copied into the POI.
				p.copyName(Tool.getBytes(bundle.getString("name")));
				p.copyAddr(Tool.getBytes(bundle.getString("address")));
				p.copyTel(Tool.getBytes(bundle.getString("telephone")));
				// pois列表添加该POI
				pois.add(p);
			}
            if (callback != null) {
            	// 将POI列表数据传递上级
            	callback.onData(layerItems.get(mark).getData(), pois, bitmap);
                // 保存新的POI列表数据
            	layerItems.get(mark).setData(pois);
            }
            else {
            	// With no listener the POIs are parked and marked ready; dispatchData delivers
            	// them once a callback is set.
            	layerItems.get(mark).setPois(pois);
            	layerItems.get(mark);
            	layerItems.get(mark).setStatus(type);
            }
        }
	} // end of onDataChanged

	/**
	 * @bief 处理图层数据获取完毕的信息，主要由宿主进行后续处理关闭进度条，更新界面等
	 * @param info 数据列表
	 * @param bitmap 图层的图标
	 * @param mark 操作标志，由下层数据提供
	 */
	@Override
	public final void onFinish(List info, Bitmap bitmap, int mark) {
	    Tool.LOG_I("testSamsung", "onFinish");
		// 数据列表为空，则上级回调
		if (info == null) {
			if (callback != null) {
				callback.onFinish2(null, null);
			}
		}
		else {
			// 数据列表非空
			if (callback != null) {
				List pois = new ArrayList();
				Bundle bundle;
				// 循环将Bundle转换为POI
				for (int i = 0, j = info.size(); i < j; i++) {
					bundle = (Bundle)info.get(i);
					POI p = new POI();
					p.lLon = bundle.getInt("lon");
					p.lLat = bundle.getInt("lat");
					p.lAdminCode = bundle.getInt("admincode");
					p.copyName(Tool.getBytes(bundle.getString("name")));
					p.copyAddr(Tool.getBytes(bundle.getString("address")));
					p.copyTel(Tool.getBytes(bundle.getString("telephone")));
					pois.add(p);
				}
				// mark is not range checked here, unlike in onDataChanged.
				layerItems.get(mark).setData(pois);
				// 通知上级当前POI数据
				callback.onFinish2(pois, bitmap);
			}
		}
	} // end of onFinish
	
} // end of class MapLayerManager
