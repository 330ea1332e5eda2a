/*
 * Builds a title bar by inflating layout_titlebar into itself and, during construction, reading
 * the titleBarView XML attributes once to style its title, back and right views and its
 * background. Each attribute is applied only when supplied, using -1 defaults or null checks to
 * detect absence, and otherwise the layout's own values remain. The public setters later change
 * the same child views by looking them up by id. leftResource and setLeftDrawable put their icon
 * on the back view.
 */
package com.lordenor.qwapp.widget

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.solvotra.qwbaseres.R

open class TitleBarView(context: Context, attr: AttributeSet) : LinearLayout(context, attr) {

    init {
        init(attr)
    }

    private fun init(attrs: AttributeSet) {
        //加载布局
        LayoutInflater.from(context).inflate(R.layout.layout_titlebar, this, true)
        //获取自定义属性
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.titleBarView)
        //获取标题内容
        var st: String? = array.getString(R.styleable.titleBarView_titleText)
        // An absent or empty titleText keeps the layout's title, while backText and rightText
        // below are applied whenever present.
        if (!TextUtils.isEmpty(st)) {
            val tv = findViewById<View>(R.id.tv_titleBar_title) as TextView
            tv.text = st
        }
        //获取标题字体大小
        var titleSize: Float = array.getDimension(R.styleable.titleBarView_titleSize, -1.0f)
        if (!(titleSize == -1.0f)) {
            val tv = findViewById<View>(R.id.tv_titleBar_title) as TextView
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
        }
        //后退按钮文字
        var str: String? = array.getString(R.styleable.titleBarView_backText)
        if (str != null) {
            val tv = findViewById<View>(R.id.tv_titleBar_back) as TextView
            tv.text = str
        }
        //后退按钮是否显示
        var backSize: Boolean = array.getBoolean(R.styleable.titleBarView_backVisibility, true)
        if (!backSize) {
            val tv = findViewById<View>(R.id.tv_titleBar_back) as TextView
            tv.visibility = View.INVISIBLE
            val tblv = findViewById<View>(R.id.tv_titleBar_back) as TextView
            tblv.setOnClickListener(null)
        }
        //获取右边按钮图片
        var reImg: Int = array.getResourceId(R.styleable.titleBarView_rightResource, -0x1)

        if (reImg != -0x1) {
            setRightDrawable(reImg)
        }
        //左边按钮图片
        var lefImg: Int = array.getResourceId(R.styleable.titleBarView_leftResource, -0x1)

        if (lefImg != -0x1) {
            setLeftDrawable(lefImg)
        }
        //右边按钮内容
        var rStr: String? = array.getString(R.styleable.titleBarView_rightText)
        if (rStr != null) {
            val tv = findViewById<View>(R.id.tv_titleBar_right) as TextView
            tv.text = rStr
        }
        //获取右边按钮文字的大小
        var rightTitleSize: Float =
            array.getDimension(R.styleable.titleBarView_rightTitleSize, -1.0f)
        if (!(rightTitleSize == -1.0f)) {
            val tv = findViewById<View>(R.id.tv_titleBar_right) as TextView
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTitleSize)
        }
        //设置titlebar的背景色
        var colorId: Int =
            array.getColor(R.styleable.titleBarView_backColor, resources.getColor(R.color.status_bar_color));
        if (findViewById<RelativeLayout>(R.id.top_layout) != null) {
            setBkColor(colorId)
        }
        //设置title字体色
        var titleTvColor: Int = array.getColor(R.styleable.titleBarView_titleTvColor, resources.getColor(R.color.titlebar_text_color))
        if (findViewById<TextView>(R.id.tv_titleBar_title) != null) {
            setTitleTextColor(titleTvColor)
        }
        //获取右边文字的颜色
      var rightTextColor:Int = array.getColor(R.styleable.titleBarView_rightTextColor, resources.getColor(R.color.titlebar_right_text_color))
        if(findViewById<TextView>(R.id.tv_titleBar_right)!=null){
            var rightTv: TextView=findViewById<TextView>(R.id.tv_titleBar_right) as TextView
            rightTv.setTextColor(rightTextColor)
        }
        // Must follow every read, since the array cannot be used after recycling.
        array.recycle()


    }

    /**
     * 设置后退按钮的显示状态
     */
    fun setTitleBackVisisble(i: Int) {
        val tv = findViewById<View>(R.id.tv_titleBar_back) as TextView
        tv.visibility = i
    }

    /**
     * 设置title内容
     */
    fun setTitle(title: String) {
        val tv = findViewById<View>(R.id.tv_titleBar_title) as TextView
        tv.text = title
    }

    /**
     * 设置左边按钮图片
     */
    fun setLeftDrawable(id: Int) {
        // setCompoundDrawables draws nothing without bounds, so the drawable's intrinsic size is
        // set first.
        val img = resources.getDrawable(id)
        img.setBounds(0, 0, img.intrinsicWidth, img.intrinsicHeight)
        val tv = findViewById<View>(R.id.tv_titleBar_back) as TextView
        tv.setCompoundDrawables(img, null, null, null)
    }

    /**
     * 设置title字体色
     */
    fun setTitleTextColor(color: Int) {
        val tv = findViewById<View>(R.id.tv_titleBar_title) as TextView
        tv.setTextColor(color)
    }

    /**
     * 设置右边按钮图片
     */
    fun setRightDrawable(id: Int) {
        val img = resources.getDrawable(id)
        img.setBounds(0, 0, img.intrinsicWidth, img.intrinsicHeight)
        val tv = findViewById<View>(R.id.tv_titleBar_right) as TextView
        // The image is placed on the left side of the right text view, the same position used for
        // the back view.
        tv.setCompoundDrawables(img, null, null, null)
    }

    /**
     * 获取title的文本控件
     */
    fun getTitleTV(): TextView {
        return findViewById<View>(R.id.tv_titleBar_title) as TextView
    }

    /**
     * 设置titlebar的背景色
     */
    fun setBkColor(color: Int) {
        (findViewById<View>(R.id.top_layout) as RelativeLayout).setBackgroundColor(color)
    }


}
