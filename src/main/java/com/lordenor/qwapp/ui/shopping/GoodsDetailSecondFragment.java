/*
 * Shows the second page of a goods detail screen: a list whose adapter holds the goods images,
 * with optional header rows for a video entry and a summary of goods properties. Data comes from
 * GoodsDetailSecondPresenter. It is created and asked for properties and images either when the
 * fragment first becomes visible or when loadGoodsInfo is called, whichever comes first, and the
 * isLoaded flag and the null check on presenter keep that to a single load. The presenter reports
 * back through the GoodsImagesView and GoodsPropertyView callbacks. The adapter is attached to the
 * list only once images arrive.
 */
package com.lordenor.qwapp.ui.shopping;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.adapter.GoodsDetailImgAdapter;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.GoodsImageVideoEntity;
import com.lordenor.qwapp.entity.GoodsPropertyEntity;
import com.lordenor.qwapp.player.VideoPlayerActivity;
import com.lordenor.qwapp.ui.shopping.presenter.GoodsDetailSecondPresenter;
import com.lordenor.qwapp.ui.shopping.view.GoodsImagesView;
import com.lordenor.qwapp.ui.shopping.view.GoodsPropertyView;
import com.lordenor.qwapp.util.UnitUtils;
import com.lordenor.qwapp.widget.DragRecyclerView;
import com.lordenor.qwapp.widget.recyclerview.RecyclerArrayAdapter;
import com.selsaza.core.manager.ZsxApplicationManager;
import com.selsaza.core.utils._Networks;

import java.util.ArrayList;

public class GoodsDetailSecondFragment extends _BaseFragment implements GoodsImagesView, GoodsPropertyView {

    @BindView(R.id.recycler_goods_detail)
    public DragRecyclerView recyclerView;
    @BindView(R.id.img_goTop)
    public ImageView goTopImg;

    /**
     * Created empty in onViewCreated; property header rows may be added to it before
     * onGoodsImagesSuccess attaches it to recyclerView.
     */
    private GoodsDetailImgAdapter adapter;
    /**
     * Null until the first load; setUserVisibleHint, loadGoodsInfo and both retry handlers share
     * this one instance, and onDestroy detaches it.
     */
    private GoodsDetailSecondPresenter presenter = null;

    /**
     * True while the loading view is up, so repeated showProgress calls before a hideProgress show
     * it only once.
     */
    private boolean isShowLoading = false;

    /**
     * Set once either load path has issued both requests, so a later loadGoodsInfo call requests
     * nothing.
     */
    private boolean isLoaded = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_detail_second, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        adapter = new GoodsDetailImgAdapter(getContext(), new ArrayList<>());

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Read from the arguments and false when there are none; GoodsHomePageFragment passes true
        // for this page.
        boolean isInterceptHorizontalMoveEvnent = false;
        if (getArguments() != null) {
            isInterceptHorizontalMoveEvnent = getArguments().getBoolean("isInterceptHorizontalMoveEvnent", false);
        }
        recyclerView.setInterceptHorizontalMoveEvnent(isInterceptHorizontalMoveEvnent);

        // The cast requires the list's parent to be a RelativeLayout, otherwise it throws
        // ClassCastException; the 50 dp top margin is converted to pixels with UnitUtils.dip2px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.topMargin = UnitUtils.dip2px(getContext(), 50);
        recyclerView.setLayoutParams(layoutParams);


