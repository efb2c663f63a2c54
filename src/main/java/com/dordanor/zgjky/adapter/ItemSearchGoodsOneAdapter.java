/*
 * Binds GoodsListEntity items into rows of the item_search_goods_one layout, with a square
 * thumbnail, name, address, price, sales count and up to three mark badges. getView inflates a row
 * only when no recycled view is given and caches its views in a ViewHolder tag. It then passes the
 * item to initializeViews, which fills the fields and shows a badge for each mark code in the
 * comma-separated goodsMark.
 */
package com.dordanor.zgjky.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.entity.GoodsListEntity;
import com.dordanor.zgjky.url.Urls;
import com.jude.utils.JUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ItemSearchGoodsOneAdapter<T> extends MyBaseAdapter {

    public ItemSearchGoodsOneAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_search_goods_one, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        // Items are cast to T and then to GoodsListEntity, so the backing list must hold that
        // entity type.
        initializeViews((T) getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(T object, ItemSearchGoodsOneAdapter<T>.ViewHolder holder) {
        GoodsListEntity entity = (GoodsListEntity) object;

        ImageLoader.getInstance().displayImage(Urls.url + entity.getImgUrl(), holder.imageView);
        holder.title.setText(entity.getGoodsName());
        holder.address.setText(entity.getAddress());
        holder.price.setText(entity.getGoodsPrice());

        String[] goodsMarks = entity.getGoodsMark().split(",");
        // All badges are hidden first because a recycled row may still show the previous item's
        // badges.
        holder.post.setVisibility(View.GONE);
        holder.coupon.setVisibility(View.GONE);
        holder.redPackage.setVisibility(View.GONE);
        // Example: "0,2" shows post and redPackage, and an empty mark string splits into one empty
        // token and shows none; codes other than 0, 1 and 2 are ignored.
        for (String s : goodsMarks) {
            if (s.equals("0")) {
                holder.post.setVisibility(View.VISIBLE);
            }
            if (s.equals("1")) {
                holder.coupon.setVisibility(View.VISIBLE);
            } else if (s.equals("2")) {
                holder.redPackage.setVisibility(View.VISIBLE);
            }
        }

        holder.saleCount.setText("已售" + entity.getSaleCount() + "件");

    }


    protected class ViewHolder {
        private ImageView imageView;
        private TextView title;
        private TextView address;
        private TextView post;
        private TextView coupon;
        private TextView redPackage;
        private TextView priceText;
        private TextView price;
        private TextView saleCount;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.imageView);
            // The thumbnail is sized once per inflated row to a square 35% of the screen width,
            // roughly 378 pixels on a 1080-pixel-wide screen.
            imageView.getLayoutParams().height = (int) (JUtils.getScreenWidth() * 0.35);
            imageView.getLayoutParams().width = (int) (JUtils.getScreenWidth() * 0.35);
            title = (TextView) view.findViewById(R.id.title);
            address = (TextView) view.findViewById(R.id.address);
            post = (TextView) view.findViewById(R.id.post);
            coupon = (TextView) view.findViewById(R.id.coupon);
            redPackage = (TextView) view.findViewById(R.id.redPackage);
            priceText = (TextView) view.findViewById(R.id.priceText);
            price = (TextView) view.findViewById(R.id.price);
            saleCount = (TextView) view.findViewById(R.id.saleCount);
        }
    }
}
