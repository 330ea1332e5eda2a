/*
 * Shows the goods packages tied to the id in the arguments, each as a card listing its goods with
 * their prices, and lets the user add a whole package to the shopping cart. When the view is
 * created it sets up the cart badge, attaches a GoodsPackagePresenter, and asks it for either all
 * packages or a single one, depending on the "extra_boolean" argument. The presenter answers
 * through the GoodsPackageView callbacks, which toggle progress, fill the RecyclerView or show
 * error toasts. Each successful add raises a cart count stored in PreferenceManager and refreshes
 * the badge, which is also re-read on every resume.
 */
package com.lordenor.qwapp.ui.shopping

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.lordenor.qwapp.R
import com.lordenor.qwapp.base.BaseActivity
import com.lordenor.qwapp.base._BaseFragment
import com.lordenor.qwapp.entity.GoodsDetailEntity
import com.lordenor.qwapp.manager.PreferenceManager
import com.lordenor.qwapp.ui.shopping.presenter.GoodsPackagePresenter
import com.lordenor.qwapp.ui.shopping.view.GoodsPackageView
import com.lordenor.qwapp.util.AddCarAnimUtil
import com.lordenor.qwapp.widget.AdaptiveListView
import com.lordenor.qwapp.widget.BadgeView
import com.lordenor.qwapp.widget.CustomToast
import com.lordenor.qwapp.widget.SimpleImageView
import com.selsaza.core.adapter.Lib_BaseAdapter
import com.selsaza.core.adapter.Lib_BaseRecyclerAdapter

class GoodsPackageFragment : _BaseFragment(), GoodsPackageView, View.OnClickListener {


    /**
     * Created in onViewCreated and set to null in onDestroyView, so the !! uses in the add-to-cart
     * handler and in onDestroyView rely on the view being alive.
     */
    internal var presenter: GoodsPackagePresenter? = null

    /**
     * Created only in initCartNum, so updateCarNum must not run before onViewCreated has called
     * it.
     */
    private var shopCarNum: BadgeView? = null
    private var addCarAnimUtil: AddCarAnimUtil? = null

    internal var adapter: Lib_BaseRecyclerAdapter<GoodsDetailEntity.Package>? = null

