/*
 * Checkbox listener for the city list that copies a group item's new check state to all of its
 * children when they disagree with it, then redraws the city list and reports the new city
 * selection to the owner.
 */
package com.autonavi.xmgd.citydata;

import android.widget.CompoundButton;

import com.autonavi.xmgd.middleware.utility.Tool;

import java.util.ArrayList;
import java.util.Iterator;

final class CityGroupCheckLogListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    private DataUpdate owner;

    CityGroupCheckLogListener(DataUpdate owner) {
        this.owner = owner;
    }

    /**
     * Unlike the update-list listener, this one ignores the installed state. Every child counts,
     * and every child is rewritten.
     */
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        DataItem item = (DataItem)button.getTag();
        if(Tool.LOG){
            Tool.LOG_I("middleware", "[DataUpdate] OnCheckedChangeListener = " + item.order);
        }
        if(item != null) {
            if(item.checked != checked) {
                item.checked = checked;
                if(item.children != null && item.children.size() > 0) {
                    // check is true only when all children are checked. For example, with children
                    // A checked and B unchecked, checking the group finds check false and sets
                    // both to checked.
                    boolean check = true;
                    ArrayList list = item.children;
                    Iterator iter = list.iterator();
                    DataItem tmpd;
                    while(iter.hasNext()) {
                        tmpd = (DataItem)iter.next();
                        if(!tmpd.checked){
                            check = false;
                            break;
                        }
                    }
                    
                    // If the group is unchecked while all children are checked, they are all
                    // cleared. If the children are mixed, they are left as they are, and only the
                    // group's own state and the selection callback change.
                    if((checked && !check) || (!checked && check)) {
                        for(iter = list.iterator(); iter.hasNext();) {
                            tmpd =(DataItem)iter.next();
                            tmpd.checked = checked;                        
                        }
                        owner.cityAdapter.notifyDataSetChanged();
                    }
                }
                owner.onCitySelectionChanged();                       
            }
        }
        
    }
}
