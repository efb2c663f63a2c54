/*
 * Shows filter sections, each a FilterEntity with a title, a summary of its checked options and a
 * grid of option chips that can be expanded. Each bind builds a PopTvAdapter over the section's
 * own item list, so the chips and this adapter read and change the same FilterBean objects.
 * Tapping a chip flips its check flag, and tapping the header flips the section's open flag. Both
 * actions then refresh this adapter, which rebinds every visible section and so rebuilds the
 * summary, arrow and grid. Items must be FilterEntity instances because they are cast to that
 * type.
 */
package com.dordanor.zgjky.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.manystores.utils.MyGridView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.entity.FilterBean;
import com.dordanor.zgjky.entity.FilterEntity;

import java.util.ArrayList;
import java.util.List;

public class PopSecondAdapter<T> extends BaseAdapter {

    private List<T> objects = new ArrayList<T>();
    private Context context;
    private LayoutInflater layoutInflater;

    public PopSecondAdapter(Context context) {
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
        if (isClearList) {
            objects.clear();
        }
        // The passed list is kept by reference, not copied, so changes made through either
        // reference are seen by both.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.pop_filterlist_item, null);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each bind recreates the chip grid and both listeners for the section now at this
        // position.
        initializeViews((T) getItem(position), viewHolder);

        return convertView;
    }

    private void initializeViews(T object, ViewHolder holder) {
        final FilterEntity fe = (FilterEntity) object;
        holder.title.setText(fe.getSectionTitle());

        // Checked titles are joined with a trailing comma that is cut off below: checked A and B
        // give "A,B," and then "A,B"; with none checked the label reads 全部.
        String value = "";
        for (FilterBean bean : fe.getItems()) {
            if (bean.getCheck()) {
                value += (bean.getItemTitle() + ",");
            }
        }
        holder.filter.clearComposingText();
        holder.filter.setText(TextUtils.isEmpty(value) ? "全部" : value.substring(0, value.length() - 1));

        // An up arrow marks an open section, a down arrow a closed one.
        if (fe.isOpen()) {
            holder.filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(context, R.mipmap.up), null);
        } else {
            holder.filter.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(context, R.mipmap.down), null);
        }

        PopTvAdapter<FilterBean> adapter = new PopTvAdapter<FilterBean>(context);
        // Passing the section's own list lets the chip adapter share it, so the checks toggled by
        // the click below land on the same beans.
        adapter.addendData(fe.getItems(), true);
        holder.myGridView.setAdapter(adapter);
        // Open sections show every option and closed ones at most three: 5 options collapsed give
        // 3 chips, while 2 options give 2. PopTvAdapter counts only by this size, so leaving it
        // unset would show no chips.
        adapter.setSize(fe.isOpen() ? fe.getItems().size() : (fe.getItems().size() > 3 ? 3 : fe.getItems().size()));
        adapter.updateAdapter();

        holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions match indexes in fe.getItems() because the chip adapter shows
                // that list from index 0.
                if (fe.getItems().get(position).getCheck()) {
                    fe.getItems().get(position).setCheck(false);
                } else {
                    fe.getItems().get(position).setCheck(true);
                }
                // Refreshing this outer adapter, not just the chip adapter, also rebuilds the
                // comma summary and arrow in the header.
                updateAdapter();
            }
        });

        holder.topLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new open state takes effect on the next bind through the setSize call above.
                fe.setOpen(!fe.isOpen());
                updateAdapter();
            }
        });

    }

    protected class ViewHolder {

        private LinearLayout topLay;
        private TextView title;//标题
        private TextView filter;
        private MyGridView myGridView;

        public ViewHolder(View view) {
            topLay = (LinearLayout) view.findViewById(R.id.topLay);
            title = (TextView) view.findViewById(R.id.title);
            filter = (TextView) view.findViewById(R.id.filter);
            myGridView = (MyGridView) view.findViewById(R.id.myGridView);
        }
    }
}
