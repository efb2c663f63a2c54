/*
 * Supplies rows for an address management list: each row shows an Addresses entry's name, phone
 * and decoded region, plus a default label that is visible only for the default address. Rows
 * reuse a ViewHolder kept in the view's tag, so views are looked up only on first inflation.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Addresses;

import com.dordanor.zgjky.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class AddressMnagerAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty for the one-argument constructor; the two-argument constructor keeps the
     * caller's list itself, so edits to it appear once the adapter is notified.
     */
    private List<Addresses> listData = new ArrayList<Addresses>();

    public AddressMnagerAdapter(Context context) {
        this.context = context;
    }

    public AddressMnagerAdapter(Context context, List<Addresses> listData) {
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dizhimanager, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.moren = (TextView) convertView.findViewById(R.id.moren);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Addresses item = (Addresses) getItem(position);
        holder.name.setText(item.getName());
        holder.phone.setText(item.getPhone());

        try {
            // Province and city are joined first and then URL-decoded together, giving one string
            // with no separator.
            holder.content.setText(URLDecoder.decode(item.getProvince() + item.getCity(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only the exact string 1 shows the label; GONE rather than INVISIBLE removes its space,
        // and the else branch resets recycled rows that showed the label for an earlier item.
        if (item.getIsDefault().equals("1")) {
            holder.moren.setVisibility(View.VISIBLE);
        } else {
            holder.moren.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView name, phone, content;
        TextView moren;
    }
}
