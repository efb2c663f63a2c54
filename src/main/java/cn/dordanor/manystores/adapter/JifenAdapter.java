/*
 * Draws one row per points record: its action name, date and a signed score with an icon. Rows are
 * reused through a tagged ViewHolder, and items come from MyBaseAdapter's getItem cast to Jifen.
 */
package cn.dordanor.manystores.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dordanor.manystores.entity.Jifen;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.adapter.MyBaseAdapter;

public class JifenAdapter extends MyBaseAdapter {

	public JifenAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Views are looked up only for newly inflated rows; recycled rows take the holder from
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_jifenmingxi, null);
			holder = new ViewHolder();
			holder.biaoti = (TextView) convertView.findViewById(R.id.biaoti);	
			holder.time = (TextView) convertView.findViewById(R.id.time);	
			holder.jifen = (TextView) convertView.findViewById(R.id.jifen);	
			holder.img = (ImageView) convertView.findViewById(R.id.imageView1);		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Jifen jifen = (Jifen) getItem(position);
		holder.biaoti.setText(jifen.getActionName());
		holder.time.setText(jifen.getActionDate());
		// isReceive "0" shows a minus sign and the mine_jifen3 icon, "1" a plus sign and
		// mine_jifen2, e.g. scores 20 with "1" reads "+20". Any other value leaves the score text
		// and icon as the recycled row last had them.
		if("0".equals(jifen.getIsReceive())){
			holder.img.setImageResource(R.mipmap.mine_jifen3);
			holder.jifen.setText("-"+jifen.getScores());
		}else if("1".equals(jifen.getIsReceive())){
			holder.img.setImageResource(R.mipmap.mine_jifen2);
			holder.jifen.setText("+"+jifen.getScores());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView biaoti;
		TextView jifen;
		TextView time;		
		ImageView img;
	}

}
