/*
 * Draws filter options as text chips, each a FilterBean. A checked chip shows an icon, a red
 * outline background and orange text; an unchecked one has a grey background and no icon. Unlike a
 * plain list adapter, the number of chips comes from the size field set by setSize, which lets a
 * caller show only the first few options of a longer list. The list given to addendData is kept by
 * reference, so check flags changed on its beans elsewhere show on the next refresh.
 */
package com.dordanor.zgjky.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.entity.FilterBean;
import com.jude.utils.JUtils;

import java.util.ArrayList;
import java.util.List;

public class PopTvAdapter<T> extends BaseAdapter {

    private List<T> objects = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Row count returned by getCount. It starts at 0, so nothing shows until setSize is called,
     * and it must not exceed the list length or getItem is asked for an index the list does not
     * have.
     */
    private int size;

    public PopTvAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getAdapterData() {
        return objects;
    }

    public void appendData(T data, boolean isClearList) {
        if (null == data) {
            return;
        }
        if (isClearList) {
            objects.clear();
        }
        objects.add(data);
    }

    public void addendData(List<T> datas, boolean isClearList) {
        if (datas == null) {
            return;
        }
        // Clearing is skipped when the same list is passed again, since clearing it would empty
        // the very list being adopted.
        if (isClearList && objects != datas) {
            objects.clear();
        }
        objects = datas;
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

    public void clearAdapter() {
        objects.clear();
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public int getCount() {
        // Independent of objects.size(); with 7 options and size 3, only indexes 0 to 2 are drawn.
        return size;
    }

    @Override
    public T getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.pop_tv, null);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        initializeViews((T) getItem(position), viewHolder);

        return convertView;
    }

    private void initializeViews(T object, ViewHolder holder) {
        final FilterBean fb = (FilterBean) object;
        holder.tv.setText(fb.getItemTitle());
        // Both branches set icon, background and colour, so a recycled chip carries nothing over
        // from the option it showed before.
        if (fb.getCheck()) {
            holder.tv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.drop_down_checked), null, null, null);
            holder.tv.setBackgroundResource(R.drawable.redline);
            holder.tv.setTextColor(ContextCompat.getColor(context, R.color.orange));
        } else {
            holder.tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.tv.setBackgroundResource(R.drawable.garyyuan5);
            holder.tv.setTextColor(ContextCompat.getColor(context, R.color.gary_black));
        }
        // Padding is set again after setBackgroundResource because a new background drawable can
        // bring its own padding; 20dp on the sides and 10dp top and bottom are converted to pixels
        // by dip2px.
        holder.tv.setPadding(JUtils.dip2px(20), JUtils.dip2px(10), JUtils.dip2px(20), JUtils.dip2px(10));
    }

    protected class ViewHolder {

        private TextView tv;

        public ViewHolder(View view) {
            tv = (TextView) view.findViewById(R.id.tv);
        }
    }
}
