/*
 * Renders video categories, each with a title and a "more" button routed to the child-click
 * listener. Below them sits a nested three-column grid of that category's videos, drawn by
 * ItemVideoAdapter.
 */
package com.dordanor.zgjky.adapter

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordanor.zgjky.R
import com.dordanor.zgjky.entity.VideoBean
import com.dordanor.zgjky.entity.VideoListBean

class VideoAdapter<T : VideoListBean> : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_video, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: T) {
        helper.itemView.findViewById<TextView>(R.id.title).text = item.title
        helper.addOnClickListener(R.id.more)
        // A new inner adapter and layout manager are attached on every bind, replacing those left
        // from the row's previous item.
        val adapter = ItemVideoAdapter<VideoBean>()
        adapter.bindToRecyclerView(helper.itemView.findViewById<RecyclerView>(R.id.mRecyclerView))
        // With focus off, the nested list cannot take focus.
        helper.itemView.findViewById<RecyclerView>(R.id.mRecyclerView).isFocusable = false
        helper.itemView.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        adapter.setNewData(item.list)
    }
}
