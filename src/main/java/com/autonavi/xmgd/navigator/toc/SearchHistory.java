/*
 * Keeps a search history of keywords in a SharedPreferences file. Each record is stored as
 * "keyword:type" under keys content0..contentN-1, with the highest index newest. getHistory reads
 * the records newest first. addRecord rebuilds the whole file so the new keyword is unique and
 * newest. A KeywordListener receives the entries the user picks.
 */
package com.autonavi.xmgd.navigator.toc;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.xmgd.middleware.app.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class SearchHistory {

	/**
	 * The preference file holds only the history keys, because getHistory counts every key in it
	 * as a record.
	 */
	private String preferenceName="history_record";
	private SharedPreferences preferences;
	
	private KeywordListener listener;
	public SearchHistory(KeywordListener listener)
	{
		this.listener=listener;
		App app=App.getApp();
		Context context=app.getApplicationContext();
		preferences=context.getSharedPreferences(preferenceName, 0);
	}
	
	public List getHistory(int type)
	{
		// The record count comes from the number of stored keys, so any other key in this file
		// would shift the loop onto a missing record.
		Map content =(Map)preferences.getAll();
		int size=content.size();
		List list=new ArrayList();
		// Reads from the highest index down, so the newest record comes first in the list.
		for(int i=size-1;i>=0;i--)
		{
			String value=(String)content.get("content"+i);
			// Type 2 returns the raw "keyword:type" string. Types 0 and 1 return the keyword or
			// the type part after splitting on ":".
			if(type!=2)
				value=value.split(":")[type];
			list.add(value);
		}
		return list;
	}
	
	public void clearHistory()
	{
		SharedPreferences.Editor editor=preferences.edit();
		editor.clear();
		editor.commit();
	}
	
	public void onHistorySelected(String str,int type)
	{
		listener.onSelected(str);
	}

	public boolean addRecord(String key,int type)
	{
		SharedPreferences.Editor editor=preferences.edit();
		String name=key+":"+type;
		// Loads the raw records newest first, so the new record can be placed ahead of them.
		List list=this.getHistory(2);
		if(list!=null && list.size()>0)
		{
			for(int i=0;i<list.size();i++)
			{
				String value=(String)list.get(i);
				value=value.split(":")[0];
				if(value.equalsIgnoreCase(key))
				{	
					list.remove(i);
					// Steps the index back after a removal, so the element that shifted into slot
					// i is checked too.
					i--;
				}
			}
		}
		// Duplicates are removed by case-insensitive keyword match, so re-adding "A" after "a"
		// leaves only "A" with its new type.
		list.add(0, name);
		editor.clear();
		int size=list.size();
		// Writes the list in reverse so that list index 0 (the newest) gets the highest key.
		// Example: ["A:0","b:0"] is stored as content0="b:0" and content1="A:0", which getHistory
		// reads back as ["A:0","b:0"].
		for(int i=0;i<size;i++)
			editor.putString("content"+i, (String)list.get(size-1-i));
		editor.commit();
		return true;
	}
}
