/*
 * Lists categories from PopFirstEntity items and marks exactly one index as selected. The marked
 * row's title is drawn in orange with a check icon on the right, and every other row in dark grey
 * with no icon. The selection is a single index held in selectedPosition, starting at 0, so the
 * first row is marked before any choice is made. Callers change it with setSelectedPosition and
 * must then call updateAdapter, since neither that setter nor the append helpers notify the view.
 * Rows are recycled through the ViewHolder tag and bound in initializeViews.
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
import com.dordanor.zgjky.entity.PopFirstEntity;

import java.util.ArrayList;
import java.util.List;

public class PopFirstAdapter<T> extends BaseAdapter {

    private List<T> objects = new ArrayList<T>();
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Index of the marked row; any value outside 0 to getCount() - 1 matches no row, leaving every
     * row unmarked.
     */
    private int selectedPosition = 0;

    public PopFirstAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getAdapterData() {
        return objects;
    }

    /**
     * A null item returns before the clear flag is looked at.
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

        // Only a brand-new row is inflated; a recycled one brings its holder in the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.pop_buycar_drop_first_item, null);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The position is passed on because the selected look depends on the index, not on the
        // item itself.
        initializeViews((T) getItem(position), viewHolder, position);

        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; rows are redrawn after a following updateAdapter call.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    private void initializeViews(T object, ViewHolder holder, int position) {
        final PopFirstEntity pe = (PopFirstEntity) object;
        holder.title.setText(pe.getCategoryName());

        // Both branches set colour and icon, so a recycled row that was last shown as selected is
        // reset when it now shows another category.
        if (selectedPosition == position) {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.orange));
            holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(context, R.mipmap.checked_orange), null);
        } else {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.black_333333));
            holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    null, null);
        }
    }

    protected class ViewHolder {

        private TextView title;//标题
        private View line;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.title);
            line = view.findViewById(R.id.line);
        }
    }
}
