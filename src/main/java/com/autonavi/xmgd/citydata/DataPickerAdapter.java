/*
 * Expandable-list adapter over the picker's own dataList, which it reads through the DataPicker
 * reference on each call, so it reflects whatever list the picker currently holds. Group and child
 * rows share bindItem, which colours the titles and sets up checkboxes with this adapter as their
 * listener. A user toggle records the item and its new state on the picker. It then either shows
 * dialog 2, when an updated item is checked, or applies the change at once through
 * setChildrenChecked.
 */
package com.autonavi.xmgd.citydata;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.autonavi.xmgd.navigator.toc.R;

import java.util.ArrayList;

final class DataPickerAdapter extends BaseExpandableListAdapter
		implements CompoundButton.OnCheckedChangeListener {
	private DataPicker picker;

	private DataPickerAdapter(DataPicker picker) {
		this.picker = picker;
	}

	/**
	 * The title colour goes by priority: red for hidden, green for updated, yellow for installed,
	 * otherwise white. The box is disabled for any item that is checkable, installed or hidden, so
	 * only items that are none of these can be toggled.
	 */
	private void bindItem(View parent, DataItem download) {
		if (Tool.LOG) {
			Tool.LOG_D("middleware", "[DataPicker] DataPicker fillContent iteminfo id="
					+ download.order + ",name = " + download.title + ",url = " + download.path);
		}
		TextView nameView = (TextView)parent.findViewById(R.id.name);
		nameView.setText(download.title);
		int titleColor = download.hidden ? 0xffff0000 : (download.updated ? 0xff00ff00 :
			(download.installed ? 0xffffff00 : 0xffffffff));
		nameView.setTextColor(titleColor);
		TextView sizeView = (TextView)parent.findViewById(R.id.supposeSize);
		sizeView.setText(AppConfig.formatSize(download.size));
		CheckBox box = (CheckBox)parent.findViewById(R.id.isSelected);
		box.setTag(download);
		// The listener is attached before setChecked, but onCheckedChanged ignores the resulting
		// callback because the value already equals download.checked.
		box.setOnCheckedChangeListener(this);
		if (download.checkable || download.installed || download.hidden) {
			box.setEnabled(false);// 已经下载或隐藏了
		} else {
			box.setEnabled(true);// 未下载或者需要更新
		}
		box.setChecked(download.checked);
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		if (picker.dataList == null || picker.dataList.size() <= 0) {
			return null;
		}
		DataItem city = (DataItem)picker.dataList.get(groupPosition);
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
		// The indent is added only when the row is inflated, so a recycled child row keeps a
		// single extra 15 of left padding.
		if (convertView == null) {
			convertView = View.inflate(picker, R.layout.data_update_data_item, null);
			convertView.setPadding(convertView.getPaddingLeft() + 15, convertView.getPaddingTop(),
					convertView.getPaddingRight(), convertView.getPaddingBottom());
		}
		result = convertView;
		DataItem download = (DataItem)this.getChild(groupPosition, childPosition);
		bindItem(result, download);
		return result;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		if (picker.dataList == null || picker.dataList.size() <= 0) {
			return 0;
		}
		DataItem city = (DataItem)picker.dataList.get(groupPosition);
		ArrayList cities = city.children;
		return cities == null ? 0 : cities.size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return picker.dataList == null ?
				null : (DataItem)picker.dataList.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return picker.dataList == null ? 0 : picker.dataList.size();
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
			convertView = View.inflate(picker, R.layout.data_update_data_item, null);
		}
		result = convertView;
		DataItem download = (DataItem)this.getGroup(groupPosition);
		bindItem(result, download);
		return result;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		DataItem download = (DataItem)buttonView.getTag();
		// Ignores untagged boxes and callbacks that match the item's current state, such as those
		// fired by bindItem's setChecked.
		if (download == null || download.checked == isChecked) {
			return;
		}
		// Stores the toggled item and the requested state on the picker before either branch runs.
		picker.tmp = download;
		picker.isAll = isChecked;
		// For example, checking an item whose updated flag is true opens dialog 2. Unchecking that
		// item, or checking an item that is not updated, calls setChildrenChecked directly.
		if (download.updated && isChecked) {
			picker.showDialog(2);
		} else {
			picker.setChildrenChecked();
		}
	}

	DataPickerAdapter(DataPicker owner, byte b) {
		this(owner);
	}
}
