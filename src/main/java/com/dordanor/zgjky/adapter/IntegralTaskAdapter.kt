/*
 * Binds integral task beans into rows with a title from content and an info button. The button
 * shows the task's claim state for type "0" tasks and a details label for any other type. Its
 * clicks go to the adapter's child-click listener.
 */
package com.dordanor.zgjky.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordanor.zgjky.R
import com.dordanor.zgjky.entity.IntegralTaskBean

class IntegralTaskAdapter<T : IntegralTaskBean> : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_integraltask, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: T) {
        helper.itemView.findViewById<TextView>(R.id.title).text = item.content
        helper.itemView.findViewById<TextView>(R.id.info).text = if (item.type == "0") getBtStr(item.state) else "详情"
        helper.addOnClickListener(R.id.info)
    }

    /**
     * Maps state "0", "1" and "2" to not done, not claimed and claimed; any other value, including
     * an empty one, gets an unknown-state label.
     */
    private fun getBtStr(type: String): String {
        when (type) {
            "0" -> return "未完成"
            "1" -> return "未领取"
            "2" -> return "已领取"
            else -> return "未知状态"
        }
    }
}
