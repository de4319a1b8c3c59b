/*
 * Checkbox listener for the update list that keeps a group item's check state and its children's
 * check states consistent, then reports the new selection to the owner.
 */
package com.autonavi.xmgd.citydata;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.Iterator;

final class CityGroupCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    private DataUpdate owner;

    CityGroupCheckListener(DataUpdate owner) {
        this.owner = owner;
    }

    /**
     * The DataItem is read from the button's tag; a button without one is ignored, and so is a
     * state that already matches the item.
     */
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        DataItem item = (DataItem)button.getTag();
        if(item != null) {
            if(item.checked != checked) {
                item.checked = checked;
                if(item.children != null && item.children.size() > 0) {
                    // check stays true only while every child is either checked or installed. For
                    // example, with children A installed and unchecked, B not installed and
                    // checked, and C not installed and unchecked, the loop stops at C with check
                    // false.
                    boolean check = true;
                    ArrayList list = item.children;
                    Iterator iter = list.iterator();
                    DataItem tmpd;
                    while(iter.hasNext()) {
                        tmpd = (DataItem)iter.next();
                        if(!tmpd.checked){
                            if(!tmpd.installed){
                                check = false;
                                break;
                            }
                        }
                    }

                    // Children are only rewritten when they disagree with the new group state. In
                    // the example, checking the group marks B and C as checked. Unchecking it
                    // afterwards finds check true and clears B and C. Installed children are never
                    // touched.
                    if((checked && !check) || (!checked && check)) {
                        for(iter = list.iterator(); iter.hasNext();) {
                            tmpd =(DataItem)iter.next();
                            if(!tmpd.installed){
                                tmpd.checked = checked;
                            }                        
                        }
                        owner.updateAdapter.notifyDataSetChanged();
                    }
                }
                owner.onUpdateSelectionChanged();
            }
        }
        
    }
}
