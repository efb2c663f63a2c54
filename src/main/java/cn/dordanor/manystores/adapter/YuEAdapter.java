/*
 * Shows YueBean entries as rows of the adapter_yue layout, each with a title, a date and a signed
 * amount whose sign, color and icon depend on isAdd. Row views are cached in a ViewHoder stored as
 * the view's tag and reused when a row is recycled. Tapping a row opens
 * ChouYongOrderDetailActivity, but only when the title carries an id after a full-width colon; the
 * id and the entry's userRank are passed as extras.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordanor.manystores.activity.ChouYongOrderDetailActivity;
import cn.dordanor.manystores.entity.YueBean;

import com.dordanor.zgjky.R;

import java.util.List;

public class YuEAdapter extends BaseAdapter{
    private List<YueBean> list;
    private Context c;

    public YuEAdapter(Context c, List<YueBean> list) {
        this.c = c;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; the constructor stores it without a check.
        return list.size();
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHoder hoder;
        if (convertView == null) {
            hoder = new ViewHoder();
            view = LayoutInflater.from(c).inflate(R.layout.adapter_yue, null);
            hoder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            hoder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            hoder.tv_state = (TextView) view.findViewById(R.id.tv_state);
            hoder.img = (ImageView) view.findViewById(R.id.img);
            hoder.rl = (RelativeLayout) view.findViewById(R.id.rl);
            view.setTag(hoder);
        } else {
            view = convertView;
            hoder = (ViewHoder) view.getTag();
        }
        hoder.tv_title.setText(list.get(position).getTitle());
        hoder.tv_date.setText(list.get(position).getDate());
        // isAdd 0 prefixes the amount with a minus sign and 1 with a plus sign, each with its own
        // color and icon. isAdd must not be null because equals is called on it, and any other
        // value leaves tv_state and img as the recycled row had them.
        if (list.get(position).getIsAdd().equals("0")){
            hoder.tv_state.setText("-" + list.get(position).getAmount());
            hoder.tv_state.setTextColor(Color.parseColor("#0FC542"));
            hoder.img.setImageResource(R.mipmap.mine_hong);
          
        }else if (list.get(position).getIsAdd().equals("1")){
            hoder.tv_state.setText("+" + list.get(position).getAmount());
            hoder.tv_state.setTextColor(Color.parseColor("#FF5001"));
            hoder.img.setImageResource(R.mipmap.mine_lv);
            
        }
        // A fresh listener replaces the old one on every bind, so a recycled row always opens the
        // entry at its current position.
        hoder.rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the piece after the first full-width colon as the id. A title abc：123 gives
				// id 123, and a：b：c gives b. A title ending in the colon splits to a single piece
				// because split drops trailing empty strings, so nothing opens.
				String[] ss = list.get(position).getTitle().split("：");
				if (ss.length > 1 && !TextUtils.isEmpty(ss[1])) {
					Intent intent = new Intent(c, ChouYongOrderDetailActivity.class);
					intent.putExtra("userRank", list.get(position).getUserRank());
					intent.putExtra("id", ss[1]);
					c.startActivity(intent);
				}
			}
		});
        return view;
    }

    /**
     * Returns null rather than the entry, so rows cannot be fetched through getItem.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Caches the five child views found at inflation; as a non-static inner class, each holder
     * keeps a reference to its adapter.
     */
    private class ViewHoder {
        private TextView tv_title;
        private TextView tv_date;
        private TextView tv_state;
        private ImageView img;
        private RelativeLayout rl;
    }
}
