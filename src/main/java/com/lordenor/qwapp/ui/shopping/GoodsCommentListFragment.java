/*
 * Shows a goods item's comments with four filter tabs and paging, serving as the view that
 * GoodsCommentsPresenter reports to. onViewCreated binds the views, builds the adapter and
 * attaches the presenter. It then asks for the first list and the per-filter counts and hooks the
 * list's next-page callback to the presenter. Results come back through the GoodsCommentsView
 * callbacks: a first page replaces the adapter data, later pages append, and counts relabel the
 * tabs. Tapping a tab reloads the list through the presenter with that tab's tag, and
 * onDestroyView detaches the presenter.
 */
package com.lordenor.qwapp.ui.shopping;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.GoodsCommentCountEntity;
import com.lordenor.qwapp.entity.GoodsCommentEntity;
import com.lordenor.qwapp.entity.GoodsDetailEntity;
import com.lordenor.qwapp.ui.ImageViewPagerActivity;
import com.lordenor.qwapp.ui.shopping.presenter.GoodsCommentsPresenter;
import com.lordenor.qwapp.ui.shopping.view.GoodsCommentsView;
import com.lordenor.qwapp.util.UnitUtils;
import com.lordenor.qwapp.widget.DragListView;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.TitleBarView;
import com.selsaza.core.adapter.Lib_BaseAdapter;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;

