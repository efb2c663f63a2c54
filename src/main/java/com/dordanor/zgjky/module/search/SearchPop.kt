/*
 * Shows a popup of six tabs that grows from half to full size in 200 ms. Clicking a tab maps it to
 * a type code from "0" to "5", passes that code and the tab's label to the listener, then
 * dismisses the popup.
 */
package com.dordanor.zgjky.module.search

import android.app.Activity
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.TextView

import com.dordanor.zgjky.R

import kotlinx.android.synthetic.main.pop_search.view.*

import razerdp.basepopup.BasePopupWindow

class SearchPop(context: Activity, private val listener: (String, String) -> Unit) : BasePopupWindow(context), View.OnClickListener {

    /**
     * Set in onCreatePopupView. onClick compares the clicked view against its tabs, so it must
     * exist before any click arrives.
     */
    private lateinit var inflate: View

    override fun initShowAnimation(): Animation {

        // Scales both axes from 0.5 to 1.0. This constructor pivots at the view's top-left corner.
        val mAlphaAnimation = ScaleAnimation(0.5f, 1f, 0.5f, 1f)

        mAlphaAnimation.duration = 200
        return mAlphaAnimation
    }

    override fun onCreatePopupView(): View {
        inflate = View.inflate(context, R.layout.pop_search, null)

        inflate.tab_1.setOnClickListener(this)
        inflate.tab_2.setOnClickListener(this)
        inflate.tab_3.setOnClickListener(this)
        inflate.tab_4.setOnClickListener(this)
        inflate.tab_5.setOnClickListener(this)
        inflate.tab_6.setOnClickListener(this)

        return inflate
    }

    override fun initAnimaView(): View {
        return findViewById(R.id.popup_animation)
    }

    /**
     * Returning the popup's own root view makes a tap on it dismiss the popup.
     */
    override fun getClickToDismissView(): View {
        return popupWindowView
    }

    override fun onClick(p0: View?) {
        // The tab's position picks the code, so tab_3 gives "2". Any other view falls back to "0",
        // the same code as tab_1.
        val type = when (p0) {
            inflate.tab_1 -> "0"
            inflate.tab_2 -> "1"
            inflate.tab_3 -> "2"
            inflate.tab_4 -> "3"
            inflate.tab_5 -> "4"
            inflate.tab_6 -> "5"
            else -> "0"
        }

        // The label comes from the clicked view read as a TextView, so each tab must be one.
        listener.invoke(type, (p0 as TextView).text.toString())

        dismiss()
    }
}
