/*
 * Shows a list of DataItem groups whose children field holds the sub-items, drawing groups and
 * children with the same row layout through bindItemView. Child rows get extra left padding. Each
 * row's checkbox carries its DataItem as its tag and reports changes to the one listener passed to
 * the constructor. Items marked checkable or hidden show a disabled checkbox. setGroups swaps the
 * backing list, every id is 0, and ids are not stable.
 */
package com.autonavi.xmgd.citydata;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.navigator.toc.R;

import java.util.ArrayList;

/**
 * 城市列表列表适配器
 * 
 * 
 */
public final class CityExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 列表
	 */
	private ArrayList groups;
	/**
	 * 载入checkBox监听器
	 */
	private CompoundButton.OnCheckedChangeListener checkListener;

	/**
	 * 用于创建CityExpandableAdapter
	 * 
	 * @param context
	 *            上下文
	 * @param groups
	 *            省列表
	 * @param listener
	 *            当checkBox选中发生变化时，会调用该事件
	 */
	public CityExpandableAdapter(Context context, ArrayList groups,
			CompoundButton.OnCheckedChangeListener listener) {
		this.context = context;
		this.groups = groups;
		checkListener = listener;
	}

	/**
	 * Binds one DataItem to a row: white title, formatted size, and a checkbox tagged with the
	 * item so the shared listener can tell which item changed. The listener is attached before
	 * setChecked, so on a recycled row whose box state differs from data.checked, the listener is
	 * called for this item.
	 */
	private void bindItemView(View view, DataItem data) {
		TextView name = (TextView) view.findViewById(R.id.name);
		name.setText(data.title);
		name.setTextColor(Color.WHITE);

		TextView supposeSize = (TextView) view.findViewById(R.id.supposeSize);
		supposeSize.setText(AppConfig.formatSize(data.size));

		CheckBox isSelected = (CheckBox) view.findViewById(R.id.isSelected);
		isSelected.setTag(data);
		isSelected.setOnCheckedChangeListener(checkListener);
		// 必选项和已隐藏项不可更改选择
		if (data.checkable || data.hidden) {
			isSelected.setEnabled(false);
		} else {
			isSelected.setEnabled(true);
		}

		isSelected.setChecked(data.checked);
	}

	/**
	 * 重新绑定列表数据
	 * 
	 * @param data
	 *            列表数据
	 */
	public final void setGroups(ArrayList data) {
		// Only the reference is replaced; the adapter must be notified before the list redraws
		// with the new data.
		groups = data;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		// Returns null when there are no groups or the group has no children; a position past the
		// end throws from ArrayList.get.
		if (groups != null && groups.size() > 0) {
			ArrayList children = ((DataItem) groups.get(groupPosition)).children;
			if (children != null && children.size() > 0) {
				return children.get(childPosition);
			}
		}
		return null;
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = View.inflate(context, R.layout.data_update_data_item, null);
			// The extra 15 pixels of left padding indent children under their group. It is applied
			// once, when the row is inflated, so recycled rows are not indented again.
			view.setPadding(view.getPaddingLeft() + 15, view.getPaddingTop(),
					view.getPaddingRight(), view.getPaddingBottom());
		} else {
			view = convertView;
		}
		bindItemView(view, (DataItem) getChild(groupPosition, childPosition));
		return view;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		if (groups != null && groups.size() > 0) {
			ArrayList children = ((DataItem) groups.get(groupPosition)).children;
			if (children != null) {
				return children.size();
			}
		}
		return 0;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		if (groups != null) {
			return (DataItem) groups.get(groupPosition);
		}
		return null;
	}

	@Override
	public final int getGroupCount() {
		if (groups != null) {
			return groups.size();
		}
		return 0;
	}

	@Override
	public final long getGroupId(int groupPosition) {
		// Every group and child reports id 0, which matches hasStableIds returning false.
		return 0;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = View.inflate(context, R.layout.data_update_data_item, null);
		} else {
			view = convertView;
		}
		bindItemView(view, (DataItem) getGroup(groupPosition));
		return view;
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
