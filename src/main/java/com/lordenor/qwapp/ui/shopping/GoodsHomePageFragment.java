/*
 * Hosts a two-page goods detail view in a DragLayout, with GoodsDetailFragment in
 * goods_detail_layout and GoodsDetailSecondFragment in goods_image_layout, both given a copy of
 * this fragment's arguments. DragLayout reports page changes through onDragNext and onDragPre.
 * These set the detail fragment's bottom prompt, keep the current prompt in type and forward the
 * change to an optional IPageListener. Moving to the second page also asks the second fragment to
 * load its data.
 */
package com.lordenor.qwapp.ui.shopping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.listener.GoodsHomePageListener;
import com.lordenor.qwapp.widget.DragLayout;

public class GoodsHomePageFragment extends _BaseFragment implements DragLayout.ShowNextPageNotifier {

    @BindView(R.id.drag_layout)
    public DragLayout dragLayout;

    /**
     * Mirrors the prompt last set on detailFragment; starts at FIRST_PROMPT and is read through
     * getType.
     */
    private GoodsDetailFragment.PromptType type = GoodsDetailFragment.PromptType.FIRST_PROMPT;
    private GoodsDetailFragment detailFragment;
    private GoodsDetailSecondFragment secondFragment;
    /**
     * Must be set through setListener before onViewCreated, because initFragments hands it to
     * detailFragment only at that point.
     */
    private GoodsHomePageListener listener;
    private IPageListener pageListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_goods_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ButterKnife.bind(this, view);

        initFragments();
    }

    private void initFragments() {

        // Needs non-null arguments; the clone lets the flag below be added without changing this
        // fragment's own arguments.
        Bundle bundle = (Bundle) getArguments().clone();

        detailFragment = new GoodsDetailFragment();
        detailFragment.setScrollListener(listener);

        secondFragment = new GoodsDetailSecondFragment();
        detailFragment.setArguments(bundle);
        bundle.putBoolean("isInterceptHorizontalMoveEvnent", true);
        secondFragment.setArguments(bundle);
        if (null != listener) {
            detailFragment.setLoadSuccess(listener);
        }

        getChildFragmentManager().beginTransaction().add(
                R.id.goods_detail_layout,
                detailFragment).add(R.id.goods_image_layout,
                secondFragment).commit();

        dragLayout.setNextPageListener(this);
    }

    @Override
    public void onDragNext() {
        if (null != secondFragment) {
            secondFragment.loadGoodsInfo();
        }

        if (null != detailFragment) {
            detailFragment.setBottomPromptState(GoodsDetailFragment.PromptType.SECOND_PROMPT);
            type = GoodsDetailFragment.PromptType.SECOND_PROMPT;

            // pageListener is optional; without one, a page change only updates the prompt and
            // type.
            if (null != pageListener) {
                pageListener.nextPage();
            }
        }
    }

    @Override
    public void onDragPre() {
        if (null != detailFragment) {
            detailFragment.setBottomPromptState(GoodsDetailFragment.PromptType.FIRST_PROMPT);
            type = GoodsDetailFragment.PromptType.FIRST_PROMPT;

            if (null != pageListener) {
                pageListener.prePage();
            }
        }
    }

    public void shareToWeChat() {
        if (null != detailFragment) {
            detailFragment.shareToWeChat();
        }
    }

    public void setListener(GoodsHomePageListener listener) {
        this.listener = listener;
    }

    public GoodsDetailFragment.PromptType getType() {
        return type;
    }

    /**
     * Scrolls the drag layout back to its top page.
     */
    public void gotoTop() {
        dragLayout.scroll2Top(getActivity(), 0);
    }

    public interface IPageListener {
        void nextPage();

        void prePage();
    }

    public void setPageListener(IPageListener pageListener) {
        this.pageListener = pageListener;
    }
}