        // Shows the go-to-top button once the last visible adapter position passes 4, e.g. at
        // position 5 or beyond, and hides it again when the list is back where position 4 or less
        // is the last visible one.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Stays 0 when the layout manager is of neither type, which keeps the button
                // hidden.
                int lastVisibleItem = 0;
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    lastVisibleItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                }
                if (lastVisibleItem > 4) {
                    goTopImg.setVisibility(View.VISIBLE);
                } else {
                    goTopImg.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Creating the presenter only when it is null makes repeated visibility hints load once.
        // loadGoodsInfo also reuses this presenter, and the shared flag set here keeps it from
        // requesting a second time.
        if (isVisibleToUser && presenter == null) {
            presenter = new GoodsDetailSecondPresenter();
            presenter.attachView(this);
            presenter.getGoodsPropertyData(getActivity(), getArguments());
            presenter.getImagesData(getActivity(), getArguments());
            isLoaded = true;
        }
    }

    /**
     * Jumps straight to position 0 without a smooth-scroll animation.
     */
    @OnClick(R.id.img_goTop)
    public void onClick(View view) {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Called by GoodsHomePageFragment when the user drags to this page. Loads only if
     * setUserVisibleHint has not already done so, creating and attaching the presenter first if
     * needed.
     */
    public void loadGoodsInfo() {
        if (!isLoaded) {
            if (presenter == null) {
                presenter = new GoodsDetailSecondPresenter();
                presenter.attachView(this);
            }
            presenter.getGoodsPropertyData(getActivity(), getArguments());
            presenter.getImagesData(getActivity(), getArguments());
            isLoaded = true;
        }
    }

    @Override
    public void onGoodsImagesSuccess(final GoodsImageVideoEntity entity) {
        adapter.addAll(entity.url_list);
        if (!entity.vedio_url.isEmpty()) {
            // Only goods with a video get this header, and onBindView reveals layout_start and
            // makes it start the video.
            adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_imagelist_header, null);
                }

                @Override
                public void onBindView(View headerView) {
                    View layout = headerView.findViewById(R.id.layout_start);
                    layout.setVisibility(View.VISIBLE);

                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            // On Wi-Fi the player starts at once, with the video URL and the
                            // activity title as extras; on any other network status a confirmation
                            // dialog is shown first.
                            if (ZsxApplicationManager._Current_NetWork_Status ==
                                    _Networks.NetType.Wifi) {
                                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                                intent.putExtra("extra_id", entity.vedio_url);
                                intent.putExtra("extra_String", getActivity().getTitle());
                                startActivity(intent);
                            } else {
                                // Only the negative button starts the player; the positive button
                                // has no listener, so it just dismisses the dialog.
                                AlertDialog deleteDialog = new AlertDialog.Builder(view.getContext())
                                        .setMessage("非wifi环境观看视频会消耗流量，是否继续观看？")
                                        .setPositiveButton("取消 ", null)
                                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                                                intent.putExtra("extra_id", entity.vedio_url);
                                                intent.putExtra("extra_String", getActivity().getTitle());
                                                startActivity(intent);
                                            }
                                        }).create();
                                deleteDialog.show();
                            }
                        }
                    });
                }
            });
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onGoodsImagesError() {
        showNetWorkError(getView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getImagesData(getContext(), getArguments());
            }
        });
    }

    @Override
    public void onGoodsPropertySuccess(final GoodsPropertyEntity entity) {
        if (entity == null || entity.parameter == null || entity.parameter.size() <= 0) return;

        // Inflated once and returned from the header's onCreateView, so the rows and the click
        // handling set on it below all live on this single view.
        final View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_goods_detail_second_attrs, null, false);

        LinearLayout attrsLlayout = (LinearLayout) root.findViewById(R.id.llayout_attrs);

        // The bound is the smaller of the list size and 4: with 6 parameters rows 0 to 3 are
        // added, with 3 all three are.
        for (int i = 0; i < (entity.parameter.size() > 4 ? 4 : entity.parameter.size()); i++) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_property, attrsLlayout, false);
            attrsLlayout.addView(item, i);
            ((TextView) item.findViewById(R.id.textview_property_name)).setText(entity.parameter.get(i).attr_name);
            ((TextView) item.findViewById(R.id.textview_property_value)).setText(entity.parameter.get(i).attr_value);
        }

        // tv_more is made visible only when there are more than four parameters; with exactly four
        // it keeps the visibility from its layout.
        if (entity.parameter.size() > 4) {
            root.findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
        }

        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return root;
            }

            @Override
            public void onBindView(View headerView) {
                // Tapping tv_more logs an analytics event through StatService, fills lst_attrs
                // with every parameter, shows that list and hides llayout_brief.
                root.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        StatService.onEvent(getContext(), "detailOfAllParam", "详情页-查看全部参数");

                        ListView attrLst = (ListView) root.findViewById(R.id.lst_attrs);
                        attrLst.setAdapter(new _BaseAdapter<GoodsPropertyEntity.Parameter>(getActivity(), entity.parameter) {
                            @Override
                            public View getView(LayoutInflater layoutInflater, GoodsPropertyEntity.Parameter s, int i, View view,
                                                ViewGroup viewGroup) {
                                // As used here, the returned array holds the row root at index 0
                                // and the views for the two IDs at 1 and 2, in the order the IDs
                                // are passed.
                                View[] vs = _getViewHolder(layoutInflater, view, viewGroup, R.layout.item_property, R.id.textview_property_name, R.id.textview_property_value);
                                _toTextView(vs[1]).setText(s.attr_name);
                                _toTextView(vs[2]).setText(s.attr_value);
                                return vs[0];
                            }
                        });
                        attrLst.setVisibility(View.VISIBLE);

                        root.findViewById(R.id.llayout_brief).setVisibility(View.GONE);
                    }
                });
            }
        }, 0);
    }

    @Override
    public void onGoodsPropertyError() {
        showNetWorkError(getView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getGoodsPropertyData(getActivity(), getArguments());
            }
        });
    }

    @Override
    public void showProgress() {
        if (!isShowLoading) {
            showLoading(getView());
            isShowLoading = true;
        }
    }

    @Override
    public void hideProgress() {
        isShowLoading = false;
        hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
