/*
 * Map layer plugin that feeds the user's saved favorites to the map as Bundles. load decodes the
 * icon and subscribes to FavoriteChangedNotifier, and unload unsubscribes. requestData remembers
 * the callback and request id; each later favorite-change event rebuilds the list and pushes it to
 * that same callback under that same id. Both paths turn each FavoritePOI into a Bundle with the
 * keys lon, lat, admincode, name, telephone and address. When SearchManager returns no list, both
 * send null instead. There are no sub layers.
 */
package com.autonavi.xmgd.plugin.maplayer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.autonavi.xmgd.middleware.notifier.FavoriteChangedNotifier;
import com.autonavi.xmgd.middleware.notifier.Notifier;
import com.autonavi.xmgd.middleware.notifier.NotifierParam;
import com.autonavi.xmgd.middleware.plugin.interfaces.IMapLayerPlugin;
import com.autonavi.xmgd.middleware.poi.FavoritePOI;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.SearchManager;
import com.autonavi.xmgd.navigator.toc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FavoriteLayer implements Notifier.IEventListener, IMapLayerPlugin
{
	// 地图层加载的上下文
	private Context mContext = null;
	// 地图层需要的资源引用
	private Resources mRes = null;
	// 地图层默认图标
	private Bitmap mIcon = null;
	
	/**
	 * Id of the last requestData call, reused in onDataChanged so the receiver can tie pushed
	 * updates to that request. It stays -1 until the first request.
	 */
	private int requestId = -1;
	private IMapLayerDataCallback mCallback;
	
	// 构造函数
	public FavoriteLayer() {
	}
		
	@Override
	public String getTitle(Locale locale) {
		// With no locale, the loaded resource string is used, or the simplified text before load.
		// Locale.equals needs language and country to match, so zh_CN gets simplified text while
		// plain zh or zh_HK fall through to English.
		if (locale == null) {
			return mRes != null ? mRes.getString(R.string.maplayers_favo)
					: "收藏夹显示";
		} else if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			return "收藏夹显示";
		} else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
			return "收藏夾顯示";
		}

		return "Favorite layer";
	}
	
    @Override
	public String getDescription(Locale locale) {
		// Chooses the text the same way as getTitle.
		if (locale == null) {
			return mRes != null ? mRes.getString(R.string.maplayers_favo)
					: "收藏夹显示";
		} else if (locale.equals(Locale.SIMPLIFIED_CHINESE)) {
			return "收藏夹显示";
		} else if (locale.equals(Locale.TRADITIONAL_CHINESE)) {
			return "收藏夾顯示";
		}
		return "Favorite layer";
	}

	@Override
	public Bitmap getLayerIcon() {
		return mIcon;
	}

	@Override
	public Bitmap[] getSubLayerIcons() {
		return null;
	}

	@Override
	public Bitmap getMapIcon() {
		return mIcon;
	}

	@Override
	public Bitmap[] getSubMapIcons() {
		return null;
	}

	@Override
	public String[] getSubTitles(Locale locale) {
		return null;
	}

	@Override
	public String[] getSubDescriptions(Locale locale) {
		return null;
	}

	@Override
	public boolean hasSubList() {
		return false;
	}

	@Override
	public int getSubNum() {
		return 0;
	}
	
    @Override
	public void onAddToMap() {

	}

	@Override
	public void onRemoveFromMap() {

	}

	@Override
	public void requestData(final IMapLayerDataCallback callback,
			Bundle args, int force, int reqID) {
		// The id and callback are stored first, so a change event that arrives later reaches this
		// caller.
		requestId = reqID;
		
		mCallback = callback;
		
		if(mCallback != null)
			mCallback.onBegin(reqID);
		
		ArrayList<?> list = SearchManager.getInstance().getFavorites();
		
		// A null list gives onFinish with null, while an empty list gives an empty Bundle list.
		if(list != null)
		{
			List<Bundle> gdpoilist = new ArrayList<Bundle>();
			
			for(int i = 0; i < list.size(); i++)
			{
				// Each element must be a FavoritePOI, or the cast throws ClassCastException.
				FavoritePOI favo = (FavoritePOI)list.get(i);
				Bundle pt = new Bundle();
				pt.putInt("lon", favo.lLon);
				pt.putInt("lat", favo.lLat);
				pt.putInt("admincode", favo.lAdminCode);
				pt.putString("name", Tool.getString(favo.szName));
				pt.putString("telephone", Tool.getString(favo.szTel));
				pt.putString("address", Tool.getString(favo.szAddr));
				
				gdpoilist.add(pt);
			}
			
			if(mCallback != null)
				mCallback.onFinish(gdpoilist, mIcon, requestId);
		}
		else
		{
			if(mCallback != null)
				mCallback.onFinish(null, mIcon, requestId);
		}
	}

	@Override
	public String load(Context context, Resources res) {
		mContext = context;
		// Resources come from the context, not from the res argument, so load needs a non-null
		// context.
		mRes = mContext.getResources();
		mIcon = BitmapFactory.decodeResource(mRes, R.drawable.maplayers_favo);
		
		//add to the notifier
		FavoriteChangedNotifier.getNotifier().addListener(this);
		
		return null;
	}

	@Override
	public String unload() {
		FavoriteChangedNotifier.getNotifier().removeListener(this);
		
		return null;
	}

	@Override
	public void setLogFlag(boolean bLog) {
		
	}
	
	@Override
	public void onEventOccured(Notifier notifier, Object obj)
	{
		 if(notifier instanceof FavoriteChangedNotifier)
		 {
			if(obj instanceof NotifierParam)
			{
				NotifierParam param = (NotifierParam)obj;
				
				// Only type 0 events trigger a refresh. mObject must then be an Integer, which is
				// passed on as the flag argument of onDataChanged.
				if(param.mType == 0)
				{
					int flag = (Integer)param.mObject;
					
					//Synchronize the ui with new favorite list
					ArrayList<?> list = SearchManager.getInstance().getFavorites() ;
					
					if(list != null)
					{
						List<Bundle> gdpoilist = new ArrayList<Bundle>();
						
						for(int i = 0; i < list.size(); i++)
						{
							FavoritePOI favo = (FavoritePOI)list.get(i);
							Bundle pt = new Bundle();
							pt.putInt("lon", favo.lLon);
							pt.putInt("lat", favo.lLat);
							pt.putInt("admincode", favo.lAdminCode);
							pt.putString("name", Tool.getString(favo.szName));
							pt.putString("telephone", Tool.getString(favo.szTel));
							pt.putString("address", Tool.getString(favo.szAddr));
							
							gdpoilist.add(pt);
						}
						
						// Before any requestData, mCallback is null and the rebuilt list is thrown
						// away.
						if(mCallback != null)
							mCallback.onDataChanged(gdpoilist, mIcon, flag, requestId);
					}
					else
					{
						if(mCallback != null)
							mCallback.onDataChanged(null, mIcon, flag, requestId);
					}
				}
			}
		 }
	}
}