    /**
     * True loads packages through getPackages and shows an add-to-cart button on each card; false
     * loads one package through getPackage and hides that button.
     */
    internal var isGoodsPackageList = true;

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_goods_package, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Finds the cart icon through the fragment's view, which exists only after onCreateView
        // returns, so it has to run here rather than earlier.
        initCartNum()
        presenter = GoodsPackagePresenter()
        presenter?.attachView(this)

        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_shopcar).setOnClickListener(this)

        view.findViewById<RecyclerView?>(R.id.recycler_package)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Falls back to true both when there are no arguments and when the key is absent.
        isGoodsPackageList = arguments?.getBoolean("extra_boolean", true) ?: true

        // The id is required here: if it is missing, !! throws before any request is made.
        if(isGoodsPackageList)presenter?.getPackages(context, arguments?.getString("extra_id")!!)
        else presenter?.getPackage(context, arguments?.getString("extra_id")!!)

        addCarAnimUtil = AddCarAnimUtil(view.findViewById(R.id.iv_move) as SimpleImageView, view.findViewById(R.id.iv_shopcar) as ImageView, context)
    }

    override fun showGetGoodsPackageSuccess(packages: List<GoodsDetailEntity.Package>) {
        // Every successful load builds a fresh anonymous adapter that replaces the previous one,
        // and the !! calls assume the view still exists when the callback arrives.
        view!!.findViewById<RecyclerView?>(R.id.recycler_package)!!.adapter = object : Lib_BaseRecyclerAdapter<GoodsDetailEntity.Package>(context, packages) {
            override fun __getLayoutResource(viewType: Int): Int {
                return R.layout.item_goods_package
            }

            override fun __bindViewHolder(viewHolder: _ViewHolder, position: Int, aPackage: GoodsDetailEntity.Package) {
                // Visibility is reset before it may be hidden below, so every bound holder starts
                // from the same state whatever mode it was last bound in.
                viewHolder.getView<View>(R.id.tv_addCar).visibility = View.VISIBLE
                viewHolder.getView<AdaptiveListView>(R.id.ver_lst_package).apply {
                    visibility = View.VISIBLE
                    adapter = object : Lib_BaseAdapter<GoodsDetailEntity.Package.Goods>(this@GoodsPackageFragment.context, aPackage.goods_list) {
                        override fun getView(inflater: LayoutInflater?, model: GoodsDetailEntity.Package.Goods?, position: Int, convertView: View?, parent: ViewGroup?): View {
                            val holder = _getViewHolder(convertView, parent, R.layout.item_goods_package_vertical)
                            holder.setText(R.id.tv_goods_name, model?.goods_name)
                            (holder.getView<View>(R.id.tv_goods_img) as SimpleImageView).setImageURI(model?.goods_img)
                            // Opens the goods detail screen, passing the goods id under the same
                            // "extra_id" key this fragment reads.
                            holder.rootView.setOnClickListener {
                                val bundle = Bundle()
                                bundle.putString("extra_id", model?.goods_id)
                                startActivityForFragment(GoodsDetailRootFragemet::class.java, bundle)
                            }

                            holder.setText(R.id.tv_goods_price, String.format(getString(R.string.goods_package_original_price), model?.goods_price))

                            // The divider is hidden only under the last row. For example, with 3
                            // goods, positions 0 and 1 show it and position 2 hides it.
                            if (position == aPackage.goods_list.size - 1) {
                                holder.getView<View>(R.id.view_line).visibility = View.GONE
                            } else {
                                holder.getView<View>(R.id.view_line).visibility = View.VISIBLE
                            }

                            return holder.rootView
                        }
                    }
                }

                // Adds the whole package by package_id; the result comes back through
                // showAddShopCartSuccess or showAddShopCartFailed.
                viewHolder.getView<View>(R.id.tv_addCar).setOnClickListener {
                    presenter!!.addShopCart(this@GoodsPackageFragment.context, aPackage.package_id)
                }

                if (!isGoodsPackageList) {
                    viewHolder.getView<View>(R.id.tv_addCar).visibility = View.GONE
                }

                viewHolder.setText(R.id.tv_package_index, aPackage.package_name)
                // The view id comes from a different library's R class, and the price is shown
                // with a leading "¥".
                viewHolder.setText(com.solvotra.baselib.R.id.tv_price, "¥" + aPackage.package_price)
                viewHolder.setText(R.id.tv_save, String.format(getString(R.string.goods_package_save_price), aPackage.package_discount))
            }
        }
    }

    override fun showGetGoodsPackageFailed(errMsg: String) {
        _showToastForBig(CustomToast.ToastStyle.Error, errMsg)
    }

    override fun showProgress() {
        showLoading(view!!.findViewById<FrameLayout>(R.id.content_layout))
    }

    override fun hideProgress() {
        hideLoading()
    }

    override fun showAddShopCartSuccess(msg: String) {
        addCarAnimUtil!!.init(0)
        _showToastForBig(CustomToast.ToastStyle.Success, msg)
        // The stored count goes up by one for each successful add. For example, a stored 4 becomes
        // 5, and updateCarNum then shows "5".
        PreferenceManager.putInt(PreferenceManager.PreKey.i购物车商品数, PreferenceManager.getInt(PreferenceManager.PreKey.i购物车商品数, 0) + 1)
        updateCarNum()
    }

    override fun showAddShopCartFailed(errMsg: String) {
        _showToastForBig(CustomToast.ToastStyle.Error, errMsg)
    }

    override fun showAddShopCartLoading() {
        showProgressDialog(false)
    }

    override fun hideAddShopCartLoading() {
        dismissDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter!!.detachView()
        presenter = null
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.iv_shopcar -> {
                // Opens the cart screen with a circular reveal starting from the tapped icon; the
                // cast assumes the host activity is a BaseActivity.
                CircularRevealActivity.startCircularRevealFragment(activity as BaseActivity, view, ShoppingCarFragment::class.java)
            }
        }
    }


    private fun initCartNum() {
        shopCarNum = BadgeView(activity)
        shopCarNum!!.setTargetView(view!!.findViewById<ImageView>(R.id.iv_shopcar))
        shopCarNum!!.setTextSize(8f)
        shopCarNum!!.setBadgeGravity(Gravity.RIGHT or Gravity.TOP)
        shopCarNum!!.setBadgeMargin(0, 13, 0, 0)
        updateCarNum()
    }

    private fun updateCarNum() {
        val num = PreferenceManager.getInt(PreferenceManager.PreKey.i购物车商品数, 0)
        // A count of zero, which is also the default when nothing is stored, hides the badge; any
        // other value is shown as text.
        if (num != 0) {
            shopCarNum!!.visibility = View.VISIBLE
            shopCarNum!!.setText("" + num)
        } else {
            shopCarNum!!.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the stored count so that a change made while this screen was in the background
        // shows when it returns.
        updateCarNum()
    }
}
