/*
 * Feeds the goods grid inside each shop search row, binding each item as a
 * ShopsListEntity.GoodsListBean to an image and two price labels. Items come in through the append
 * helpers and appear only after updateAdapter, and getCount caps the visible cells while the list
 * may hold more. getView recycles cells through the ViewHolder tag. The holder sets each image's
 * height from the screen width and strikes through the second price label once, when the cell is
 * first inflated.
 */
package com.dordanor.zgjky.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.entity.ShopsListEntity;
import com.dordanor.zgjky.url.Urls;
import com.jude.utils.JUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemSearchShopsGridAdapter<T> extends BaseAdapter {

    /**
     * Backing list; addendData copies elements into it, so the caller's list can change later
     * without affecting the grid's contents.
     */
    private List<T> objects = new ArrayList<T>();
    private Context context;
    private LayoutInflater layoutInflater;

    public ItemSearchShopsGridAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getAdapterData() {
        return objects;
    }

    /**
     * A null item is ignored before any clearing takes place.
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

    /**
     * Positions 3 and above are never requested, so getItem only sees indexes 0 to 2 even when the
     * list is longer; with 5 goods the grid shows the first 3.
     */
    @Override
    public int getCount() {
        // at most three goods per shop
        return objects.size() > 3 ? 3 : objects.size();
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

        // New cells are inflated and their views looked up once; recycled cells reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_search_shops_grid, null);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        initializeViews((T) getItem(position), viewHolder);

        return convertView;
    }

    private void initializeViews(T object, ViewHolder holder) {
        ShopsListEntity.GoodsListBean bean = (ShopsListEntity.GoodsListBean) object;
        // The image path is relative and is prefixed with Urls.url.
        ImageLoader.getInstance().displayImage(Urls.url + bean.getImgUrl(), holder.img);
        holder.price.setText("￥" + bean.getGoodsPrice());
        holder.oldPrice.setText("￥" + bean.getGoodsPrice());
    }

    protected class ViewHolder {

        private ImageView img;//图片
        private TextView price;
        private TextView oldPrice;

        public ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.img);
            // Height is a third of the screen width after taking off 30dp; if dip2px(30) gives 90
            // on a 1080px screen, each image is (1080 - 90) / 3 = 330px tall.
            img.getLayoutParams().height = (JUtils.getScreenWidth() - JUtils.dip2px(30)) / 3;
            price = (TextView) view.findViewById(R.id.price);
            oldPrice = (TextView) view.findViewById(R.id.oldPrice);
            // Set in the holder, so the strike-through is applied once per inflated cell and
            // survives recycling.
            oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //删除线
        }
    }
}
