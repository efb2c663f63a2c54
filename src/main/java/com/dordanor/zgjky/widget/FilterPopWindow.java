/*
 * Builds the panel's views once, hands the filter groups to a PopSecondAdapter shown in the list,
 * and slides the inner panel in from the right over 200 ms. Reset and confirm both go through
 * onClick. Ticks are changed on the FilterEntity and FilterBean objects themselves, while the two
 * price fields are only copied out to the search screen's static fields when confirm is pressed.
 */
package com.dordanor.zgjky.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ListView;

import com.dordanor.zgjky.R;
import com.dordanor.zgjky.adapter.PopSecondAdapter;
import com.dordanor.zgjky.entity.FilterBean;
import com.dordanor.zgjky.entity.FilterEntity;
import com.dordanor.zgjky.module.Search_GoodsActivity;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 搜索结果的筛选面板，从右边滑出：价格区间和各个筛选分组（每组的选项可多选，勾选状态记在
 * FilterBean 里）。"确定" 把价格写进 Search_GoodsActivity.lowPrice / heightPrice 后关闭，"重置"
 * 清空价格和所有勾选；点面板外的阴影也会关闭。关闭后由页面按勾选状态重新查询。
 */
public class FilterPopWindow extends BasePopupWindow implements View.OnClickListener {

    // 这些在父类构造里（onCreatePopupView）赋值，所以不能有初始值
    private View popupView;
    /**
     * Price inputs; they are read only on confirm and cleared only on reset.
     */
    private EditText lowPrice;
    private EditText highPrice;
    private PopSecondAdapter<FilterEntity> adapter;

    public FilterPopWindow(Activity context) {
        super(context);
    }

    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_filter, null);
        lowPrice = (EditText) popupView.findViewById(R.id.lowPrice);
        highPrice = (EditText) popupView.findViewById(R.id.highPrice);
        ListView listView = (ListView) popupView.findViewById(R.id.filterList);
        adapter = new PopSecondAdapter<FilterEntity>(getContext());
        listView.setAdapter(adapter);
        popupView.findViewById(R.id.reset).setOnClickListener(this);
        popupView.findViewById(R.id.confirm).setOnClickListener(this);
        return popupView;
    }

    @Override
    public View initAnimaView() {
        // The show animation below runs on the view returned here, which is the panel inside the
        // shade.
        return popupView.findViewById(R.id.filterPanel);
    }

    @Override
    protected Animation initShowAnimation() {
        // X goes from one panel width to the right (fully off its place) to 0, and Y stays put; a
        // 300 px wide panel starts 300 px right of where it settles.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(200);
        return animation;
    }

    @Override
    public View getClickToDismissView() {
        // Taps on this shade view close the popup without writing the prices, so only confirm
        // updates the search screen's price fields.
        return popupView.findViewById(R.id.filterShade);
    }

    /** 筛选分组；勾选直接改这些对象，页面关闭时读它们 */
    public void setData(List<FilterEntity> data) {
        adapter.addendData(data, true);
        adapter.updateAdapter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reset) {
            // Reset clears only the fields shown here; the price values already stored on the
            // search screen stay until the next confirm.
            lowPrice.setText("");
            highPrice.setText("");
            // Every group's options are unticked, groups whose item list is null are skipped, and
            // the list is then redrawn so the cleared boxes show.
            for (FilterEntity entity : adapter.getAdapterData()) {
                if (entity.getItems() != null) {
                    for (FilterBean bean : entity.getItems()) {
                        bean.setCheck(false);
                    }
                }
            }
            adapter.updateAdapter();
        } else if (v.getId() == R.id.confirm) {
            // Stored as trimmed text, so an empty or blank field becomes an empty string, not
            // null.
            Search_GoodsActivity.lowPrice = lowPrice.getText().toString().trim();
            Search_GoodsActivity.heightPrice = highPrice.getText().toString().trim();
            dismiss();
        }
    }
}
