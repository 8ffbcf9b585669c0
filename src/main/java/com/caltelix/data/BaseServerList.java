package com.caltelix.data;

import java.util.ArrayList;

/**
 * A list of servers of one list type. refreshData rebuilds it and hands the new entries to
 * setArrayList; destroyList releases what the list registered.
 */
public abstract class BaseServerList {
    public static final int listTypeServerDLNA = 2;

    public String ID;
    protected final int listType;
    private ArrayList<BaseObject> mList = new ArrayList<BaseObject>();

    public BaseServerList(int listType) {
        this.listType = listType;
    }

    public abstract void refreshData();

    public abstract void destroyList();

    protected synchronized void setArrayList(ArrayList<BaseObject> list) {
        mList = list;
    }

    public synchronized int getCount() {
        return mList.size();
    }

    /**
     * null when the index is not in the list (it may have been rebuilt since getCount).
     */
    public synchronized BaseObject getItem(int index) {
        return (index >= 0 && index < mList.size()) ? mList.get(index) : null;
    }
}
