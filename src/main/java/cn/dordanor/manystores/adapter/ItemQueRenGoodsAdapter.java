/*
 * Lists the goods of an order being confirmed, one row each with photo, name, type, count and
 * price. Callers fill the internal list with the append and add methods, which ignore null and can
 * clear first. None of these methods notifies the list view, so updateAdapter must follow them.
 * getView reuses a ViewHolder kept in the row tag and casts each item to
 * ConfirmOrderEntity.GoodsInfoBean, so T must be that type.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.ConfirmOrderEntity;

import java.util.ArrayList;
import java.util.List;

public class ItemQueRenGoodsAdapter<T> extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Owned by the adapter; getAdapterData returns this same list, so changes made through it
     * appear after the next updateAdapter.
     */
    private List<T> objects = new ArrayList<T>();

    public ItemQueRenGoodsAdapter(Context context){
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public List<T> getAdapterData(){
        return objects;
    }

    /**
     * A null object returns at once, so the list is not cleared even when isClear is true.
     */
    public void appendData(T object,boolean isClear){
        if(object == null)
            return;
        if(isClear){
            objects.clear();
        }
        objects.add(object);
    }

    public void addendData(List<T> object, boolean isClear){
        if(object == null)
            return;
        if(isClear){
            objects.clear();
        }
        objects.addAll(object);
    }

    public void appendDataTop(T object,boolean isClear){
        if(object == null)
            return;
        if(isClear){
            objects.clear();
        }
        objects.add(0,object);
    }

    /**
     * Inserts the whole list at the front in its own order, e.g. [a, b] into [c] gives [a, b, c].
     */
    public void addendDataTop(ArrayList<T> object,boolean isClear){
        if(object == null)
            return;
        if(isClear){
            objects.clear();
        }
        objects.addAll(0,object);
    }

    public void updateAdapter(){
        this.notifyDataSetChanged();
    }

    public void clearAdapter(){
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
        // The id is simply the position.
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new row views are inflated and given a holder; recycled views reuse the holder in
        // their tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_queren_order,null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        T object = getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        initializeViews(object, holder);
        return convertView;
    }

    private void initializeViews(T object, ViewHolder holder) {
        // Throws ClassCastException here if the adapter holds any other type.
        ConfirmOrderEntity.GoodsInfoBean mGoodsInfoBean= (ConfirmOrderEntity.GoodsInfoBean) object;

        ToolApplication.bitmapUtils.display(holder.itemImage, Consts.img_url+mGoodsInfoBean.getGoodsPhoto());

        holder.shebeiName.setText(mGoodsInfoBean.getGoodsName());

        holder.info.setText(mGoodsInfoBean.getGoodsType());//配置

        // A count of 3 shows as x3, and a price of 12.5 shows as ￥12.5 below.
        holder.shuliang.setText("x" + mGoodsInfoBean.getGoodsCount());

        holder.productCategory.setText("￥" + mGoodsInfoBean.getGoodsPrice());
    }

    protected class ViewHolder {
        private TextView shebeiName ;
        private TextView info ;
        private TextView shuliang;
        private TextView productCategory;
        private ImageView itemImage;

        public ViewHolder(View view) {
            itemImage = (ImageView) view.findViewById(R.id.item_image);
            shebeiName = (TextView) view.findViewById(R.id.shebei_name);
            info = (TextView) view.findViewById(com.jude.utils.R.id.info);
            shuliang = (TextView) view.findViewById(R.id.shuliang);
            productCategory = (TextView) view.findViewById(R.id.productCategory);
        }
    }
}
