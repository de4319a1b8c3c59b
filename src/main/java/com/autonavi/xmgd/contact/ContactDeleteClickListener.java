/*
 * Handles a child row's delete button by saving the contact named at the button's tagged group
 * position with null longitude and latitude, then reloading the POI list. If the reload returns 0
 * it calls onBackClick and finishes the hosting activity; otherwise it takes the new list, updates
 * a SearchResult host and notifies the adapter.
 */
package com.autonavi.xmgd.contact;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.view.View;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.navigator.toc.SearchManager;
import com.autonavi.xmgd.navigator.toc.SearchResult;

final class ContactDeleteClickListener implements View.OnClickListener
{
	private ContactExpandableListAdapter adapter = null;
	
	ContactDeleteClickListener(ContactExpandableListAdapter adp)
	{
		adapter = adp;
	}

	@Override
	public final void onClick(View v) 
	{
		ContactsTool contact = ContactsTool.getInstance();//联系人
    	
		ContentResolver cr = adapter.mInflater.getContext().getContentResolver();
		// The tag is the group position set in getChildView, so it indexes the list as it was when
		// the row was bound.
		String strDel = Tool.getString(adapter.poiList[(Integer)v.getTag()].szName);
    	contact.save(cr, strDel, null, null);
    	App.getApp().showToast(R.string.toast_delsuccess);
    	
    	if (SearchManager.getInstance().loadPois(adapter.mInflater.getContext().getContentResolver())==0)
    	{
			adapter.onBackClick();
			
			Context tempC = adapter.mInflater.getContext();
			if (tempC instanceof Activity)
			{
				((Activity)tempC).finish();
			}  
    	}
		else
		{
			adapter.poiList = SearchManager.getInstance().getPois();//删除某项后，重新得到列表。刷新信息
			Context tempC = adapter.mInflater.getContext();
			if (tempC instanceof SearchResult)
			{
				((SearchResult)tempC).removeItem((Integer)v.getTag());
				((SearchResult)tempC).refreshList();
			}
			adapter.notifyDataSetChanged();//更新列表
		}
	}

}