public class GoodsCommentListFragment extends _BaseFragment implements GoodsCommentsView {
    @BindView(R.id.listView)
    public DragListView scrollListView;
    @BindView(R.id.title)
    public TitleBarView title;
    @BindView(R.id.tv_filter_all)
    public TextView allTv;
    @BindView(R.id.tv_filter_good)
    public TextView goodTv;
    @BindView(R.id.tv_filter_bad)
    public TextView badTv;
    @BindView(R.id.tv_filter_img)
    public TextView imgTv;
    @BindView(R.id.flayout_empty)
    public View emptyLayout;
    @BindView(com.solvotra.chunxiao.R.id.content_layout)
    public LinearLayout contentView;
    /**
     * When false, the rank badge is hidden on every row; it is set from outside through
     * setIsShowAll.
     */
    public boolean isShowAll = true;
    private boolean isLoading = false;
    private GoodsCommentsPresenter commentsPresenter;
    /**
     * Static, so shared by all instances; each initCommentList call recomputes both values.
     */
    private static int imageMargin, imageWidth;
    private _BaseAdapter baseAdapter;
    /**
     * The tab currently shown as selected; it starts as allTv, and onClick moves the selection
     * from it.
     */
    private View curTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.activity_shopping_commentlist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here rather than in onCreateView, and must come before initCommentList,
        // which uses scrollListView.
        ButterKnife.bind(this, view);
        initCommentList();
        // The adapter is built before the presenter is attached, so any callback it makes finds
        // baseAdapter ready.
        commentsPresenter = new GoodsCommentsPresenter();
        commentsPresenter.attachView(this);
        // The first load passes an empty filter string while allTv is marked as selected.
        commentsPresenter.initListView(getArguments(), getActivity(),"");
        allTv.setSelected(true);
        curTv = allTv;
        commentsPresenter.getCommentCount(getContext());
        // Reaching the end of the list asks the presenter for the next page.
        scrollListView.setLoadNextPageListener(new DragListView.LoadNextPageListener() {
            @Override
            public void loadNextPage() {
                commentsPresenter.loadNextPage(getActivity());
            }
        });

    }

    private void initCommentList() {
        // Both sizes are converted from dp: a 1.5dp gap and 85dp square thumbnails.
        imageMargin = UnitUtils.dip2px(getActivity(), 1.5f);
        imageWidth = UnitUtils.dip2px(getContext(), 85);
        baseAdapter = new _BaseAdapter<GoodsCommentEntity.Comment>() {
            @Override
            public View getView(LayoutInflater inflater, GoodsCommentEntity.Comment comment, int position, View convertView, ViewGroup parent) {
                // This _getViewHolder overload returns a ViewHolder whose views are looked up by
                // id below.
                Lib_BaseAdapter.ViewHolder viewHolder = _getViewHolder(convertView, parent, R.layout.item_goods_comments);
                ((SimpleImageView) viewHolder.getView(com.solvotra.chunxiao.R.id.iv_image)).setImageURI(comment.avatar);
                viewHolder.setText(com.solvotra.chunxiao.R.id.tv_name, comment.user_name);
                viewHolder.setText(com.solvotra.chunxiao.R.id.tv_message, comment.user_comment);
                // The badge shows rank_name only when isShowAll is true and a rank exists;
                // otherwise it is gone.
                if (!isShowAll || comment.rank_name == null){
                    viewHolder.getView(com.solvotra.chunxiao.R.id.iv_level).setVisibility(View.GONE);
                }else if (comment.rank_name != null) {
                    viewHolder.getView(com.solvotra.chunxiao.R.id.iv_level).setVisibility(View.VISIBLE);
                    viewHolder.setText(com.solvotra.chunxiao.R.id.iv_level, comment.rank_name);
                }
                // A region of one character or less is shown as empty.
                if (comment.region != null && comment.region.length()>1)
                    viewHolder.setText(R.id.tv_region, comment.region);
                else
                    viewHolder.setText(R.id.tv_region, "");
                FlowLayout imageLayout = (FlowLayout) viewHolder.getView(R.id.layout_imgs);
                // The tag is set to position just before the check, so the check holds and a
                // recycled row's old thumbnails are cleared every time before new ones are added.
                imageLayout.setTag(position);//判断后放在convertView中的标志
                if (position == (int) imageLayout.getTag()) {
                    imageLayout.removeAllViews();
                }

                if (comment.comment_img_list != null && comment.comment_img_list.size() > 0){
                    imageLayout.setVisibility(View.VISIBLE);
                    // One LayoutParams is shared by all of this row's thumbnails: an imageWidth
                    // square with imageMargin on the right and bottom.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                    lp.setMargins(0, 0, imageMargin, imageMargin);
                    int imagesUrlSize = comment.comment_img_list.size();
                    for (int n = 0; n < imagesUrlSize; n++) {
                        SimpleImageView imageView = new SimpleImageView(getActivity());
                        imageView.getHierarchy().setPlaceholderImage(R.color.c_f5);
                        imageView.setLayoutParams(lp);
                        _displayFrescoImage(comment.comment_img_list.get(n), imageView);
                        imageLayout.addView(imageView);
                        // Each thumbnail carries its own index, so the viewer opens at the image
                        // that was tapped.
                        imageView.setOnClickListener(new CommentImageClick(comment.comment_img_list,n));
                    }
                }
                if (!TextUtils.isEmpty(comment.official_reply)) {
                    viewHolder.getView(com.solvotra.chunxiao.R.id.tv_official_reply).setVisibility(View.VISIBLE);
                    SpannableString st = new SpannableString(comment.official_reply);
                    // Only replies longer than five characters get their first five characters
                    // coloured red; a reply of eight characters has characters 0 to 4 red and the
                    // rest plain.
                    if (comment.official_reply.length() > 5)
                        st.setSpan(new ForegroundColorSpan(inflater.getContext().getResources().getColor(R.color.red_quwang)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) viewHolder.getView(com.solvotra.chunxiao.R.id.tv_official_reply)).setText(st);
                } else {
                    viewHolder.getView(com.solvotra.chunxiao.R.id.tv_official_reply).setVisibility(View.GONE);
                }
                return viewHolder.rootView;
            }
        };
        scrollListView.setAdapter(baseAdapter);
    }

    @Override
    public void initListTypeSuccess(boolean b) {
        title.setVisibility(View.GONE);
        // Hides the title bar and passes the presenter's flag on to the list.
        scrollListView.setFlag(b);
    }

    @Override
    public void onInitGoodsCommentsSuccess(GoodsDetailEntity entity) {
        // Replaces the data, then sets the adapter again and attaches the empty view, which shows
        // when the new list is empty.
        baseAdapter._setItemToUpdate(entity.comment_list);
        scrollListView.setAdapter(baseAdapter);
        scrollListView.setEmptyView(emptyLayout);
    }

    @Override
    public void onInitGoodsCommentsError() {
        // The retry asks the presenter to reload the list from the start.
        showNetWorkError(contentView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentsPresenter.refreshList(getActivity());
            }
        });
    }

    @Override
    public void onLoadMoreGoodsCommentsSuccess(GoodsDetailEntity entity) {
        // Appends the next page to the rows already shown.
        baseAdapter._addItemToUpdate(entity.comment_list);
    }

    @Override
    public void onLoadMoreGoodsCommentsError() {

    }

    @Override
    public void onInitCommentCountSuccess(GoodsCommentCountEntity entity) {
        allTv.setText("全部");
        // good_count and img_count are strings and are used only when non-empty, while med_count
        // and neg_count are added up, so 2 and 3 give "中差评(5)"; a tab whose count fails its check
        // keeps its existing label.
        if (!entity.good_count.isEmpty()) goodTv.setText("好评(" + entity.good_count + ")");
        if (entity.med_count + entity.neg_count != 0)
            badTv.setText("中差评(" + (entity.med_count + entity.neg_count) + ")");
        if (!entity.img_count.isEmpty()) imgTv.setText("有图(" + entity.img_count + ")");
    }

    @Override
    public void onInitCommentCountError() {

    }

    @Override
    public void showProgress() {
        if (!isLoading) isLoading = true;
    }

    @Override
    public void hideProgress() {
        isLoading = false;
    }

    public void setIsShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (commentsPresenter != null) commentsPresenter.detachView();
    }

    @OnClick({R.id.tv_filter_all, R.id.tv_filter_good, R.id.tv_filter_bad, R.id.tv_filter_img})
    public void onClick(View v) {
        // Each tab must carry a tag, because it is sent to the presenter as the filter and a
        // missing tag would throw on toString.
        if (commentsPresenter != null)
            commentsPresenter.initListView(getArguments(), getContext(),v.getTag().toString());
        // The selected state moves to the tapped tab even when there is no presenter to reload.
        curTv.setSelected(false);
        curTv = v;
        v.setSelected(true);
    }

    /**
     * Opens ImageViewPagerActivity with every image URL of one comment and the index of the image
     * that was tapped.
     */
    class CommentImageClick implements View.OnClickListener {
        private ArrayList<String> list = new ArrayList<>();
        private int index;

        public CommentImageClick(ArrayList<String> comment_img_list, int n) {
            list = comment_img_list;
            index = n;
        }

        @Override
        public void onClick(View view) {
            Bundle b = new Bundle();
            b.putStringArrayList("extra_Strings", list);
            b.putInt("extra_Integer", index);
            startForActivity(ImageViewPagerActivity.class, b);
        }
    }
}
