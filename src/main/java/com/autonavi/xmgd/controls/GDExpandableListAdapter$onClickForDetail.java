package com.autonavi.xmgd.controls;

/**
 * Callback for a tap on a list entry, passing the entry's index.
 */
public abstract interface GDExpandableListAdapter$onClickForDetail
{
    public abstract void onClick(int index);
}
