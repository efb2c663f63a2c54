/*
 * Lists either coupon choices or delivery choices for order confirmation, fixed by the index given
 * to the constructor. Index 0 binds ConfirmOrderEntity.CouponInfoBean items, 1 binds
 * TransportTypeInfoBean items, and any other value binds nothing. Each row has a check box and a
 * label; the box only mirrors the item's isSelect, since the adapter never changes a selection.
 * Data is loaded through append and add methods that ignore null and do not notify, so
 * updateAdapter must follow them.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.entity.ConfirmOrderEntity;

import java.util.ArrayList;
import java.util.List;

public class ItemYouhuiORPeisongAdapter<T> extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    private List<T> objects = new ArrayList<T>();
    /**
     * Set once in the constructor; it chooses which bean type the items are cast to.
     */
    private int index; // 0 优惠； 1 配送

    public ItemYouhuiORPeisongAdapter(Context context, int index) {
        this.index = index;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getAdapterData() {
        return objects;
    }

    public void appendData(T object, boolean isClear) {
        if (object == null)
            return;
        if (isClear) {
            objects.clear();
        }
        objects.add(object);
    }

    /**
     * Appends the whole list after the current items, clearing them first when isClear is true;
     * null leaves everything unchanged.
     */
    public void addendData(List<T> object, boolean isClear) {
        if (object == null)
            return;
        if (isClear) {
            objects.clear();
        }
        objects.addAll(object);
    }

    public void appendDataTop(T object, boolean isClear) {
        if (object == null)
            return;
        if (isClear) {
            objects.clear();
        }
        objects.add(0, object);
    }

    /**
     * Prepends the list in its own order, e.g. [a, b] before [c] gives [a, b, c].
     */
    public void addendDataTop(ArrayList<T> object, boolean isClear) {
        if (object == null)
            return;
        if (isClear) {
            objects.clear();
        }
        objects.addAll(0, object);
    }

    public void updateAdapter() {
        this.notifyDataSetChanged();
    }

    public void clearAdapter() {
        objects.clear();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public T getItem(int i) {
        return objects.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // New views get a holder in their tag; recycled views reuse it.
            convertView = layoutInflater.inflate(R.layout.item_youhuihuopeisong, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        T object = getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        initializeViews(object, holder, position);
        return convertView;
    }

    private void initializeViews(T object, ViewHolder holder, int position) {
        if (index == 0) {
            ConfirmOrderEntity.CouponInfoBean mCouponInfoBean = (ConfirmOrderEntity.CouponInfoBean) object;
            // Type 0 labels the row "save N yuan" as a shop coupon and type 1 as a shop red
            // packet; no other type sets the label here.
            if (mCouponInfoBean.getPreferentialType().equals("0")) {//0为店铺优惠券
                holder.name.setText("省" + mCouponInfoBean.getPreferentialMoney() + "元：店铺优惠券");
            } else if (mCouponInfoBean.getPreferentialType().equals("1")) {//1为店铺红包
                holder.name.setText("省" + mCouponInfoBean.getPreferentialMoney() + "元：店铺红包");
            }
            // The last row's label is replaced by the no-discount text whatever its type, e.g.
            // with three coupons row 2 reads 不使用优惠; its check box still follows its own isSelect.
            if(position==getCount()-1){
                holder.name.setText("不使用优惠");
            }
            holder.xuanzhong.setChecked(mCouponInfoBean.isSelect());
        } else if (index == 1) {
            ConfirmOrderEntity.TransportTypeInfoBean mTransportTypeInfoBean = (ConfirmOrderEntity.TransportTypeInfoBean) object;
            // The label is the transport name, a space, then the cost with 元, e.g. a cost of 10
            // shows as "10元".
            holder.name.setText(mTransportTypeInfoBean.getTransportName() + " " + mTransportTypeInfoBean.getTransportMoney() + "元");
            holder.xuanzhong.setChecked(mTransportTypeInfoBean.isSelect());
        }
    }

    protected class ViewHolder {
        private CheckBox xuanzhong;
        private TextView name;

        public ViewHolder(View view) {
            xuanzhong = (CheckBox) view.findViewById(R.id.xuanzhong);
            name = (TextView) view.findViewById(R.id.name);
        }
    }
}
