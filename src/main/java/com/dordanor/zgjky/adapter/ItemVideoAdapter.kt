/*
 * Fills a three-column grid of video thumbnails. Each cell shows the title and a center-cropped
 * image loaded with a cross-fade. The image is sized from the screen width and its column. Tapping
 * it opens WebViewActivity with the item's title and link.
 */
package com.dordanor.zgjky.adapter

import android.app.Activity
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordanor.fenxiao.activity.WebViewActivity
import com.dordanor.zgjky.R
import com.dordanor.zgjky.entity.VideoBean
import com.evlero.framelibrary.imageloder.GlideApp

class ItemVideoAdapter<T : VideoBean> : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_item_video, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: T) {
        helper.itemView.findViewById<TextView>(R.id.title).text = item.title
        GlideApp.with(mContext).load(item.img)
                .centerCrop()
                .transition(withCrossFade())
                .into(helper.itemView.findViewById<ImageView>(R.id.img))
        // Fresh params on every bind replace those of the recycled view, so margins from an
        // earlier position don't carry over.
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        // Height is a third of the screen width less 94dp; e.g. 1080px wide at 3x density gives
        // (1080 - 282) / 3 = 266px.
        params.height = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(94f)) / 3
        // The column comes from position mod 3: the left cell gets a right margin, the middle one
        // both, the right one a left margin, so neighbouring images sit 5dp apart.
        when {
            helper.adapterPosition % 3 == 0 -> params.rightMargin = SizeUtils.dp2px(2.5f)
            helper.adapterPosition % 3 == 1 -> {
                params.leftMargin = SizeUtils.dp2px(2.5f)
                params.rightMargin=SizeUtils.dp2px(2.5f)
            }
            helper.adapterPosition % 3 == 2 -> params.leftMargin = SizeUtils.dp2px(2.5f)
        }
        params.bottomMargin = SizeUtils.dp2px(5f)
        helper.itemView.findViewById<ImageView>(R.id.img).layoutParams = params

        helper.itemView.findViewById<ImageView>(R.id.img).setOnClickListener {
            val i = Intent(mContext, WebViewActivity::class.java)
            i.putExtra("name", item.title)
            i.putExtra("info", item.linkUrl)
            mContext.startActivity(i)
            (mContext as Activity).overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }
}
