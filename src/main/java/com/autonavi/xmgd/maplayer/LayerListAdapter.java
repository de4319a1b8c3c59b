package com.autonavi.xmgd.maplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.xmgd.navigator.toc.R;

import java.util.List;

/**
 * @brief 图层高级列表数据适配器
 */
public final class LayerListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private List layers;

	public LayerListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		// Holds the manager's own list, so state changes made through the manager show up on the
		// next redraw without rebuilding the adapter.
		layers = MapLayerManager.getInstance().getLayerItems();
	} // end of LayerListAdapter

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return null;
	} // end of getChild

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	} // end of getChildId

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		LayerViewHolder holder;
		// Convert view: a view previously used for this row
		if (convertView == null) {
			// Inflate the child row layout
			convertView = inflater.inflate(R.layout.maplayers_childitem, null);
			holder = new LayerViewHolder();
			holder.label = (TextView)convertView.findViewById(R.id.maplayers_childitemtext);
			holder.checkBox = (TextView)convertView.findViewById(R.id.maplayers_childitemcheck);
			convertView.setTag(holder);
		}
		else {
			holder = (LayerViewHolder) convertView.getTag();
		}
		// gets values of each row
		final LayerItem layerItem = (LayerItem) layers.get(groupPosition);
		// the child row shows the sub layer title and its check state
		holder.label.setText(layerItem.getSubTitles()[childPosition]);
		int states[] = layerItem.getSubStates();
		// When the parent layer is hidden, a selected sub-layer shows the off check image so its
		// choice stays visible but reads as inactive; unselected ones show no image in either
		// case.
		if (layerItem.getState() == 0) {
		    if (states[childPosition] == 1) {
		        holder.checkBox.setBackgroundResource(R.drawable.btn_check_buttonless_off);
		    } else {
		        holder.checkBox.setBackgroundDrawable(null);
		    }
		} else {
		    if (states[childPosition] == 1) {
		        holder.checkBox.setBackgroundResource(R.drawable.btn_check_buttonless_on);
		    } else {
		        holder.checkBox.setBackgroundDrawable(null);
		    }
		}
		return convertView;
	} // end of getChildView

	@Override
	public final int getChildrenCount(int groupPosition) {
		// Layers without sub-layers report 0 children, so they never expand.
		return ((LayerItem) layers.get(groupPosition)).getSubCount();
	} // end of getChildrenCount

	@Override
	public final Object getGroup(int groupPosition) {
		return null;
	} // end of getGroup

	@Override
	public final int getGroupCount() {
		return layers == null ? 0 : layers.size();
	} // end of getGroupCount

	@Override
	public final long getGroupId(int groupPosition) {
		// Every group reports id 0; this is consistent only because hasStableIds returns false.
		return 0;
	} // end of getGroupId

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		LayerViewHolder holder;
		// Convert view: a view previously used for this row
		if (convertView == null) {
			// Inflate the group row layout
			convertView = inflater.inflate(R.layout.maplayers_item, null);
			holder = new LayerViewHolder();
			holder.icon = (ImageView)convertView.findViewById(R.id.maplayers_itemicon);
			holder.label = (TextView)convertView.findViewById(R.id.maplayers_itemtext);
			holder.checkBox = (TextView)convertView.findViewById(R.id.maplayers_itemcheck);
			convertView.setTag(holder);
		}
		else {
			holder = (LayerViewHolder) convertView.getTag();
		}
		// gets values of each row
		LayerItem layerItem = (LayerItem)layers.get(groupPosition);
		// sets image and text in which values stored initially
		holder.icon.setImageBitmap(layerItem.getIcon());
		holder.label.setText(layerItem.getTitle());
		if (layerItem.getState() == 1) {
		    holder.checkBox.setBackgroundResource(R.drawable.btn_check_buttonless_on);
		    // The check view shows only its background; the text is cleared so a recycled row
		    // shows no leftover text.
		    holder.checkBox.setText("");
		} else {
		    holder.checkBox.setBackgroundDrawable(null);
		    holder.checkBox.setText("");
		}
		return convertView;
	} // end of getGroupView

	@Override
	public final boolean hasStableIds() {
		return false;
	} // end of hasStableIds

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	} // end of isChildSelectable

} // end of class LayerListAdapter
