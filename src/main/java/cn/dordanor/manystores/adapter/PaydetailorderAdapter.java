/*
 * Binds each goods item of one order to a row with its name, photo, category, count, prices,
 * return-state label, optional commission line and an after-sale button. The button starts
 * ShouhouActivity for a result with request code 200, passing the item, the order total and the
 * order id given at construction. Whether the button is active depends on the order state passed
 * in and on each item's goods state. The holder keeps the button's original text and background so
 * a recycled row can be put back to its active look. Constructors that omit state, totalprice or
 * orderId leave them null.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.ShouhouActivity;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;

import java.util.List;

public class PaydetailorderAdapter extends BaseAdapter {
    /**
     * The caller's list is used as given; getCount and getItem read it directly, so it must not be
     * null.
     */
    private List<Order.GoodsInfoBean> detaillist;

    private Context context;
    private String orderId;
    private String state;
    private String totalprice;

    public PaydetailorderAdapter(Context context, List<Order.GoodsInfoBean> detaillist,String orderId) {
        this.orderId=orderId;
        this.context = context;
        this.detaillist = detaillist;
    }
    public PaydetailorderAdapter(Context context, List<Order.GoodsInfoBean> detaillist,String orderId,String state) {
        this.orderId=orderId;
        this.context = context;
        this.detaillist = detaillist;
        this.state=state;
    }
    public PaydetailorderAdapter(Context context, List<Order.GoodsInfoBean> detaillist,String orderId,String state,String totalprice) {
        this.orderId=orderId;
        this.context = context;
        this.detaillist = detaillist;
        this.state=state;
        this.totalprice=totalprice;
    }
    public PaydetailorderAdapter(Context context, List<Order.GoodsInfoBean> detaillist) {
        this.detaillist = detaillist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return detaillist.size();
    }

    @Override
    public Object getItem(int position) {
        return detaillist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        Holder holder;
        if (itemView ==null){
            itemView =  LayoutInflater.from(context).inflate(R.layout.item_orderdetail_detail,null);
            holder = new Holder();
            holder.state=(TextView) itemView.findViewById(R.id.state);
            holder.productCategory=(TextView) itemView.findViewById(R.id.productCategory);
            holder.shebei_danjia=(TextView) itemView.findViewById(R.id.shebei_danjia);
            holder.shebei_name=(TextView) itemView.findViewById(R.id.shebei_name);
            holder.yuanjia=(TextView) itemView.findViewById(R.id.yuanjia);
            holder.yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.shuliangTextView=(TextView) itemView.findViewById(R.id.shuliang);
            holder.shouhou= (TextView) itemView.findViewById(R.id.shouhou);
            // Captured at inflation, before any bind changes them, so the last branch below can
            // restore the layout's own text and background on a reused row that last showed a
            // returned or non-returnable item.
            holder.shouhouText = holder.shouhou.getText();
            holder.shouhouBg = holder.shouhou.getBackground();
            holder.chouyong_state = (TextView) itemView.findViewById(R.id.chouyong_state);
            holder.item_image=(ImageView)itemView.findViewById(R.id.item_image);
            itemView.setTag(holder);
        }else {
            holder = (Holder)itemView.getTag();
        }

        // getItem returns Object, so the cast is needed; final lets the click listener below use
        // this row's item.
        final Order.GoodsInfoBean entity = (Order.GoodsInfoBean) getItem(position);
        holder.shebei_name.setText(entity.getGoodsName());
        ToolApplication.bitmapUtils.display(holder.item_image, Consts.img_url+entity.getGoodsPhoto());
        holder.productCategory.setText(entity.getGoodsType());
        holder.shuliangTextView.setText("x"+entity.getCount());
        holder.yuanjia.setText("￥"+entity.getOldPrice());
        // Commission text is shown only when both ratio and amount are non-empty, and hidden
        // otherwise.
        if(!TextUtils.isEmpty(entity.getDividendRatio()) && !TextUtils.isEmpty(entity.getDividendMoney())) {
	        holder.chouyong_state.setVisibility(View.VISIBLE);
	        holder.chouyong_state.setText("抽佣比例:" + entity.getDividendRatio() + "% 抽佣金额:" + entity.getDividendMoney());
        }else {
            holder.chouyong_state.setVisibility(View.GONE);
        }
        holder.shebei_danjia.setText("￥"+entity.getGoodsPrice());
        // The state label shows only when the goods state is "2"; the goods state must not be
        // null, since equals is called on it.
        if(entity.getGoodsState().equals("2")){
            holder.state.setVisibility(View.VISIBLE);
        }else {
            holder.state.setVisibility(View.GONE);
        }
        // A fresh listener is set on each bind, so a recycled row launches after-sale for its
        // current item, not the one it was first made for.
        holder.shouhou.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The context must be an Activity, because the launch casts it to one for
                // startActivityForResult; totalprice and orderId are null if the constructor used
                // did not take them.
                Intent intent = new Intent(context,ShouhouActivity.class);
                intent.putExtra("GoodsInfoBean", entity);
                intent.putExtra("orderTotalPrice",totalprice);
                intent.putExtra("orderId",orderId);
                ((Activity)context).startActivityForResult(intent, 200);
            }
        });
        // The constant is on the left, so a null order state takes the else branch instead of
        // throwing.
        if("2".equals(state)){
            // Goods states "1", "2" and "3" each get a fixed label on a transparent, non-clickable
            // button. Any other value restores the cached text and background and makes the button
            // clickable again. For example, a row first bound to a state "3" item and reused for
            // an item of another state gets its original button back.
            if (entity.getGoodsState().equals("1")) {
                holder.shouhou.setText("退货中...");
                holder.shouhou.setBackgroundResource(R.color.transparent);
                holder.shouhou.setClickable(false);
            }else if (entity.getGoodsState().equals("2")) {
                holder.shouhou.setText("已退货...");
                holder.shouhou.setBackgroundResource(R.color.transparent);
                holder.shouhou.setClickable(false);
            }else if (entity.getGoodsState().equals("3")) {
                holder.shouhou.setText("不可再售后");
                holder.shouhou.setBackgroundResource(R.color.transparent);
                holder.shouhou.setClickable(false);
            }else {
                holder.shouhou.setText(holder.shouhouText);
                holder.shouhou.setBackgroundDrawable(holder.shouhouBg);
                holder.shouhou.setClickable(true);
            }
        }else {
            // For any other order state the button is hidden. The order state is the same for
            // every row, so no row needs it shown again.
            holder.shouhou.setVisibility(View.GONE);
            holder.shouhou.setBackgroundResource(android.R.color.transparent);
            holder.shouhou.setClickable(false);
        }
        return itemView;
    }
    /**
     * Static, so a holder keeps no reference to the adapter; one is created per inflated row and
     * kept as its tag.
     */
    static class Holder{
        private TextView state;
        TextView shebei_name;
        TextView shebei_danjia;
        TextView productCategory;
        TextView yuanjia;
        ImageView item_image;
        TextView shuliangTextView;
        TextView shouhou;
		TextView chouyong_state;
        CharSequence shouhouText;
        Drawable shouhouBg;
    }
}
