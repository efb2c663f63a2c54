/*
 * Backs a grid with a generic list and recycles pop_item_gridview cells, each holding an image and
 * a title that are found once and cached in a ViewHolder stored as the view's tag. Data is added
 * through the append helpers, which leave notifying the view to updateAdapter.
 */
package com.dordanor.zgjky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordanor.zgjky.R;

import java.util.ArrayList;
import java.util.List;

public class RushGridviewAdapter<T> extends BaseAdapter {

    private List<T> objects = new ArrayList<T>();
    private Context context;
    private LayoutInflater layoutInflater;

    public RushGridviewAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getAdapterData() {
        return objects;
    }

    /**
     * A null item returns early, before any clearing, so the current cells stay as they are.
     */
    public void appendData(T data, boolean isClearList) {
        if (null == data) {
            return;
        }
        if (isClearList) {
            objects.clear();
        }
        objects.add(data);
    }

    /**
     * Elements are copied into the adapter's own list, so later changes to the passed list do not
     * change the count.
     */
    public void addendData(List<T> datas, boolean isClearList) {
        if (datas == null) {
            return;
        }
        if (isClearList) {
            objects.clear();
        }
        objects.addAll(datas);
    }

    public void appendDataTop(T data, boolean isClearList) {
        if (null == data) {
            return;
        }
        if (isClearList) {
            objects.clear();
        }
        objects.add(0, data);
    }

    /**
     * The passed block goes to the front in its own order, ahead of every existing item.
     */
    public void addendDataTop(ArrayList<T> datas, boolean isClearList) {
        if (datas == null) {
            return;
        }
        if (isClearList) {
            objects.clear();
        }
        objects.addAll(0, datas);
    }

    public void updateAdapter() {
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying; follow with updateAdapter to redraw.
     */
    public void clearAdapter() {
        objects.clear();
    }

    @Override
    public int getCount() {
        // The count follows the list directly, so getItem is only asked for indexes already in it.
        return objects.size();
    }

    @Override
    public T getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts when items are inserted at the top.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Inflation and view lookup happen only for a new cell; recycled cells reuse the cached
        // holder.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.pop_item_gridview, null);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        initializeViews((T) getItem(position), viewHolder);

        return convertView;
    }

    private void initializeViews(T object, ViewHolder holder) {
    }

    protected class ViewHolder {

        private ImageView img;//图片
        private TextView title;//标题

        public ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.img);
            title = (TextView) view.findViewById(R.id.title);
        }
    }
}
