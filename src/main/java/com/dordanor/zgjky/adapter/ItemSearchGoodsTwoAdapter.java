/*
 * Binds GoodsListEntity items into rows of the item_search_goods_two layout, whose image is as
 * tall as half the screen width. getView reuses or creates a ViewHolder and passes the item to
 * initializeViews. That method fills the text fields and shows a badge for each mark code in
 * goodsMark. It also moves the address to the start or end of its line depending on whether the
 * mark string is empty.
 */
package com.dordanor.zgjky.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.entity.GoodsListEntity;
import com.dordanor.zgjky.url.Urls;
import com.jude.utils.JUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ItemSearchGoodsTwoAdapter<T> extends MyBaseAdapter {

    public ItemSearchGoodsTwoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_search_goods_two, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        // Items must be GoodsListEntity; the cast in initializeViews fails for any other type.
        initializeViews((T) getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(T object, ItemSearchGoodsTwoAdapter<T>.ViewHolder holder) {
        GoodsListEntity entity = (GoodsListEntity) object;

        ImageLoader.getInstance().displayImage(Urls.url + entity.getImgUrl(), holder.imageView);
        holder.title.setText(entity.getGoodsName());
        holder.address.setText(entity.getAddress());
        holder.price.setText(entity.getGoodsPrice());

        String[] goodsMarks = entity.getGoodsMark().split(",");
        // Badges are reset to hidden on every bind because a recycled row may still show the
        // previous item's badges.
        holder.post.setVisibility(View.GONE);
        holder.coupon.setVisibility(View.GONE);
        holder.redPackage.setVisibility(View.GONE);
        // "0" has its own if, so it never blocks the 1/2 chain; "1" alone shows only the coupon
        // badge, and "0,1,2" shows all three.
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

        // Gravity is set in both branches since rows are recycled; an empty mark string puts the
        // address at the start, anything else at the end.
        if (TextUtils.isEmpty(entity.getGoodsMark())) {
            holder.address.setGravity(Gravity.START | Gravity.CENTER);
        } else {
            holder.address.setGravity(Gravity.END | Gravity.CENTER);
        }

        holder.saleCount.setText("已售" + entity.getSaleCount() + "件");

    }


    protected class ViewHolder {
        private ImageView imageView;
        private RelativeLayout layout;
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
            // Only the height is set, to half the screen width, for example 540 pixels on a
            // 1080-pixel-wide screen; the width comes from the layout.
            imageView.getLayoutParams().height = JUtils.getScreenWidth() / 2;
            layout = (RelativeLayout) view.findViewById(R.id.layout);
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
