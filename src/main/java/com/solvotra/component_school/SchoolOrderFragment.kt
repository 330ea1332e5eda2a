/*
 * Shows an order confirmation screen for a course or one of its chapters, lets the user pick a
 * payment method, and then creates the order. When the view is created, it reads the course and
 * chapter ids from the arguments, and getData_2 loads the order data. That data fills the header
 * and the payment list, and the chosen row is kept in sel. Tapping the order card sends
 * createOrder with the chosen payment's pay_id and opens SchoolPayFragment with the result. A
 * local receiver for "pay_success" finishes this screen and is unregistered in onDestroyView.
 */
package com.solvotra.component_school

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.solvotra.component_school.api.SchoolService
import com.solvotra.component_school.entity.SchoolCreateOrderEntity
import com.solvotra.component_school.entity.SchoolOrderEntity
import com.lordenor.qwapp.base.BaseModel
import com.lordenor.qwapp.entity.HttpResult
import com.lordenor.qwapp.http.BaseSubscriber
import com.lordenor.qwapp.http.RetrofitUtil
import com.selsaza.core.adapter.Lib_BaseRecyclerAdapter
import kotlinx.android.synthetic.main.fragment_school_order.*

class SchoolOrderFragment : SchoolBaseFragment() {
    // Both ids are sent unchanged to getOrderData and createOrder, so they must be filled from the
    // arguments before either request runs.
    var courseId = 0
    var chapterId ="0"
    // Stays null until getData_2 succeeds, and the order card ignores taps while it is null.
    var data: SchoolOrderEntity? = null
    // Index into payments_list that is shared by the adapter's highlighting and the createOrder
    // call, starting at the first payment.
    var sel: Int = 0
    var receiver:BroadcastReceiver?=null

