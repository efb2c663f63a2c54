/*
 * Binds a list of Tixian records to rows of a list view, one item_tixian row per record. getCount
 * reads the size of the supplied list, or zero when none was given. getView reuses recycled rows
 * through the ViewHolder tag, URL-decodes the record's date, time and refusal reason, and maps the
 * apply-state code to a status line. The list is held by reference and is only supplied through
 * the constructor, so a caller who changes it must still notify the adapter.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Tixian;

import com.dordanor.zgjky.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class TiXianAdapter extends BaseAdapter {
    /**
     * May be null when the one-argument constructor is used; getCount then reports zero rows,
     * while getItem and getView need a list to be present.
     */
    private List<Tixian> listData;
    private Context context;
    /**
     * Holds the size that the most recent getCount call returned.
     */
    private int count = 0;

    public TiXianAdapter(Context context) {
        this.context = context;
    }

    public TiXianAdapter(Context context, List<Tixian> listData) {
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
        return count;
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated with a null parent, and its six text views are looked up once
        // and stored in the tag; recycled rows get them back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_tixian, null);
            holder = new ViewHolder();
            holder.riqi = (TextView) convertView.findViewById(R.id.riqi);
            holder.shijian = (TextView) convertView.findViewById(R.id.shijian);
            holder.statue = (TextView) convertView.findViewById(R.id.statue);
            holder.tuhuiyuanyin = (TextView) convertView
                    .findViewById(R.id.tuhuiyuanyin);
            holder.tishi = (TextView) convertView.findViewById(R.id.tishi);
            holder.money = (TextView) convertView.findViewById(R.id.money);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Decoding works on local copies and leaves the entity untouched, so each bind decodes
        // the original value exactly once.
        String applyDate = listData.get(position).getApplyDate();
        String applyTime = listData.get(position).getApplyTime();
        String refuseReason = listData.get(position).getRefuseReason();
        // One try covers all three decodes, so if one value is malformed, the values after it keep
        // their encoded form. Decoding turns '+' into a space and percent escapes into characters,
        // for example '10%3A30' becomes '10:30'.
        try {
            applyDate = URLDecoder.decode(applyDate, "UTF-8");
            applyTime = URLDecoder.decode(applyTime, "UTF-8");
            refuseReason = URLDecoder.decode(refuseReason, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        holder.riqi.setText(applyDate);
        holder.shijian.setText(applyTime);
        holder.tishi.setText("卡号"+listData.get(position).getAliCount());
        holder.money.setText("￥"+listData.get(position).getApplyMoney());
        // States '0' and '1' hide the reason line, and '2' shows it with the decoded reason. Any
        // other code leaves the status text and the reason visibility as the reused row last had
        // them.
        if ("0".equals(listData.get(position).getApplyState())) {
            holder.statue.setText("提现申请中");
            holder.tuhuiyuanyin.setVisibility(View.GONE);
        } else if ("1".equals(listData.get(position).getApplyState())) {
            holder.statue.setText("提现成功");
            holder.tuhuiyuanyin.setVisibility(View.GONE);
        } else if ("2".equals(listData.get(position).getApplyState())) {
            holder.statue.setText("提现失败");
            holder.tuhuiyuanyin.setVisibility(View.VISIBLE);
            holder.tuhuiyuanyin.setText("失败原因"+refuseReason);
        }

        return convertView;
    }

    /**
     * Caches the row's text views so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        TextView riqi;
        TextView shijian;
        TextView statue;
        TextView tuhuiyuanyin;
        TextView tishi;
        TextView money;
    }
}
