/*
 * Shows the payment screen for a school order and, when the pay card is tapped, asks the server
 * for payment parameters, then starts the WeChat or Alipay flow of QWPayBaseFragment. The order
 * comes in as a Parcelable argument in onViewCreated. Its log_id and pay_id are sent to
 * SchoolService.pay with the device IP, and its pay_name picks the branch in callThirdPay.
 * Canstants.APP_ID_WERXIN is shared global state: it is written here before a WeChat call and read
 * by getIWXAPI and getWeChatAppId. paySuccess switches the screen to its success state and
 * broadcasts ACTION_PAY_SUCCESS inside the app.
 */
package com.solvotra.component_school

import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.CardView
import android.view.View
import android.widget.TextView
import com.githang.statusbar.StatusBarCompat
import com.solvotra.component_school.api.SchoolService
import com.solvotra.component_school.entity.SchoolCreateOrderEntity
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.lordenor.qwapp.base.BaseModel
import com.lordenor.qwapp.base.QWPayBaseFragment
import com.lordenor.qwapp.constant.Canstants
import com.lordenor.qwapp.entity.HttpResult
import com.lordenor.qwapp.entity.WeiXinPayEntity
import com.lordenor.qwapp.http.BaseSubscriber
import com.lordenor.qwapp.http.RetrofitUtil
import com.selsaza.core.manager.ZsxApplicationManager
import com.selsaza.core.utils._Networks
import com.selsaza.core.utils._Systems
import kotlinx.android.synthetic.main.fragment_school_pay.*

class SchoolPayFragment : QWPayBaseFragment() {

    // Null until onViewCreated reads the argument. If the argument is missing, the string
    // templates below print "null" in the labels.
    internal var order: SchoolCreateOrderEntity? = null
    // Created by getIWXAPI on its first call and reused after that.
    private var msgApi: IWXAPI? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_school_pay
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarCompat.setStatusBarColor(activity, resources.getColor(R.color.red_quwang))

        order = arguments?.getParcelable<SchoolCreateOrderEntity>("SchoolCreateOrderEntity")
        tv_pay_way.text = "等待${order?.default_order_payment?.pay_name}支付"
        tv_price.text = "¥${order?.order_amount}元"
        tv_pay.text = "确认支付 ¥${order?.order_amount}元"

        card_pay.setOnClickListener{
            showProgressDialog(true)
            // The IP source depends on the network type: Wi-Fi uses the Wi-Fi address, which is
            // null without a context, and any other type uses the mobile-data address.
            val ip = if(ZsxApplicationManager._Current_NetWork_Status == _Networks.NetType.Wifi) context?.let { _Systems.getWifiIp(it) } else _Systems.getGPRSIp()
            // addSubscriber registers the request with the base fragment. Both callbacks dismiss
            // the progress dialog shown just above.
            addSubscriber(BaseModel.toSubscribe(RetrofitUtil.createApi(context,SchoolService::class.java)
                .pay(order?.log_id,order?.default_order_payment?.pay_id,ip), object : BaseSubscriber<HttpResult<WeiXinPayEntity>>(){

                    override fun onNext(t: HttpResult<WeiXinPayEntity>?) {
                        super.onNext(t)
                        dismissDialog()
                        // t?.data may be null. The pay helpers then receive null parameters.
                        callThirdPay(t?.data)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        dismissDialog()
                        _showToast(BaseModel.getErrorMsg(e))
                    }
                }))
        }
    }

    internal fun callThirdPay(payEntity: WeiXinPayEntity?) {
        // Only these two pay names are handled. Any other name, or a null order, does nothing
        // after the dialog is dismissed.
        when(order?.default_order_payment?.pay_name){
            "微信"->{
                // Uses the wftpay_string token path when the direct WeChat parameters or their
                // appid are missing. The app id is assigned first in both branches, so getIWXAPI
                // and getWeChatAppId read the matching value.
                if (payEntity?.wxpay_string==null || payEntity.wxpay_string.appid==null) {
                    Canstants.APP_ID_WERXIN = payEntity?.wftpay_string?.app_id
                    swiftpaasPay(payEntity?.wftpay_string?.token_id)
                }else{
                    Canstants.APP_ID_WERXIN = payEntity.wxpay_string?.appid
                    weChatPay(payEntity.wxpay_string?.appid,payEntity.wxpay_string?.partnerid,payEntity.wxpay_string?.prepayid,payEntity.wxpay_string?.noncestr,payEntity.wxpay_string?.timestamp,payEntity.wxpay_string?.sign)
                }
            }
            "支付宝"->{
                aliPay(payEntity?.alipay_string)
            }
        }
    }

    fun gotoPayResult(type:Int){
        tv_pay_way.text = "支付成功"
        tv_price.visibility = View.INVISIBLE
        tv_pay.text = "去学习该课程"

        // setCompoundDrawables uses the drawable's own bounds, so they are set to the intrinsic
        // size first. Passing the drawable in the second slot places it above the text.
        val success = resources.getDrawable(R.drawable.ok_success)
        success.setBounds(0, 0, success.intrinsicWidth, success.intrinsicHeight)
        tv_pay_way.setCompoundDrawables(null, success, null, null)

        context?.let{
            // Sent through LocalBroadcastManager, so only receivers in this app process registered
            // for ACTION_PAY_SUCCESS get it.
            LocalBroadcastManager.getInstance(it).sendBroadcast(Intent(ACTION_PAY_SUCCESS))
        }

        // Replaces the pay listener, so tapping the card again closes the screen instead of
        // starting another payment.
        card_pay.setOnClickListener{ finish()}
    }

    override fun paySuccess(type: Int) {
        gotoPayResult(type)
    }

    override fun payFailed(errMsg: String?) {
        _showToast(errMsg)
    }

    // The instance is built with the app id current at the first call. Later changes to
    // Canstants.APP_ID_WERXIN do not rebuild it.
    override fun getIWXAPI(): IWXAPI {
        if (msgApi == null)
            msgApi = WXAPIFactory.createWXAPI(context, Canstants.APP_ID_WERXIN)
        return msgApi!!
    }

    override fun getWeChatAppId(): String {
        return Canstants.APP_ID_WERXIN
    }

    companion object {
        const val ACTION_PAY_SUCCESS = "pay_success"
    }
}
