/*
 * Shows the shopping cart as one row per shop, and each row holds a nested ShopCarItemAdapter list
 * of that shop's goods. Row contents come from GouwuCheFragment.data at the row position rather
 * than from this adapter's own objects list, so the two must stay in step. Binding a row computes
 * the shop subtotal from checked goods and wires the shop checkbox to set every item. It also
 * starts requests for coupon and red-packet lists, whose results are kept per shop in two maps.
 * Tapping the coupon label builds a bottom popup with initpopo and fills it through youhuiquan,
 * and price or selection changes go upward through OnPriceChangeListener.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.entity.GoodsInfoEntity;
import cn.dordanor.manystores.entity.ShopCarEntity;
import cn.dordanor.manystores.entity.YouhuiquanEntity;
import cn.dordanor.manystores.fragment.GouwuCheFragment;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.url.Urls;
import com.lidroid.xutils.exception.HttpException;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarAdapter<T> extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Backs getCount and getItem; the append and clear methods change it without refreshing the
     * view, so callers follow them with updateAdapter.
     */
    private List<T> objects = new ArrayList<>();

    /**
     * Filled asynchronously by inityouhuiquanInfo; a shop has an entry only after its request has
     * succeeded.
     */
    private Map<ShopCarEntity, ItemYouhuiquan2Adapter<YouhuiquanEntity>> couponAdapters = new HashMap<>();// 优惠券
    private Map<ShopCarEntity, ItemYouhuiquan2Adapter<YouhuiquanEntity>> redPackegAdapters = new HashMap<>();// 红包

    /**
     * Both are replaced on every initpopo call, and youhuiquan reads popView, so initpopo must run
     * first.
     */
    private PopupWindow popWin;
    private View popView;

    public ShopCarAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Invoked without a null check on shop-checkbox clicks and on nested item changes, so it must
     * be set before rows can be touched.
     */
    private OnPriceChangeListener onPriceChangeListener;

    public void setOnPriceChangeListener(OnPriceChangeListener onPriceChangeListener) {
        this.onPriceChangeListener = onPriceChangeListener;
    }

    public List<T> getAdapterData() {
        return objects;
    }

    /**
     * Append one data
     *
     * @param object
     * @param isClear clear exist data or not
     */
    public void appendData(T object, boolean isClear) {
        // A null argument returns before clearing, so appendData(null, true) keeps the existing
        // data; the other three append methods behave the same way.
        if (object == null) {
            return;
        }
        if (isClear) {
            objects.clear();
        }
        objects.add(object);
    }

    /**
     * Append data
     *
     * @param data
     * @param isClear clear exist data or not
     */
    public void addendData(List<T> data, boolean isClear) {
        if (data == null) {
            return;
        }
        if (isClear) {
            objects.clear();
        }
        objects.addAll(data);
    }

    /**
     * 从首部添加一个数据
     *
     * @param object
     * @param isClear
     */
    public void appendDataTop(T object, boolean isClear) {
        if (object == null) {
            return;
        }
        if (isClear) {
            objects.clear();
        }
        objects.add(0, object);
    }

    /**
     * 从首部添加一组数据
     *
     * @param data    传入的集合
     * @param isClear clear exist data or not
     */
    public void addendDataTop(ArrayList<T> data, boolean isClear) {
        if (data == null) {
            return;
        }
        if (isClear) {
            objects.clear();
        }
        // Inserting at index 0 keeps the passed order ahead of the existing rows: adding [c, d] to
        // [a, b] gives [c, d, a, b].
        objects.addAll(0, data);
    }

    public void updateAdapter() {
        notifyDataSetChanged();
    }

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

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a freshly inflated view gets a new ViewHolder; a recycled view already carries one
        // in its tag, which is why the tag is read in both cases.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_shopcar, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Set controls for data
        initializeViews(getItem(position), (ViewHolder) convertView.getTag(), position);

        return convertView;
    }

    /**
     * Set controls for data
     *
     * @param object
     * @param holder
     * @param position
     */
    private void initializeViews(final T object, final ViewHolder holder, final int position) {

        // The entity is looked up by position in the fragment's shared list; the generic object
        // parameter is not used for content.
        final ShopCarEntity entity = GouwuCheFragment.data.get(position);
        String str = entity.getGoodsMark();
        // goodsMark is a comma-separated list of numeric marks. Each non-empty mark s requests
        // type s − 1, so mark "1" asks for "0" (coupons) and "2" asks for "1" (red packets). With
        // "1,2" both requests run and the coupon label shows. A non-numeric mark makes
        // Integer.valueOf throw NumberFormatException.
        String[] split = str.split(",");
        // Hidden first because the view may be recycled from a shop that showed the label.
        holder.coupon.setVisibility(View.GONE);
        for (String s : split) {

            if ("1".equals(s)) {
                holder.coupon.setVisibility(View.VISIBLE);
            }
            // Skips empty pieces, such as the single "" produced by splitting an empty goodsMark.
            if(!TextUtils.isEmpty(s)){
                inityouhuiquanInfo(entity, (Integer.valueOf(s) -1)+"");
            }

        }
        // A new nested adapter is built on every bind, tied to this shop's index so that it reads
        // the same shared list.
        final ShopCarItemAdapter adapter = new ShopCarItemAdapter(context, position);
        holder.dianPuBox.setChecked(entity.isCheck());
        double sum = 0.0;
        // The subtotal counts only checked goods, each as price × count parsed from strings:
        // checked items at 12.5 × 2 and 3 × 1 show ￥28.00.
        for (GoodsInfoEntity goodsinfo : entity.getGoodsInfo()) {
            if (goodsinfo.isCheck()) {
                sum += Double.valueOf(goodsinfo.getGoodsPrice()) * Double.valueOf(goodsinfo.getGoodsCount());
            }
        }
        DecimalFormat df = new DecimalFormat("0.00");
        holder.dianPuPrice.setText("￥" + df.format(sum).toString());
        holder.dianPuBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The shop box's new state is pushed onto every goods item. Then the row shows
                // either the total of all goods, since all are now checked, or zero.
                entity.setCheck(holder.dianPuBox.isChecked());
                for (GoodsInfoEntity goodsinfo : entity.getGoodsInfo()) {
                    goodsinfo.setCheck(holder.dianPuBox.isChecked());
                }
                updateAdapter();
                if (holder.dianPuBox.isChecked()) {

                    double sum = 0.0;
                    for (GoodsInfoEntity goodsinfo : entity.getGoodsInfo()) {
                        sum += Double.valueOf(goodsinfo.getGoodsPrice()) * Double.valueOf(goodsinfo.getGoodsCount());
                    }
                    holder.dianPuPrice.setText("￥" + new DecimalFormat("0.00").format(sum));
                } else {
                    // An unchecked shop shows "￥0" without the two decimal places used elsewhere.
                    holder.dianPuPrice.setText("￥" + 0);
                }

                onPriceChangeListener.onChange();
                // Reloads the nested list from the same goods objects so that its checkboxes show
                // the new state.
                adapter.addendData(entity.getGoodsInfo(), true);
                adapter.updateAdapter();

            }
        });
        holder.dianPuMingCheng.setText(entity.getShopName());
        ToolApplication.bitmapUtils.display(holder.dianPuImage, Consts.img_url + entity.getShopImage());
        holder.dianpunumber.setText("小计（共" + entity.getGoodsInfo().size() + "件）：");
        holder.coupon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // initpopo must come before youhuiquan, which finds its views inside the popView
                // that initpopo creates.
                initpopo();
                youhuiquan(entity, "1");
            }

        });
        holder.right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }

        });
        adapter.setOnStateChangeListener(new ShopCarItemAdapter.OnStateChangeListener() {

            @Override
            public void onChange(int type, int dianpuposition, boolean isChecked) {

                // The shop counts as checked only when every goods item is checked, and an empty
                // goods list leaves it checked. The type and position arguments are ignored.
                boolean f = true;
                for (GoodsInfoEntity e : entity.getGoodsInfo()) {
                    if (!e.isCheck()) {
                        f = false;
                    }
                }
                entity.setCheck(f);
                onPriceChangeListener.onChange();
                updateAdapter();
            }
        });
        adapter.addendData(entity.getGoodsInfo(), true);
        holder.list.setAdapter(adapter);
        holder.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a goods row only shows a toast.
                ToastUtil.show(context, "跳转商品详情");
            }

        });
    }

    private void youhuiquan(final ShopCarEntity entity, String type) {
        ListView listView1 = (ListView) popView.findViewById(R.id.listView1);
        TextView close = (TextView) popView.findViewById(R.id.close);
        TextView lingque = (TextView) popView.findViewById(R.id.textView2);
        TextView shangdianming = (TextView) popView.findViewById(R.id.shangdianming);
        shangdianming.setText(entity.getShopName());
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popWin.dismiss();
            }

        });
        // "1" picks the coupon map and any other value picks the red-packet map. If nothing has
        // been stored for this shop yet, get returns null and the list is given a null adapter.
        if (type.equals("1")) {
            lingque.setText("领取优惠券");
            listView1.setAdapter(couponAdapters.get(entity));
        } else {
            lingque.setText("领取红包");
            listView1.setAdapter(redPackegAdapters.get(entity));
        }

    }

    /**
     * 加载店铺商品的优惠券或红包列表
     *
     * @param entity
     * @param price  优惠类型，"0"为优惠券，其余为红包
     */
    private void inityouhuiquanInfo(final ShopCarEntity entity, final String price) {
        // The request carries the shop's goods ids joined by commas together with the preferential
        // type.
        Map<String, String> map = new HashMap<>();
        List<GoodsInfoEntity> goodsInfo = entity.getGoodsInfo();
        String ids = "";
        for (GoodsInfoEntity g : goodsInfo) {
            ids += g.getGoodsId() + ",";
        }
        // Removes the trailing comma, so ids 12 and 15 build "12,15," and become "12,15". At least
        // one goods item is needed; with none the string is empty and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        ids = ids.substring(0, ids.length() - 1);
        map.put("goodsId", ids);
        map.put("preferentialType", price);
        ConnectNet.postForArray(Urls.GOODSDETAIL_PREFERENTIALLIST, map, YouhuiquanEntity.class, new ConnectInterface<YouhuiquanEntity>() {

            // The single-object callback is left empty because this request is posted in list
            // form.
            @Override
            public void onSuccess(NetEntity NetEntity, YouhuiquanEntity out) {

            }

            @Override
            public void onSuccess(NetListEntity result, List<YouhuiquanEntity> list) {
                // Only a "success" result stores an adapter; any other result or a network failure
                // leaves the maps unchanged.
                if (result.getResult().equals("success")) {
                    ItemYouhuiquan2Adapter adapter = new ItemYouhuiquan2Adapter(ShopCarAdapter.this.context, entity.getShopId());
                    adapter.addendData(list, true);
                    // Type "0" fills the coupon map and any other type fills the red-packet map,
                    // matching the lookup in youhuiquan. A later response replaces the earlier
                    // entry for the same key.
                    if (price.equals("0"))
                        ShopCarAdapter.this.couponAdapters.put(entity, adapter);
                    else
                        ShopCarAdapter.this.redPackegAdapters.put(entity, adapter);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    public interface OnPriceChangeListener {
        /**
         * 价格改变
         */
        void onChange();
    }

    @SuppressLint("InflateParams")
    public void initpopo() {
        // Builds a new full-width, content-height popup on every call.
        popWin = new android.widget.PopupWindow(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popWin.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWin.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWin.setFocusable(true);
        popWin.setAnimationStyle(R.style.PopupWindowAnimation);
        popView = layoutInflater.inflate(R.layout.pop_youhuiquan, null);
        popWin.setContentView(popView);
        popWin.setBackgroundDrawable(new BitmapDrawable());
        // The cast requires the adapter to be created with an Activity context; the window is
        // dimmed to half opacity while the popup is open.
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = (float) 0.5;
        ((Activity) context).getWindow().setAttributes(params);
        // 设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        popWin.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        // On dismissal the window returns to full opacity, undoing the dimming.
        popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
                params.alpha = (float) 1;
                ((Activity) context).getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Looks up the children of item_shopcar once, in the constructor, so recycled rows reuse the
     * references.
     */
    static class ViewHolder {
        private CheckBox dianPuBox;
        private TextView dianPuMingCheng, dianPuPrice;
        private ImageView dianPuImage;
        private RelativeLayout right;
        private LinearLayout quanLayout;
        private ListView list;
        private TextView dianpunumber;
        private TextView coupon;

        public ViewHolder(View convertView) {

            dianPuBox = (CheckBox) convertView.findViewById(R.id.dianpucheck);
            dianPuMingCheng = (TextView) convertView.findViewById(R.id.dianpumingcheng);
            dianPuPrice = (TextView) convertView.findViewById(R.id.dianpuprice);
            dianPuImage = (ImageView) convertView.findViewById(R.id.dianputupian);
            right = (RelativeLayout) convertView.findViewById(R.id.right_layout);
            quanLayout = (LinearLayout) convertView.findViewById(R.id.quan_layout);
            list = (ListView) convertView.findViewById(R.id.list);
            dianpunumber = (TextView) convertView.findViewById(R.id.dianpunumber);
            coupon = (TextView) convertView.findViewById(R.id.coupon);
        }


    }
}
