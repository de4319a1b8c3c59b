/*
 * Starts a type 5 action for the tapped group's search value, then clears and hides the result
 * list.
 */
package com.autonavi.xmgd.voice;

import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 关键字展开（折叠）监听器
 */
final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    private SpeechView speechView;
    
    GroupClickListener(SpeechView view) {
        this.speechView = view;
    }
    
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        // Dispatches first, using searchValues indexed by group position, then resets the text,
        // empties the adapter, hides the list and cancels speech. Returning false leaves the
        // list's own expand or collapse handling in place.
        ActionInfo actionInfo = new ActionInfo();
        actionInfo.actionType = 5;
        actionInfo.payload = speechView.searchValues.get(groupPosition);
        speechView.dispatcher.onAction(actionInfo);
        speechView.setShowText(null);
        speechView.poiAdapter.setPoiArray(null);
        speechView.poiAdapter.notifyDataSetChanged();
        speechView.resultList.setCacheColorHint(Color.TRANSPARENT);
        speechView.resultList.setVisibility(View.GONE);
        speechView.cancelSpeech();
        return false;
    }

}
