/*
 * Binds shop search results to rows of item_search_shops, each showing the shop's name, score,
 * sales summary and image, with a grid of its goods underneath. Callers fill the backing list with
 * the append helpers and then call updateAdapter, because none of the helpers notify the view on
 * their own. getView reuses a recycled row through its ViewHolder tag and hands the item to
 * initializeViews. initializeViews builds a fresh ItemSearchShopsGridAdapter for the goods and
 * wires a click that opens the goods detail screen. Every item must be a ShopsListEntity, since it
 * is cast to that type when bound.
 */
package com.dordanor.zgjky.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.utils.MyGridView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.entity.ShopsListEntity;
import com.dordanor.zgjky.url.Urls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ItemSearchShopsAdapter<T> extends BaseAdapter {

    /**
     * Backing list owned by this adapter; the list-taking helpers copy the elements in with addAll
     * rather than keeping the caller's list object.
     */
    private List<T> objects = new ArrayList<T>();
    private Context context;
    private LayoutInflater layoutInflater;

    public ItemSearchShopsAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getAdapterData() {
        return objects;
    }

    /**
     * A null item returns before anything is cleared, so appendData(null, true) leaves the
     * existing rows in place.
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

    /**
     * Inserts the whole block at index 0 in its own order, so a list [C] plus [A, B] becomes [A,
     * B, C].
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
     * Empties the list without notifying; the view keeps its old count until updateAdapter runs.
     */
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

        // A null convertView means there is no row to recycle; otherwise the holder kept in the
        // tag spares repeated findViewById lookups.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_search_shops, null);

            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        initializeViews((T) getItem(position), viewHolder);

        return convertView;
    }

    private void initializeViews(T object, ViewHolder holder) {
        final ShopsListEntity entity = (ShopsListEntity) object;
        holder.title.setText(entity.getShopName());
        holder.score.setText(entity.getShopScore());
        // With 12 sold and 40 goods the label reads 销量 12 共40件商品.
        holder.saleCount.setText("销量 " + entity.getSellCount() + " 共" + entity.getGoodsCount() + "件商品");

        // The shop image path is relative and is prefixed with Urls.url before loading.
        ImageLoader.getInstance().displayImage(Urls.url + entity.getShopImgUrl(), holder.img);

        // A new grid adapter is made on every bind, so a recycled row never keeps another shop's
        // goods; that adapter shows at most three of them.
        ItemSearchShopsGridAdapter<ShopsListEntity.GoodsListBean> adapter = new ItemSearchShopsGridAdapter<ShopsListEntity.GoodsListBean>(context);
        adapter.addendData((List<ShopsListEntity.GoodsListBean>) entity.getGoodsList(), true);
        holder.myGridView.setAdapter(adapter);

        // The listener is replaced on each bind and captures this row's final entity, so the
        // clicked grid position indexes the same goods list the grid was filled from.
        holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ShangpinDetailActivity2.class);
                intent.putExtra("goodsId", ((ShopsListEntity.GoodsListBean) entity.getGoodsList().get(position)).getGoodsId());
                context.startActivity(intent);
            }
        });
    }

    protected class ViewHolder {

        private ImageView img;//图片
        private TextView title;//标题
        private TextView saleCount;//销量
        private TextView intoShop;//进店
        private TextView scoreText;//评分
        private TextView score;//评分值
        private MyGridView myGridView;

        public ViewHolder(View view) {
            img = (ImageView) view.findViewById(R.id.img);
            title = (TextView) view.findViewById(R.id.title);
            saleCount = (TextView) view.findViewById(R.id.saleCount);
            intoShop = (TextView) view.findViewById(R.id.intoShop);
            scoreText = (TextView) view.findViewById(R.id.scoreText);
            score = (TextView) view.findViewById(R.id.score);
            myGridView = (MyGridView) view.findViewById(R.id.myGridView);
        }
    }
}
