/*
 * Lists brands in item_pinpaifenlei rows, each with an image and the brand name, from the Brand
 * list given to the constructor. A row is inflated once, its views are cached in a ViewHolder tag,
 * and they are refilled on each bind. A brand with a null or empty image path shows the moren2
 * placeholder. Otherwise the image is loaded from Consts.img_url plus the path with xUtils
 * BitmapUtils. A null list counts as zero rows.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Brand;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class PinpaiFenleiAdapter extends BaseAdapter {
    private Context context;
    private List<Brand> listData;
    private int count = 0;

    public PinpaiFenleiAdapter(Context context) {
        this.context = context;
    }

    public PinpaiFenleiAdapter(Context context, List<Brand> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        // With the one-argument constructor listData stays null, so the adapter reports no rows
        // unless it was built with a list.
        if (listData == null) {
            count = 0;
        } else {
            count = listData.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_pinpaifenlei, null);
            holder = new ViewHolder();
            holder.dianpuimage = (ImageView) convertView.findViewById(R.id.dianpuimage);
            holder.dianpuname = (TextView) convertView.findViewById(R.id.dianpuname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Either branch sets the image, which a recycled row needs since it still shows the last
        // brand's picture.
        if ("".equals(listData.get(position).getImgUrl()) || listData.get(position).getImgUrl() == null) {
            holder.dianpuimage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moren2));
        } else {
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.display(holder.dianpuimage, Consts.img_url + listData.get(position).getImgUrl());
        }
        // The name is set on every bind for the same reason.
        holder.dianpuname.setText(listData.get(position).getBrandName());
        return convertView;
    }

    static class ViewHolder {
        ImageView dianpuimage;
        TextView dianpuname;
    }
}
