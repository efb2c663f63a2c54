/*
 * Shows the goods of one cart shop as rows with a checkbox, prices, a count and plus/minus
 * buttons. The shop index given to the constructor selects an entry in GouwuCheFragment.data, and
 * each row reads the goods at its own position in that entry, so the shared list must match what
 * this adapter was filled with. Checkbox taps and count changes both report through
 * OnStateChangeListener. A count change goes to the server first, and the local count is updated
 * only after a success reply.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dordanor.manystores.entity.GoodsInfoEntity;
import cn.dordanor.manystores.entity.ShopCarEntity;
import cn.dordanor.manystores.fragment.GouwuCheFragment;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.dordanor.manystores.utils.netutils.ConnectInterface;
import cn.dordanor.manystores.utils.netutils.ConnectNet;
import cn.dordanor.manystores.utils.netutils.NetEntity;
import cn.dordanor.manystores.utils.netutils.NetListEntity;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarItemAdapter<T> extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Drives getCount and getItem only; row content is read from the shared fragment list.
     */
    private List<T> objects = new ArrayList<>();
    /**
     * One loading dialog per adapter, shown while a count request is in flight.
     */
    private AlertDialogUtil alertDialogUtil;
    /**
     * Index of the owning shop in GouwuCheFragment.data, separate from the row position that
     * getView receives.
     */
    private int position; // 所在店铺的位置

    public ShopCarItemAdapter(Context context, int position) {
        this.context = context;
        this.position = position;
        this.layoutInflater = LayoutInflater.from(context);
        alertDialogUtil = new AlertDialogUtil(context);
    }

    /**
     * Invoked without a null check on checkbox taps and on successful count changes, so it must be
     * set before rows are shown.
     */
    private OnStateChangeListener onStateChangeListener;

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public List<T> getAdapterData() {
        return objects;
    }

    public void appendData(T object, boolean isClear) {
        // A null argument returns before clearing, so existing rows stay even when isClear is
        // true; the other append methods behave the same. None of them refresh the view, so
        // callers use updateAdapter.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view already holds a ViewHolder in its tag, so the tag is read for new and
        // recycled rows alike.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_itemshopcar, null);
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

        // this.position picks the shop and the parameter position picks the goods within it.
        final GoodsInfoEntity entity = GouwuCheFragment.data.get(this.position).getGoodsInfo().get(position);
        holder.dianpucheck.setChecked(entity.isCheck());
        holder.dianpucheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saves the new check state, reports type 0 with the row position, then redraws
                // the list.
                entity.setCheck(holder.dianpucheck.isChecked());
                onStateChangeListener.onChange(0, position, holder.dianpucheck.isChecked());
                updateAdapter();
            }
        });
        ToolApplication.bitmapUtils.display(holder.dianpitupian, Consts.img_url + entity.getGoodsPhoto());
        holder.dianpumingcheng.setText(entity.getGoodsName());
        holder.xianzaiprice.setText("￥" + entity.getGoodsPrice());
        holder.oldprice.setText("￥" + entity.getOldPrice());
        // goodsCount is kept as a string and shown as it is.
        holder.shuliang.setText(entity.getGoodsCount());
        holder.guige.setText(entity.getGoodsType());
        holder.jia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChangGoodsNum(entity, holder, true);
            }
        });
        holder.jian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The minus button does nothing at a count of "1", so this button never takes the
                // count below one.
                if (!entity.getGoodsCount().equals("1")) {
                    ChangGoodsNum(entity, holder, false);
                }
            }
        });

    }

    /**
     * Sends the count the item would have after the change: "3" is sent as "4" for plus and as "2"
     * for minus. The entity keeps its old count until the server answers.
     */
    private void ChangGoodsNum(final GoodsInfoEntity entity, final ViewHolder holder, final boolean isJia) {
        Map<String, String> map = new HashMap<>();
        map.put("shopCarId", entity.getShopCarId());

        if (isJia) {
            // A non-numeric goodsCount makes Integer.valueOf throw NumberFormatException before
            // any request is sent.
            map.put("goodsCount", (Integer.valueOf(entity.getGoodsCount()) + 1) + "");
        } else {
            map.put("goodsCount", (Integer.valueOf(entity.getGoodsCount()) - 1) + "");
        }
        // Shown before posting; each callback hides it, so success, failure and the single-object
        // reply all close it.
        alertDialogUtil.show();
        ConnectNet.postForArray(Consts.GouWuCheShuLiang_Url, map, ShopCarEntity.class, new ConnectInterface<ShopCarEntity>() {

            @Override
            public void onSuccess(NetListEntity result, List<ShopCarEntity> list) {
                alertDialogUtil.hide();
                if (result.getResult().equals("success")) {
                    // Applies the same +1 or −1 to the entity's current count rather than reusing
                    // the string that was sent.
                    if (isJia) {
                        entity.setGoodsCount((Integer.valueOf(entity.getGoodsCount()) + 1) + "");
                    } else {
                        entity.setGoodsCount((Integer.valueOf(entity.getGoodsCount()) - 1) + "");
                    }
                    // Reports type 1 with the shop index, not the row index; isChecked is false
                    // because the selection did not change.
                    onStateChangeListener.onChange(1, ShopCarItemAdapter.this.position, false);
                    holder.shuliang.setText(entity.getGoodsCount());
                } else {

                    // A non-success result shows the server's message and leaves the count
                    // unchanged.
                    ToastUtil.show(context, result.getMessage());
                }
            }

            @Override
            public void onSuccess(NetEntity NetEntity, ShopCarEntity out) {
                alertDialogUtil.hide();
            }

            // A network failure only closes the dialog; the count stays as it was and no message
            // is shown.
            @Override
            public void onFailure(HttpException error, String msg) {
                alertDialogUtil.hide();
            }
        });
    }

    /**
     * ShopCarAdapter's listener recomputes the shop's check state for either type.
     */
    public interface OnStateChangeListener {
        /**
         * 数据改变
         *
         * @param type      0选定改变，1数量改变
         * @param position  改变的位置
         * @param isChecked 勾选状态
         */
        void onChange(int type, int position, boolean isChecked);
    }

    /**
     * Finds each child of item_itemshopcar once, in the constructor.
     */
    protected class ViewHolder {
        private ImageView dianpitupian;
        private CheckBox dianpucheck;
        private TextView dianpumingcheng;
        private TextView xianzaiprice;
        private TextView oldprice;
        private TextView jian;
        private EditText shuliang;
        private TextView jia;
        private TextView guige;
        private ImageView quan;
        private LinearLayout linerlay, asdsd;


        public ViewHolder(View convertView) {
            dianpucheck = (CheckBox) convertView.findViewById(R.id.dianpucheck);
            dianpitupian = (ImageView) convertView.findViewById(R.id.dianpitupian);
            asdsd = (LinearLayout) convertView.findViewById(R.id.asdsd);
            dianpumingcheng = (TextView) convertView.findViewById(R.id.dianpumingcheng);
            linerlay = (LinearLayout) convertView.findViewById(R.id.linerlay);
            xianzaiprice = (TextView) convertView.findViewById(R.id.xianzaiprice);
            oldprice = (TextView) convertView.findViewById(R.id.oldprice);
            // setFlags replaces the paint's whole flag set with strike-through alone, which
            // crosses out the old price.
            oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            jian = (TextView) convertView.findViewById(R.id.jian);
            shuliang = (EditText) convertView.findViewById(R.id.shuliang);
            jia = (TextView) convertView.findViewById(R.id.jia);
            guige = (TextView) convertView.findViewById(R.id.guige);
            quan = (ImageView) convertView.findViewById(R.id.quan);
        }
    }
}
