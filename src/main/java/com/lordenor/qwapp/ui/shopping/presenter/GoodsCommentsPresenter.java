/*
 * Drives a paged list of goods comments and a comment count for one goods item. initListView
 * either starts loading page 1 for a goods id read from the Bundle, or shows a goods entity passed
 * in the Bundle. loadNextPage and refreshList reuse the stored good_id and cId. On success the
 * server's page total is recorded, page 1 goes to the view's init method and later pages to its
 * load-more method. On error, a page increment made by loadNextPage is undone.
 */
package com.lordenor.qwapp.ui.shopping.presenter;

import android.content.Context;
import android.os.Bundle;

import com.lordenor.qwapp.entity.GoodsCommentCountEntity;
import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.http.CommonPresenter;
import com.lordenor.qwapp.ui.shopping.model.GoodsCommentsCallBack;
import com.lordenor.qwapp.ui.shopping.model.GoodsCommentsModel;
import com.lordenor.qwapp.ui.shopping.view.GoodsCommentsView;

public class GoodsCommentsPresenter extends CommonPresenter<GoodsCommentsView> implements GoodsCommentsCallBack{
    private String good_id;
    /**
     * Set from entity.page_total on each successful load; it is 0 until the first response.
     */
    private int totalPage= 0;
    private int currentPage= 1;
    private String cId="";
    /**
     * True while a loadNextPage request is in flight, so a failure can roll currentPage back.
     */
    private boolean isNextPageAction=false;
    private GoodsCommentsModel commentsModel=new GoodsCommentsModel(this);

    public void initListView(Bundle bundle,Context context,String cId){
        this.currentPage= 1;
        if(bundle.containsKey("extra_id")) {
            this.good_id = bundle.getString("extra_id");
            getGoodsCommentsData(context,good_id,cId,currentPage);
        }else if(bundle.containsKey("extra_Serializable")) {
            // No request is made on this path; the view shows the entity passed in directly.
            getMvpView().initListTypeSuccess(false);
            GoodsDetailEntity entity = (GoodsDetailEntity) bundle.get("extra_Serializable");
            if (entity != null) {
                getMvpView().onInitGoodsCommentsSuccess(entity);
            }
        }
    }

    public void loadNextPage(Context context) {
        if (this.currentPage<=totalPage){
            this.currentPage++;
            this.isNextPageAction=true;
            getGoodsCommentsData(context,good_id,cId,currentPage);
        }
    }

    public void refreshList(Context context) {
        // Reloads the list from page 1.
        this.currentPage= 1;
        getGoodsCommentsData(context,good_id,cId,currentPage);
    }


    public void getGoodsCommentsData(Context context,String id, String cId, int page){
        getMvpView().showProgress();
        this.cId=cId;
        addSubscriber(commentsModel.getGoodsCommentsData(context,id,cId,page));
    }

    @Override
    public void onGoodsCommentsSuccess(GoodsDetailEntity entity, int page) {
        this.totalPage=entity.page_total;
        if (page==1) {
            getMvpView().onInitGoodsCommentsSuccess(entity);
        }else {
            getMvpView().onLoadMoreGoodsCommentsSuccess(entity);
        }
        getMvpView().hideProgress();
        isNextPageAction=false;
    }

    @Override
    public void onGoodsCommentsError() {
        if (isNextPageAction){
            // Example: loadNextPage moved currentPage from 2 to 3; if page 3 fails it drops back
            // to 2, so the next attempt asks for page 3 again.
            this.currentPage--;
        }
        getMvpView().onInitGoodsCommentsError();
        getMvpView().hideProgress();
        isNextPageAction=false;
    }

    @Override
    public void onCommentCountSuccess(GoodsCommentCountEntity entity) {
        getMvpView().onInitCommentCountSuccess(entity);
    }

    @Override
    public void onCommentCountError() {
        getMvpView().onInitCommentCountError();
    }

    public void getCommentCount(Context context){
        addSubscriber(commentsModel.getGoodsCommentCount(context,good_id));
    }
}
