/*
 * Shows one gender's discovery page from a HomeCategoryEntity passed in the arguments. The first
 * three categories fill fixed left, upper-right and lower-right slots, and any further ones fill a
 * grid below. setIsMan chooses the men's or women's list and title; it must be called before the
 * view is created, because the data is read once in onViewCreated. Every tap goes through
 * CategoryClickListener, which logs a position-numbered StatService event and opens the goods
 * list.
 */
package com.lordenor.qwapp.ui.categorys.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.entity.HomeCategoryEntity;
import com.lordenor.qwapp.ui.categorys.GoodsListContainerFragment;
import com.lordenor.qwapp.widget.SimpleImageView;

import java.util.List;

/**
 * 男、女性用品发现页面
 */
public class DiscoverFragment extends _BaseFragment {

    // 左侧类目布局
    @BindView(R.id.rlayout_left_content)
    public RelativeLayout leftContentLayout;

    // 右侧上方类目布局
    @BindView(R.id.right_layout)
    public LinearLayout rightContentLayout;

    // 右侧下方类目布局
    @BindView(R.id.right_bottom_layout)
    public LinearLayout rightBottomLayout;

    // 分类类目标题
    @BindView(R.id.tv_category)
    public TextView categoryTitleTv;

    // 左侧主标题
    @BindView(R.id.tv_left_title)
    public TextView leftContentTitleTv;

    // 左侧副标题
    @BindView(R.id.tv_left_subTitle)
    public TextView leftContentSubTitleTv;

    // 左侧商品图
    @BindView(R.id.img_left_category)
    public SimpleImageView leftContentImg;

    // 右侧上方主标题
    @BindView(R.id.tv_right_title)
    public TextView rightContentTitleTv;

    // 右侧上方副标题
    @BindView(R.id.tv_right_subTitle)
    public TextView rightContentSubTitleTv;

    // 右侧上方商品图
    @BindView(R.id.img_right_category)
    public SimpleImageView rightContentImg;

    @BindView(R.id.tv_bottom_title)
    public TextView bottomContentTitleTv;

    @BindView(R.id.tv_bottom_subTitle)
    public TextView bottomContentSubTitleTv;

    // 右侧下方商品图
    @BindView(R.id.img_bottom_category)
    public SimpleImageView rightBottomImg;

    // 下方商品网格列表
    @BindView(R.id.grid_bottom_category)
    public GridView bottomCategoryGrid;

    // 是否为男性用品
    private boolean isManCategory = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category_plugin, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initCategoryData();
    }

    /**
     * 填充数据
     */
    private void initCategoryData() {
        // The entity comes from the argument bundle under extra_Serializable; when it is null
        // nothing is filled and the layout keeps its defaults.
        HomeCategoryEntity entity = (HomeCategoryEntity) getArguments().get("extra_Serializable");
        if (entity != null) {
            List<HomeCategoryEntity.Category> list;
            if (isManCategory) {
                categoryTitleTv.setText("男性用品");
                list = entity.man;
            } else {
                categoryTitleTv.setText("女性用品");
                list = entity.woman;
            }

            // A null list leaves the page unfilled. A list shorter than three leaves the later
            // slots as they are, since the switch handles only indexes 0 to 2.
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    HomeCategoryEntity.Category category = list.get(j);
                    // Index 0 goes to the left slot, 1 to the upper right and 2 to the lower
                    // right; indexes 3 and up match no case here and are shown by the grid below.
                    switch (j) {
                        case 0:
                            leftContentTitleTv.setText(category.cat_name);
                            leftContentSubTitleTv.setText(category.cat_desc);
                            leftContentImg.setImageURI(Uri.parse(category.cat_img));
                            leftContentLayout.setOnClickListener(new CategoryClickListener(category,0));
                            break;
                        case 1:
                            rightContentTitleTv.setText(category.cat_name);
                            rightContentSubTitleTv.setText(category.cat_desc);
                            rightContentImg.setImageURI(Uri.parse(category.cat_img));
                            rightContentLayout.setOnClickListener(new CategoryClickListener(category,1));
                            break;
                        case 2:
                            bottomContentTitleTv.setText(category.cat_name);
                            bottomContentSubTitleTv.setText(category.cat_desc);
                            rightBottomImg.setImageURI(Uri.parse(category.cat_img));
                            rightBottomLayout.setOnClickListener(new CategoryClickListener(category,2));
                            break;
                    }
                }

                // The grid gets the items from index 3 on. With exactly three items, subList(3, 3)
                // is empty, so an empty adapter is set; with fewer than three, no adapter is set.
                if (list.size() >= 3) {
                    List<HomeCategoryEntity.Category> subList = list.subList(3, list.size());
                    bottomCategoryGrid.setAdapter(new _BaseAdapter<HomeCategoryEntity.Category>(getActivity(), subList) {
                        @Override
                        public View getView(LayoutInflater inflate, final HomeCategoryEntity.Category category, final int index, View convertView, ViewGroup parent) {
                            // hv[0] is the row view returned below; hv[1] to hv[3] are used in the
                            // order of the ids passed: title, subtitle, image.
                            final View[] hv = _getViewHolder(inflate, convertView, parent, R.layout.item_category_layout, R.id.title, R.id.sub_title, R.id.category_image);
                            // title  setting.
                            _toTextView(hv[1]).setText(category.cat_name);
                            // sub title setting.
                            _toTextView(hv[2]).setText(category.cat_desc);
                            // category image
                            SimpleImageView img = (SimpleImageView) hv[3];
                            img.setImageURI(Uri.parse(category.cat_img));
                            // Grid positions are offset by 3 so event numbers continue after the
                            // fixed slots. Example: list index 5 is grid index 2 and is reported
                            // as position 5, giving fountWoman5 on the women's page.
                            hv[0].setOnClickListener(new CategoryClickListener(category, index + 3));
                            return hv[0];
                        }
                    });
                }
            }
        }
    }

    /**
     * Holds one category and its page position. The position only feeds the event id and label,
     * while the bundle carries the link, name and ad_id.
     */
    public class CategoryClickListener implements View.OnClickListener {

        private HomeCategoryEntity.Category category;
        private int index;

        public CategoryClickListener(HomeCategoryEntity.Category category, int index) {
            this.category = category;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_id", category.link_url);
            bundle.putString("extra_String", category.cat_name);
            bundle.putInt("extra_Integer",category.ad_id);

            // isManCategory is read at click time, so the event prefix follows the flag's current
            // value rather than its value when the listener was made.
            if (isManCategory) {
                StatService.onEvent(v.getContext(), "fountMan" + index, "发现-男性用品-位置" + index);
            } else {
                StatService.onEvent(v.getContext(), "fountWoman" + index, "发现-女性用品-位置" + index);
            }
            startActivityForFragment(GoodsListContainerFragment.class, bundle);
        }
    }

    /**
     * Must be called before onViewCreated for the title and list to match the flag; a later call
     * changes only the event names of later clicks.
     */
    public void setIsMan(boolean isMan) {
        this.isManCategory = isMan;
    }

}
