/*
 * Binds step-ranking rows with a name, a step count and a rank number. The rank comes from the
 * row's adapter position plus one, so it follows list order, not any field of the bean. The avatar
 * is one of five step icons, picked at random on every bind rather than stored with the item.
 */
package com.dordanor.zgjky.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordanor.zgjky.R
import com.dordanor.zgjky.entity.StepRankBean
import com.flyco.roundview.RoundTextView
import java.util.Random

class StepRankAdapter<T : StepRankBean> : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_steprank, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: T) {
        helper.itemView.findViewById<TextView>(R.id.name).text = item.name
        helper.itemView.findViewById<TextView>(R.id.tv_step).text = item.stepNum
        // Position 0 shows rank "1", position 9 shows "10".
        helper.itemView.findViewById<RoundTextView>(R.id.count).text = (helper.adapterPosition + 1).toString()
        // nextInt(5) gives 0 to 4, so the expression is 1 to 5. A new random pick happens each
        // time the row is bound, so a row scrolled away and back can show a different icon.
        when (Random().nextInt(5) % 5 + 1) {
            1 -> helper.itemView.findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.icon_step_1)
            2 -> helper.itemView.findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.icon_step_2)
            3 -> helper.itemView.findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.icon_step_3)
            4 -> helper.itemView.findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.icon_step_4)
            5 -> helper.itemView.findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.icon_step_5)
            else -> helper.itemView.findViewById<ImageView>(R.id.img).setImageResource(R.mipmap.icon_step_1)
        }
    }

}
