/*
 * Shows brand images as square tiles from the item_pinpaihui layout, one for each BrandRecommend
 * in the list passed to the constructor. Each bind sizes the tile from the screen width. It then
 * shows the moren2 placeholder when the brand has no image path, or else loads Consts.img_url plus
 * that path through xUtils BitmapUtils. A null list counts as no rows.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dordanor.manystores.entity.BrandRecommend;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class PinpaiAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is kept by reference, and the grid shows whatever it holds.
     */
    private List<BrandRecommend> list;
    private int count = 0;

    public PinpaiAdapter(Context context, List<BrandRecommend> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception.
        if (list == null) {
            count = 0;
        } else {
            count = list.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_pinpaihui, null);
            holder = new Holder();
            holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Recomputed on every bind. On a screen 1080 pixels wide, 1080 − 103 = 977 and 977 / 4 =
        // 244 in integer division, so each tile is 244 by 244 pixels.
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        int width = outMetrics.widthPixels;
        int widthImage = width - 103;
        // The cast requires the image's parent in item_pinpaihui to be a LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.image1.getLayoutParams(); //取图片控件当前的布局参数
        linearParams.width = widthImage / 4;// 宽设为可用宽度的四分之一

        linearParams.height = widthImage / 4;// 高与宽相同

        holder.image1.setLayoutParams(linearParams); //使设置好的布局参数应用到图片控件

        // "".equals(null) is false, so a null path falls through to the second test, and both
        // empty and null paths get the placeholder.
        if ("".equals(list.get(position).getImgUrl()) || list.get(position).getImgUrl() == null) {
            holder.image1.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moren2));
        } else {
            // BitmapUtils fetches the address and puts the picture into the view when it has
            // loaded.
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.display(holder.image1, Consts.img_url + list.get(position).getImgUrl());
        }

        return convertView;
    }

    static class Holder {
        ImageView image1;
    }
}
