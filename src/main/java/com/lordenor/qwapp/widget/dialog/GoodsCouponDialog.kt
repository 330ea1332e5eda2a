/*
 * Shows a bottom dialog that lists the coupons a goods item offers and claims them all with one
 * request. The constructor sets the content view, window animation, width and list spacing. show()
 * binds the bonus list and wires the claim button only when bonusInfo is non-null. The claim
 * button sends the joined type ids through GetCouponPresenter, which answers through the
 * GetCouponView callbacks: progress shown and hidden, then success or error. Each result goes to
 * the optional CouponStateListener and appears as a toast, and success also closes the dialog.
 */
package com.lordenor.qwapp.widget.dialog

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.lordenor.qwapp.R
import com.lordenor.qwapp.entity.GoodsDetailEntity.Bonus
import com.lordenor.qwapp.entity.GoodsDetailEntity.BonusInfo
import com.lordenor.qwapp.ui.shopping.presenter.GetCouponPresenter
import com.lordenor.qwapp.ui.shopping.view.GetCouponView
import com.lordenor.qwapp.util.UnitUtils
import com.lordenor.qwapp.widget.CustomToast
import com.lordenor.qwapp.widget.CustomToast.ToastStyle
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder
import com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter
import com.lordenor.qwapp.widget.recyclerview.SpaceDecoration
import com.selsaza.core.utils._Views
import kotlinx.android.synthetic.main.dialog_goods_coupon.*
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 商品领券Dialog
 */
class GoodsCouponDialog(context: Context?, bonusInfo: BonusInfo? = null)
    : Dialog(context, R.style.lib_dialog_NoTitle), GetCouponView {

    private var customProgressDialog: CustomProgressDialog? = null
    private var listener: CouponStateListener? = null
    private var presenter: GetCouponPresenter? = null
    /**
     * show() reads this on every call, so when it is null the list stays empty and the claim
     * button has no handler.
     */
    private var bonusInfo = bonusInfo

    init {
        // This must run before the synthetic references below (tv_close, rv_coupon), because they
        // are looked up in the dialog's content view.
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_goods_coupon, null, false))
        tv_close.setOnClickListener {
            this.dismiss()
        }

        window!!.apply {
            run {
                setWindowAnimations(R.style.bottom_dialog_anim)
                val lp = attributes
                // The width comes from _Views.getWidth for the context, and gravity is set to
                // bottom, so the dialog sits along the bottom edge.
                lp.width = _Views.getWidth(context)
                setGravity(Gravity.BOTTOM)
                attributes = lp
            }
        }

        rv_coupon.layoutManager = LinearLayoutManager(context)
        // Adds 15dp of spacing; the three flags turn off padding at the start, at the edge sides
        // and around header and footer, so space appears only between entries.
        val divider = SpaceDecoration(UnitUtils.dip2px(context, 15f)).apply {
            setPaddingStart(false);
            setPaddingEdgeSide(false);
            setPaddingHeaderFooter(false);
        }
        rv_coupon.addItemDecoration(divider)
    }

    fun setCouponStateListener(listener: CouponStateListener) {
        this.listener = listener
    }

    override fun show() {
        if (bonusInfo != null) {
            // A new adapter is built on every show() call, with can_receive as its data.
            rv_coupon.adapter = object : RecyclerArrayAdapter<Bonus>(context, bonusInfo?.can_receive) {

                override fun OnCreateViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<*> {
                    return object : BaseViewHolder<Bonus>(parent, R.layout.item_goods_coupon) {

                        override fun setData(data: Bonus?) {
                            itemView.findViewById<TextView>(R.id.tv_coupon_price).text = data?.type_money
                            itemView.findViewById<TextView>(R.id.tv_coupon_rule).text = data?.bonus_description
                            // Both dates must be non-null, because !! throws on a coupon that
                            // lacks either one.
                            itemView.findViewById<TextView>(R.id.tv_coupon_date).text = String.format(context.resources.getString(R.string.coupon_use_during),
                                    _toDateString(data?.use_start_date!!), _toDateString(data?.use_end_date!!))
                        }
                    }
                }
            }

            tv_get_coupon.setOnClickListener({
                if (bonusInfo?.can_receive != null && bonusInfo?.can_receive!!.size > 0) {

                    // 拼接coupon IDs
                    val str: StringBuilder = StringBuilder()
                    // Every id gets a trailing comma, so type ids 7 and 9 give "7,9,".
                    for (i in 0 until bonusInfo?.can_receive?.size!!) {
                        str.append(bonusInfo?.can_receive?.get(i)?.type_id).append(",")
                    }

                    // The presenter is created once and reused, but attachView runs again on each
                    // click before the request.
                    if (presenter == null) {
                        presenter = GetCouponPresenter()
                    }
                    presenter?.attachView(this)
                    presenter?.getCoupon(context, str.toString())
                }
            })
        }

        super.show()
    }

    override fun getCouponSuccess(msg: String?) {
        if (listener != null) {
            listener?.onCouponState(true)
        }
        // msg!! throws if the presenter passes null; an empty message shows no toast.
        _showToastForBig(CustomToast.ToastStyle.Success, msg!!)
        // Only success closes the dialog; after an error it stays open so the user can try again.
        this@GoodsCouponDialog.dismiss()
    }

    override fun getCouponError(errMsg: String?) {
        if (listener != null) {
            listener?.onCouponState(false)
        }
        _showToastForBig(CustomToast.ToastStyle.Warn, errMsg!!)
    }

    override fun showProgress() {
        // The progress dialog shown here is never cancelable.
        showProgressDialog(false)
    }

    override fun hideProgress() {
       dismissDialog()
    }

    fun showProgressDialog(cancelable: Boolean) {
        if (context != null) {
            // The progress dialog is created once and reused, and it is shown only when not
            // already showing, so repeated showProgress calls don't stack.
            if (customProgressDialog == null) {
                customProgressDialog = CustomProgressDialog(context, cancelable)
            }
            if (customProgressDialog != null && !customProgressDialog?.isShowing!!) {
                customProgressDialog?.show()
            }
        }
    }

    fun dismissDialog() {
        if (customProgressDialog != null) {
            customProgressDialog?.dismissProgress()
        }
    }

    fun _showToastForBig(style: ToastStyle, message: String) {
        if (context != null && !TextUtils.isEmpty(message)) {
            val customToast = CustomToast(context)
            customToast.showToast(style, message)
        }
    }

    fun _toDateString(timestamp: String): String {
        // The timestamp is taken as seconds; appending "000" makes it milliseconds, so
        // "1500000000" becomes 1500000000000. A non-numeric value makes parseLong throw
        // NumberFormatException.
        return SimpleDateFormat("yyyy.MM.dd").format(Date(java.lang.Long.parseLong(timestamp + "000")))
    }

    // 领取优惠券状态回调
    interface CouponStateListener {
        /**
         * isGot is true after a successful claim and false after an error.
         */
        fun onCouponState(isGot: Boolean)
    }
}
