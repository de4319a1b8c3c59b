/*
 * Expandable-list adapter that shows a two-level tree of DataItem objects: the groups list holds
 * the top-level items, and each item's children list supplies its child rows. Group and child rows
 * use one layout and one bindItem routine, which fills the title, colour, size and checkbox.
 * Checkbox toggles go to the listener passed to the constructor, and each box carries its DataItem
 * as its tag. setGroups only swaps the list reference, so the widget redraws after
 * notifyDataSetChanged is called.
 */
package com.autonavi.xmgd.citydata;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.navigator.toc.R;

import java.util.ArrayList;

/** 能够显示数据下载<b>城市树</b>的Adapter */
public final class DataItemAdapter extends BaseExpandableListAdapter {

	private Context context;
	/**
	 * Raw list of top-level entries, each cast to DataItem; when it is null or empty, the tree
	 * shows no groups and no children.
	 */
	private ArrayList groups;
	private CompoundButton.OnCheckedChangeListener checkListener;

	public DataItemAdapter(Context context,
			ArrayList groups,
			CompoundButton.OnCheckedChangeListener checkListener) {
		this.context = context;
		this.groups = groups;
		this.checkListener = checkListener;
	}

	/**
	 * Fills one row from item. The title is red when hidden, otherwise yellow when installed,
	 * otherwise white. The box is enabled only when none of the three disabling tests hold. For
	 * example, an item that is checkable, not enabled, not installed and not hidden, and whose
	 * area DataUpdateManager reports as downloaded, gets an enabled box.
	 */
	private void bindItem(View view, DataItem item) {
		TextView nameView = (TextView)view.findViewById(R.id.name);
		nameView.setText(item.title);
		int titleColor = item.hidden ? 0xffff0000 : 
			(item.installed ? 0xffffff00 : 0xffffffff);
		nameView.setTextColor(titleColor);
		TextView sizeView = (TextView)view.findViewById(R.id.supposeSize);
		sizeView.setText(AppConfig.formatSize(item.size));
		CheckBox box = (CheckBox)view.findViewById(R.id.isSelected);
		// Tag and listener are set before setChecked, so any callback fired by setChecked sees
		// this item rather than the row's previous one.
		box.setTag(item);
		box.setOnCheckedChangeListener(checkListener);
		if (item.checkable && item.enabled) {
			box.setEnabled(false);
		} else if (item.installed || item.hidden) {// 已经下载或隐藏了
			box.setEnabled(false);
		} else if (item.checkable && 
				!DataUpdateManager.getInstance().isAreaDownloaded(item.order)) {
			box.setEnabled(false);
		} else {
			box.setEnabled(true);
		}
		box.setChecked(item.checked);
	}

	public final void setGroups(ArrayList groups) {
		this.groups = groups;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		if (groups == null || groups.size() <= 0) {
			return null;
		}
		DataItem city = (DataItem)groups.get(groupPosition);
		ArrayList cities = city.children;
		return (cities == null || cities.size() <= 0) ? null : cities.get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return 0L;
	}

	@Override
	public final View getChildView(int groupPosition,
			int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View result = null;
		// The indent is added only when the row is inflated, so a recycled child row is not
		// indented a second time.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.data_update_data_item, null);
			convertView.setPadding(convertView.getPaddingLeft() + 15, convertView.getPaddingTop(),
					convertView.getPaddingRight(), convertView.getPaddingBottom());
		}
		result = convertView;
		DataItem item = (DataItem)this.getChild(groupPosition, childPosition);
		bindItem(result, item);
		return result;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		if (groups == null || groups.size() <= 0) {
			return 0;
		}
		DataItem city = (DataItem)groups.get(groupPosition);
		ArrayList cities = city.children;
		return cities == null ? 0 : cities.size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return (groups == null || groups.size() <= 0) ? null : groups.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return 0L;
	}

	@Override
	public final View getGroupView(int groupPosition,
			boolean isExpanded, View convertView, ViewGroup parent) {
		View result = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.data_update_data_item, null);
		}
		result = convertView;
		DataItem item = (DataItem)this.getGroup(groupPosition);
		bindItem(result, item);
		return result;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