    override fun getLayoutResId(): Int = R.layout.fragment_school_order

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back to course 0 and chapter "0".
        courseId = arguments?.getInt("extra_Integer", 0)?:0
        chapterId = arguments?.getString("extra_String", "0")?:"0"
        recycler_pay.setHasFixedSize(true)
        recycler_pay.isNestedScrollingEnabled = false
        recycler_pay.layoutManager = LinearLayoutManager(context)
        // Runs after the ids are read, because the request is built from them.
        getData_2()
        //确认下单
        card_order.setOnClickListener {
            if(data!=null) {
                this.showProgressDialog(true)
                // The payment is looked up with sel, so the pay_id sent is the one on the
                // highlighted row.
                this.addSubscriber(BaseModel.toSubscribe(
                        (RetrofitUtil.createApi(context, SchoolService::class.java) as SchoolService).createOrder(data?.payments_list?.get(sel)?.pay_id,courseId,chapterId),
                        object : BaseSubscriber<HttpResult<SchoolCreateOrderEntity>>() {
                            override fun onError(e: Throwable?) {
                                super.onError(e)
                                this@SchoolOrderFragment.dismissDialog()
                                this@SchoolOrderFragment._showToast(BaseModel.getErrorMsg(e))
                            }

                            override fun onNext(t: HttpResult<SchoolCreateOrderEntity>?) {
                                super.onNext(t)
                                this@SchoolOrderFragment.dismissDialog()
                                var bundle = Bundle()
                                // The created order goes to SchoolPayFragment under the key
                                // "SchoolCreateOrderEntity".
                                bundle.putParcelable("SchoolCreateOrderEntity", t?.data)
                                this@SchoolOrderFragment.startActivityForFragment(SchoolPayFragment::class.java, bundle)
                            }
                        }))
            }
        }
        // Closes this screen once a "pay_success" broadcast arrives, so the user does not return
        // to an order that is already paid.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action == "pay_success")
                    finish()
            }
        }
        // Registration happens only while a context is available; the matching unregister is in
        // onDestroyView.
        context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(receiver as BroadcastReceiver, IntentFilter("pay_success"))
        }
    }
    // Unregistering here ties the receiver to the view's lifetime, and nulling it prevents a
    // second unregister of the same instance.
    override fun onDestroyView() {
        context?.let { ctx ->
            receiver?.let { LocalBroadcastManager.getInstance(ctx).unregisterReceiver(it) }
        }
        receiver = null
        super.onDestroyView()
    }
    fun getData_2(){
        this@SchoolOrderFragment.showLoading(flayout_status)
        this@SchoolOrderFragment.addSubscriber(BaseModel.toSubscribe(
                (RetrofitUtil.createApi(context, SchoolService::class.java) as SchoolService).getOrderData(courseId,chapterId),
                object : BaseSubscriber<HttpResult<SchoolOrderEntity>>() {
                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        this@SchoolOrderFragment.hideLoading()
                        // On failure the content is hidden, and the retry listener shows it again
                        // before calling getData_2 once more.
                        llayout_content.visibility = View.INVISIBLE
                        this@SchoolOrderFragment.showNetWorkError(flayout_status, View.OnClickListener {
                            llayout_content.visibility = View.VISIBLE
                            getData_2()
                        })
                    }

                    override fun onNext(t: HttpResult<SchoolOrderEntity>?) {
                        this@SchoolOrderFragment.hideLoading()
                        super.onNext(t)
                        data = t?.data
                        iv_course.setImageURI(t?.data?.course?.pic)
                        tv_course.text = t?.data?.course?.course_title
                        // A chapter title means the order is for a single chapter, so the chapter
                        // row shows the chapter and its price. With no title, the course row is
                        // hidden and the chapter row shows the course instead. For example, a
                        // chapter_price of 9.9 gives "¥9.9" and a button reading "确认下单¥9.9".
                        if (t?.data?.chapter?.chapter_title != null) {
                            iv_chapter.setImageURI(t.data?.chapter?.pic)
                            tv_chapter.text = t.data?.chapter?.chapter_title
                            tv_price.text = "¥${t.data?.chapter?.chapter_price}"
                            tv_order.text = "确认下单¥${data?.chapter?.chapter_price}"
                        }else{
                            rlayout_course.visibility=View.GONE
                            iv_chapter.setImageURI(t?.data?.course?.pic)
                            tv_chapter.text = t?.data?.course?.course_title
                            tv_price.text = "¥${t?.data?.course?.price}"
                            tv_order.text = "确认下单¥${data?.course?.price}"
                        }
                        // The adapter reads sel each time it binds a row, so changing sel and
                        // notifying a position is enough to move the highlight.
                        recycler_pay.adapter = object : Lib_BaseRecyclerAdapter<SchoolOrderEntity.Payment>(context, t?.data?.payments_list) {
                            override fun __getLayoutResource(viewType: Int): Int {
                                return R.layout.item_school_pay
                            }

                            override fun __bindViewHolder(viewHolder: _ViewHolder?, position: Int, payment: SchoolOrderEntity.Payment?) {
                                viewHolder?.setText(R.id.tv_pay, payment?.pay_name)
                                // Only the last row hides its divider; with three payments,
                                // position 2 hides it and positions 0 and 1 show it.
                                if(position==t?.data?.payments_list?.size!!-1){
                                    viewHolder?.getView<View>(R.id.line)?.visibility=View.GONE
                                }else{
                                    viewHolder?.getView<View>(R.id.line)?.visibility=View.VISIBLE
                                }
                                // The chosen row gets the checked icon and red text, and every
                                // other row gets the empty icon and the default color.
                                if (sel == position) {
                                    viewHolder?.setImageRes(R.id.iv_check, R.drawable.imageview_pay)
                                    viewHolder?.setTextColorRes(R.id.tv_pay, R.color.red_quwang)
                                } else {
                                    viewHolder?.setImageRes(R.id.iv_check, R.drawable.imageview_pay_null)
                                    viewHolder?.setTextColorRes(R.id.tv_pay, R.color.c_33)
                                }
                                _displayFrescoImage(payment?.pay_image, viewHolder?.getView(R.id.iv_pay))
                                viewHolder?.itemView?.setOnClickListener(object :View.OnClickListener{
                                    override fun onClick(it: View) {
                                        // Both the old and the new position are rebound, so
                                        // exactly one row stays checked; moving from 0 to 2
                                        // refreshes rows 2 and 0.
                                        val lastSel=sel
                                        sel = position
                                        notifyItemChanged(sel)
                                        notifyItemChanged(lastSel)
                                    }
                                })

                            }
                        }
                    }
                }))
    }
}
