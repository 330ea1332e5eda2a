/*
 * Gives the shared title bar the school colors and icons, and makes its right button toggle a
 * SchoolNavPopupWindow dropped down below that button.
 */
package com.solvotra.component_school.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.solvotra.component_school.R
import com.lordenor.qwapp.util.ViewUtils
import com.lordenor.qwapp.widget.TitleBarView

class SchoolTitleBarView : TitleBarView {

    var popupWindow: SchoolNavPopupWindow? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setBkColor(resources.getColor(R.color.red_quwang))
        setLeftDrawable(R.drawable.iv_school_return)
        setTitleTextColor(resources.getColor(R.color.white))
        setRightDrawable(R.drawable.iv_bbs_more)
        findViewById<View>(R.id.tv_titleBar_right).setOnClickListener {
            // The popup is built on the first tap and kept for reuse. An animation style of 0
            // turns off the window's show and dismiss animation.
            if (popupWindow == null) {
                popupWindow = SchoolNavPopupWindow(context)
                popupWindow!!.animationStyle = 0//动画风格
            }

            // If the popup is already open, a tap closes it instead of showing it again.
            if (popupWindow!!.isShowing) {
                popupWindow!!.dismiss()
            } else {
                ViewUtils.popupShowAsDropDown(popupWindow, it)
            }
        }
    }
}
