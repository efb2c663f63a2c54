/*
 * Supplies rows for an address selection list: each row shows an Addresses entry's name, phone and
 * region, and checks a box when the entry is marked as chosen. Rows are recycled through a
 * ViewHolder stored as the view's tag, so findViewById runs only when a row is first inflated.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Addresses;

import com.dordanor.zgjky.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class AddressAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so the one-argument constructor gives no rows; the two-argument constructor
     * keeps the caller's list itself, so later changes to it show once the adapter is notified.
     */
    private List<Addresses> listData = new ArrayList<Addresses>();

    public AddressAdapter(Context context) {
        this.context = context;
    }

    public AddressAdapter(Context context, List<Addresses> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, not ids taken from the entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dizhi, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.xuanzhong);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Addresses item = (Addresses) getItem(position);
        holder.name.setText(item.getName());
        holder.phone.setText(item.getPhone());

        try {
            // Province and city are joined before URL decoding, so the shown text is their decoded
            // concatenation with no separator.
            holder.content.setText(URLDecoder.decode(item.getProvince() + item.getCity(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only the exact string 1 checks the box; the else branch clears it, which a recycled row
        // needs because it may still be checked from an earlier item.
        if (item.getIsChoose().equals("1")) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView name, phone, content;
        CheckBox checkBox;
    }
}
