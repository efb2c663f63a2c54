/*
 * Supplies rows for a list of third-level category entries, each showing a type name and an image.
 * getCount and getView both read listData, which stays null when the one-argument constructor is
 * used. getView reuses inflated rows through ViewHolder and loads each image from Consts.img_url
 * plus the entry's relative path.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Typeutil;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.R;
import com.jude.utils.JUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 三级分类适配器 <br>
 */
public class SanjiAdapter extends BaseAdapter {
    /**
     * Holds the last size reported by getCount; nothing else in this class reads it.
     */
    private int count = 0;
    private Context context;
    private List<Typeutil> listData;

    public SanjiAdapter(Context context, List<Typeutil> listData) {
        this.context = context;
        this.listData = listData;
    }

    public SanjiAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing.
        if (null == listData) {
            count = 0;
        } else {
            count = listData.size();
        }
        return count;
    }

    public Object getItem(int i) {
        return listData.get(i);
    }

    public long getItemId(int id) {
        return 0;
    }

    /**
     * Keeps the two child views found once per inflated row, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView sanjiimage;
        TextView sanjiname;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sanji, null);
            holder = new ViewHolder();
            holder.sanjiimage = (ImageView) convertView.findViewById(R.id.sanjiimage);
            holder.sanjiname = (TextView) convertView.findViewById(R.id.sanjiname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Sizes the image as a square from the screen width: on a 1080-pixel-wide screen, 1080 ×
        // 0.2222222222222222 − 40 gives 200 pixels per side. The cast requires the image's parent
        // in item_sanji to be a LinearLayout.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) holder.sanjiimage.getLayoutParams();
        p.height = (int) (JUtils.getScreenWidth() * 0.2222222222222222 - 40);
        p.width = (int) (JUtils.getScreenWidth() * 0.2222222222222222 - 40);
        holder.sanjiimage.setLayoutParams(p);

        holder.sanjiname.setText(listData.get(position).getTypeName());
        // "".equals(null) is false, so a null URL reaches the second test without throwing; both
        // an empty and a null URL show the moren2 drawable.
        if ("".equals(listData.get(position).getImgUrl()) || listData.get(position).getImgUrl() == null) {
            holder.sanjiimage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.moren2));
        } else {
            // A new BitmapUtils is built for every bound row that has an image.
            BitmapUtils bitmapUtils = new BitmapUtils(context);
            bitmapUtils.display(holder.sanjiimage, Consts.img_url + listData.get(position).getImgUrl());
        }
        return convertView;
    }

}
