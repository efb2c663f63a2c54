/*
 * Keeps the rows of a list-style adapter in one list and answers getCount, getItem and getItemId
 * from it, while subclasses write getView using the shared inflater. New rows come in through
 * addendData, which only changes the list, and they reach the screen once updateAdapter notifies
 * the attached views.
 */
package com.dordanor.zgjky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：保存数据列表，子类只写 getView。
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    /**
     * This field is never reassigned, so the list that getAdapterData returns stays the live data,
     * and edits made through it also need updateAdapter before they show.
     */
    private List<T> objects = new ArrayList<T>();
    protected Context context;
    protected LayoutInflater layoutInflater;

    public MyBaseAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getAdapterData() {
        return objects;
    }

    /**
     * 添加数据，不会刷新列表，之后调用 updateAdapter
     *
     * @param datas       为 null 时不做任何事
     * @param isClearList 为 true 时先清空原有数据（刷新），false 时追加（加载更多）
     */
    public void addendData(List<T> datas, boolean isClearList) {
        if (datas == null) {
            return;
        }
        // 先复制一份，传进来的可能就是 getAdapterData() 本身
        List<T> copy = new ArrayList<T>(datas);
        if (isClearList) {
            objects.clear();
        }
        objects.addAll(copy);
    }

    public void updateAdapter() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public T getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so a row's id shifts when rows are inserted or removed
        // ahead of it.
        return position;
    }
}
