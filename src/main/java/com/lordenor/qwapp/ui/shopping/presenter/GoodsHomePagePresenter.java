/*
 * Handles the actions on a goods home page: adding the goods to the cart or buying it, fetching
 * attribute choices when none is fixed, and adding or removing a favorite. The Context and launch
 * Bundle given at construction are kept for later requests. setGoodsEntity must supply the loaded
 * goods before addShoppingCar will do anything. Results return through the GoodsHomePageCallBack
 * methods, which act only when a view is still attached.
 */
package com.lordenor.qwapp.ui.shopping.presenter;

import android.content.Context;
import android.os.Bundle;

import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.entity.GoodsPropertyEntity;
import com.lordenor.qwapp.entity.ShoppingListEntity;
import com.lordenor.qwapp.http.CommonPresenter;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.ui.shopping.model.GoodsHomePageCallBack;
import com.lordenor.qwapp.ui.shopping.model.GoodsHomePageModel;
import com.lordenor.qwapp.ui.shopping.view.GoodsHomePageView;

public class GoodsHomePagePresenter extends CommonPresenter<GoodsHomePageView> implements GoodsHomePageCallBack {
    /**
     * Bundle keys shared with the screens that open goods pages; of these, only _EXTRA_Integer is
     * read in this class.
     */
    public static final String _EXTRA_String_ID = "extra_id";
    public static final String _EXTRA_String="extra_String";
    public static final String _EXTRA_Strings="extra_Strings";
    public static final String _EXTRA_Serializable="extra_Serializable";
    public static final String _EXTRA_ListSerializable="extra_ListSerializable";
    public static final String _EXTRA_Integer="extra_Integer";
    public static final String _EXTRA_Boolean="extra_boolean";
    public static final String _EXTRA_Double="extra_double";
    private GoodsHomePageModel pageModel;
    private GoodsDetailEntity goodsEntity;
    private boolean isBuyAction=false;
    private Context context;
    private Bundle bundle;

    public GoodsHomePagePresenter(Context context,Bundle bundle){
        this.context=context;
        this.bundle=bundle;
        pageModel=new GoodsHomePageModel(this);
    }

    public void setGoodsEntity(GoodsDetailEntity goodsEntity) {
        this.goodsEntity = goodsEntity;
    }

    /**
     * Checks run in order: deposit goods on a plain add go to the view's deposit purchase, special
     * goods need a login, and then the attribute comes from the Bundle, is fetched, or is the
     * goods' own.
     */
    public void addShoppingCar(boolean isBuyAction) {
        if (getMvpView()!=null && goodsEntity!=null) {
            this.isBuyAction=isBuyAction;
            // Example: deposit 50, goods_attr 7 and isBuyAction false go to depositBuy with only
            // the count 1 set; with isBuyAction true the same goods take the normal path.
            if (!isBuyAction && goodsEntity.goods_info.deposit != 0 && goodsEntity.goods_info.goods_attr != 0){
                getMvpView().depositBuy(null,null,1,null);
            }else {
                getMvpView().showProgress();
                // is_special 1 marks goods that need a signed-in user; other goods skip the login
                // check.
                if (goodsEntity.goods_info.is_special == 1 && !UserManager.getInstance().isLogin()) {
                    getMvpView().gotoLoginPage();
                }else {
                    // getInt yields 0 when the key is missing, so 0 means no attribute was passed
                    // in and the later branches decide.
                    Integer goods_attr_id = bundle.getInt(_EXTRA_Integer);
                    if (goods_attr_id != 0) {
                        // buy_action is 2 for an immediate purchase and 1 for a plain cart add.
                        addShopCar(String.valueOf(goods_attr_id), 1, isBuyAction ? 2 : 1);
                    } else if (goodsEntity.goods_info.goods_attr == 0) {
                        // The attribute list comes back through onGetGoodsAttrsSuccess, which
                        // opens a selector instead of adding to the cart.
                        getGoodsAttrs(context, goodsEntity.goods_info.goods_id, goodsEntity.goods_info.special_id, isBuyAction);
                    } else {
                        addShopCar(String.valueOf(goodsEntity.goods_info.goods_attr), 1, isBuyAction ? 2 : 1);
                    }
                }
            }
        }

    }

    private void getGoodsAttrs(Context context,String goods_id, int special_id,boolean isBuyAction){
        addSubscriber(pageModel.getGoodsAttrs(context,goods_id,special_id,isBuyAction));
    }

    /**
     * goodsEntity must already be set, since its fields are read without a null check. Special
     * goods are sent with the action "special" and all others with "add"; the other arguments are
     * the same in both calls.
     */
    public void addShopCar(String spec, int count, int buy_action) {
        int zt_id=goodsEntity.goods_info.zt_id;
        int refer=goodsEntity.goods_info.referer_type;
        GoodsDetailEntity.GoodsInfo info=goodsEntity.goods_info;
        if (info.is_special==1){
            pageModel.addShopCar(context,info.goods_id,spec,count,"special",info.special_type,info.special_id,zt_id,refer,buy_action);
            return;
        }
        pageModel.addShopCar(context,info.goods_id,spec,count,"add",info.special_type,info.special_id,zt_id,refer,buy_action);
    }

    public void addCollection(int goodsId) {
        if (getMvpView()!=null){
            getMvpView().showProgress();
            addSubscriber(pageModel.addCollection(context,goodsId));
        }
    }

    public void deleteCollection(int goodsId){
        if (getMvpView()!=null){
            getMvpView().showProgress();
            addSubscriber(pageModel.deleteCollection(context,goodsId));
        }
    }

    @Override
    public void onAddShopCarSuccess(String msg, ShoppingListEntity.ShopEntity bean) {
        if (getMvpView()!=null) {
            getMvpView().hideProgress();
            getMvpView().addShopCarSuccess(msg, bean);
        }
    }

    @Override
    public void onAddShopCarError(String errorMsg) {
        if (getMvpView()!=null) {
            getMvpView().hideProgress();
            getMvpView().addShopCarError(errorMsg);
        }
    }
    @Override
    public void onGetGoodsAttrsSuccess(GoodsPropertyEntity data, boolean isBuyAction) {
        // Unlike the other callbacks, this one does not hide progress; it only opens the attribute
        // selector with the fetched data.
        if (getMvpView()!=null) {
            getMvpView().showGoodsAttrsSelect(data);
        }
    }

    @Override
    public void onGetGoodsAttrsError(String errorMsg) {
        // A failed attribute fetch is reported to the view as a cart-add error.
        if (getMvpView()!=null) {
            getMvpView().hideProgress();
            getMvpView().addShopCarError(errorMsg);
        }
    }

    @Override
    public void onGoodsAddCollectSuccess(String collectionId, String msg) {
        if (getMvpView()!=null){
            getMvpView().hideProgress();
            getMvpView().showAddCollectionSuccess(collectionId,msg);
        }
    }

    @Override
    public void onGoodsAddCollectError(String errorMsg) {
        if (getMvpView()!=null){
            getMvpView().hideProgress();
            getMvpView().showAddCollectionError(errorMsg);
        }
    }
    @Override
    public void onGoodsDeleteCollectSuccess(String msg) {
        if (getMvpView()!=null){
            getMvpView().hideProgress();
            getMvpView().showDeleteCollectionSuccess(msg);
        }
    }

    @Override
    public void onGoodsDeleteCollectError(String errorMsg) {
        if (getMvpView()!=null){
            getMvpView().hideProgress();
            getMvpView().showDeleteCollectionError(errorMsg);
        }
    }
}
