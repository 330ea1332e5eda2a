/*
 * Builds a full-height navigation popup from popup_school_nav. Each entry dismisses the popup
 * first and then opens the shop, the school home tab, the course tab or the online service.
 * Tapping layout_null only dismisses it. The home and course entries start SchoolActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, which brings back an existing instance in the task and clears the
 * activities above it. They pass "extra_Integer" as 0 or 2.
 */
package com.solvotra.component_school.widget

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import com.solvotra.component_school.R
import com.solvotra.component_school.SchoolActivity
import com.solvotra.component_school.tool.RemoteBridge
import com.selsaza.core.utils._Views

/**
 * 菜单选项 PopupWindow
 */
class SchoolNavPopupWindow : PopupWindow {

    constructor(context: Context) : super() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.popup_school_nav, null)
        this.contentView = contentView
        isOutsideTouchable = false
        setBackgroundDrawable(BitmapDrawable())
        width = _Views.getWidth(context)
        height = WindowManager.LayoutParams.MATCH_PARENT

        contentView.findViewById<View>(R.id.layout_null).setOnClickListener {
            dismiss()
        }

        contentView.findViewById<View>(R.id.tv_nav_shop).setOnClickListener {
            dismiss()
            RemoteBridge.goToMain(context)
        }

        contentView.findViewById<View>(R.id.tv_nav_home).setOnClickListener {
            dismiss()
            val intent = Intent(context, SchoolActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // 0 is sent for the home entry. The course entry below sends 2 under the same key.
            intent.putExtra("extra_Integer", 0)
            context.startActivity(intent)
        }

        contentView.findViewById<View>(R.id.tv_nav_course).setOnClickListener {
            dismiss()
            val intent = Intent(context, SchoolActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("extra_Integer", 2)
            context.startActivity(intent)
        }

        contentView.findViewById<View>(R.id.tv_nav_kefu).setOnClickListener {
            dismiss()
            RemoteBridge.goToOnlineService(context)
        }

        // This sets the same dismiss listener on layout_null a second time, replacing the first
        // with identical behavior.
        contentView.findViewById<View>(R.id.layout_null).setOnClickListener {
            dismiss()
        }

        if (RemoteBridge.isQingdou()){ //青豆隐藏店铺
            // GONE removes the shop entry from layout as well as hiding it, so the other entries
            // close the gap.
            contentView.findViewById<View>(R.id.tv_nav_shop)!!.visibility = View.GONE
        }
    }
}
