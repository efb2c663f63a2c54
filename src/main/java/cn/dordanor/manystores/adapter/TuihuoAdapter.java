/*
 * Shows order rows in a list. Each row is built from item_order and holds a
 * LinearLayoutForListView that is refilled with item_order_detail views on every bind. getCount
 * fixes the row count at one, so getView runs for position 0 only, while the list size is just
 * stored in the count field. The detail views are inflated and added, the yuanjia text is struck
 * through, and tapping the detail area opens TuiHuanHuoDetailActivity with an id extra.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.TuiHuanHuoDetailActivity;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.utils.LinearLayoutForListView;

import com.dordanor.zgjky.R;

import java.util.List;

public class TuihuoAdapter extends BaseAdapter {
    /**
     * Held by reference and may be null when the one-argument constructor is used; getItem needs
     * it to be set.
     */
    private List<Order> listData;
    private Context context;
    private int count = 0;

    public TuihuoAdapter(Context context) {
        this.context = context;
    }

    public TuihuoAdapter(Context context, List<Order> listData) {
        this.context = context;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        if (listData == null) {
            count = 0;
        } else {
            count = listData.size();
        }
        // The returned size stays at one whatever listData holds; only the count field records the
        // real size.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated with a null parent and their views are cached in the tag; reused
        // rows take the cached holder back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_order, null);
            holder = new ViewHolder();
            holder.detailview = (LinearLayoutForListView) convertView
                    .findViewById(R.id.paydetail_listview);
            holder.goodnum = (TextView) convertView.findViewById(R.id.goodnum);
            holder.dingdannum_value = (TextView) convertView
                    .findViewById(R.id.dingdannum_value);
            holder.statue = (TextView) convertView.findViewById(R.id.statue);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.right = (TextView) convertView.findViewById(R.id.right);
            holder.left = (TextView) convertView.findViewById(R.id.left);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 商品详情布局
        int count = 1;
        // Recycled rows still hold the detail views from their last bind, so those views are
        // removed first; without this, each rebind would add another detail view.
        holder.detailview.removeAllViews();
        for (int j = 0; j < count; j++) {
            // Each pass inflates a detail view, looks up its parts and appends it to the row's
            // detail container.
            View view2 = LayoutInflater.from(context).inflate(
                    R.layout.item_order_detail, null);
            TextView productCategory = (TextView) view2
                    .findViewById(R.id.productCategory);
            TextView shebei_danjia = (TextView) view2
                    .findViewById(R.id.shebei_danjia);
            TextView shebei_name = (TextView) view2
                    .findViewById(R.id.shebei_name);
            // 中间横线
            TextView yuanjia = (TextView) view2.findViewById(R.id.yuanjia);
            // Draws the yuanjia text with a line through it.
            yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            TextView shuliang = (TextView) view2.findViewById(R.id.shuliang);
            ImageView item_image = (ImageView) view2
                    .findViewById(R.id.item_image);
            holder.detailview.addView(view2);
        }
        // 商品详情布局结束

        holder.detailview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        TuiHuanHuoDetailActivity.class);
                intent.putExtra("id", "");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's container and text views, although only detailview is used while binding.
     */
    static class ViewHolder {
        LinearLayoutForListView detailview;
        TextView goodnum;
        TextView dingdannum_value;
        TextView statue;
        TextView money;
        TextView left;
        TextView right;
    }
}
