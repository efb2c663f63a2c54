/*
 * Quick adapter that shows ListBean news items in item_home_news rows, each with an image, title
 * and date. BaseQuickAdapter calls convert for each item, and convert binds a ButterKnife
 * ViewHolder to the row view before filling it. The adapter starts with a null data list.
 */
package com.dordanor.zgjky.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.module.medic.ListBean;
import com.jude.utils.JUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HomeNewsAdapter extends BaseQuickAdapter<ListBean, BaseViewHolder> {

    public HomeNewsAdapter() {
        super(R.layout.item_home_news, null);
    }


    @Override
    protected void convert(BaseViewHolder helper, ListBean vo) {
        // A new holder is created on every convert, so the ButterKnife lookup runs each time a row
        // is bound.
        ViewHolder holder = new ViewHolder(helper.itemView);

        ViewGroup.LayoutParams lp = holder.imgHead.getLayoutParams();
        // The width is a third of the screen minus 10dp, e.g. on a 1080px screen where dip2px(10)
        // returns 30: (int) 356.4 - 30 = 326px.
        lp.width = (int) (JUtils.getScreenWidth() * 0.33) - JUtils.dip2px(10);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.imgHead.setLayoutParams(lp);

        ImageLoader.getInstance().displayImage(vo.getImg(), holder.imgHead);
        holder.tvTitle.setText(vo.getTitle());
        holder.tVDate.setText(vo.getDate());
    }

    static class ViewHolder {
        @BindView(R.id.img_head)
        ImageView imgHead;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_date)
        TextView tVDate;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
