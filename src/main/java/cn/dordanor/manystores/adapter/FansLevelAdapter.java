/*
 * Displays fan records from FansLevelBean, each with a photo, a URL-decoded name, a join date, an
 * order total and an order count. getView reuses rows through ViewHolder and formats each field
 * from the bean at that position. One try block wraps all the text fields.
 */
package cn.dordanor.manystores.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.utils.Consts;

import com.dordanor.fenxiao.bean.FansLevelBean;
import com.dordanor.zgjky.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FansLevelAdapter extends BaseAdapter {
	private Context c;
	private List<FansLevelBean> list;

	public FansLevelAdapter(Context c, List<FansLevelBean> list) {
		this.c = c;
		this.list = list;
	}

	@Override
	public int getCount() {
		// list must not be null here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers cannot fetch beans through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint({"InflateParams", "SimpleDateFormat"})
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(c).inflate(R.layout.adapter_fanslevel, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.tv_con = (TextView) convertView.findViewById(R.id.tv_con);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.iv_poto = (ImageView) convertView.findViewById(R.id.iv_poto);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getFansImg must be non-null; for "" no image is loaded and the ImageView keeps whatever
		// the recycled row showed.
		if (!list.get(position).getFansImg().equals("")) {
			ImageLoader.getInstance().displayImage(Consts.img_url + list.get(position).getFansImg(), holder.iv_poto);
		}
		try {
			// The name is URL-decoded as UTF-8, so a "+" in it becomes a space.
			holder.name.setText(URLDecoder.decode(list.get(position).getFansName(), "utf-8"));
			if (!list.get(position).getFansRegisterDate().equals("")) {
				// Parsing expects "yyyy-MM-dd HH:mm:ss". The output drops the time and the zero
				// padding, and because Calendar.MONTH counts from 0 the month is shifted by 1, so
				// month 03 and day 05 print as "-3-5加入".
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = sdf.parse(list.get(position).getFansRegisterDate());
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);
				holder.time.setText(year + "-" + (month + 1) + "-" + day + "加入");
			}
			// An empty or null total shows as "￥ 0", and an empty count likewise shows as "订单数:
			// 0".
			if (!TextUtils.isEmpty(list.get(position).getOrderTotalMoney())) {
				holder.money.setText("￥" + list.get(position).getOrderTotalMoney());
			} else {
				holder.money.setText("￥ 0");
			}
			if (!TextUtils.isEmpty(list.get(position).getOrderTotalCount())) {
				holder.num.setText("订单数:" + URLDecoder.decode(list.get(position).getOrderTotalCount(), "utf-8"));
			} else {
				holder.num.setText("订单数: 0");
			}

		} catch (Exception e) {
			// A decode or parse failure is printed and stops filling the row, so the fields after
			// it keep the recycled row's content.
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		private TextView name, time, tv_con, money, num;
		private ImageView iv_poto;
	}
}
