/*
 * Binds one SchoolEntity.Course to an item_school_course row and opens the course detail on tap.
 * setData resets each badge's visibility on every call, since recycled rows keep the previous
 * item's state. It then applies the price, free, new and hot rules in a fixed order, where later
 * checks override earlier ones. The tv_free visibility is settled only by the final price check.
 */
package com.solvotra.component_school.holder;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvotra.component_school.R;
import com.solvotra.component_school.SchoolDetailActivity;
import com.solvotra.component_school.entity.SchoolEntity;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.recyclerview.BaseViewHolder;

public class SchoolCourseViewHolder extends BaseViewHolder<SchoolEntity.Course> {
    public SchoolCourseViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_school_course);
    }

    @Override
    public void setData(SchoolEntity.Course data) {
        super.setData(data);
        displayFrescoNormalImage(data.course_img, (SimpleImageView) getView(R.id.iv_img));
        setText(R.id.tv_course_name, data.course_title);
        setText(R.id.tv_course_sale, data.course_sale + "次学习");
        setText(R.id.tv_course_count, "共" + data.chapter_count + "期");
        TextView tv = (TextView) getView(R.id.tv_origin_price);
        // 添加中划线
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // A promotion price of exactly "0" means no discount, so only the original price is shown.
        // Otherwise, promotion "39" with original "59" shows ￥39 with ￥59 struck through.
        if (data.promotion_price.equals("0")) {
            setText(R.id.tv_price, "￥" + data.original_price);
            getView(R.id.tv_price).setVisibility(View.VISIBLE);
            getView(R.id.tv_origin_price).setVisibility(View.INVISIBLE);
        } else {
            setText(R.id.tv_price, "￥" + data.promotion_price);
            getView(R.id.tv_price).setVisibility(View.VISIBLE);
            getView(R.id.tv_origin_price).setVisibility(View.VISIBLE);
            setText(R.id.tv_origin_price, "￥" + data.original_price);
        }
        // Resetting the count and badges first keeps a recycled row from showing another course's
        // hot or new badge.
        getView(R.id.tv_course_count).setVisibility(View.VISIBLE);
        getView(R.id.tv_hot).setVisibility(View.INVISIBLE);
        getView(R.id.tv_new).setVisibility(View.INVISIBLE);
        // A free course hides both prices and the episode count, but the new and hot checks below
        // can turn the count and a badge back on.
        if (data.is_free == 1) {
            getView(R.id.tv_price).setVisibility(View.INVISIBLE);
            getView(R.id.tv_origin_price).setVisibility(View.INVISIBLE);
            getView(R.id.tv_free).setVisibility(View.VISIBLE);
            getView(R.id.tv_course_count).setVisibility(View.GONE);
            getView(R.id.tv_hot).setVisibility(View.INVISIBLE);
            getView(R.id.tv_new).setVisibility(View.INVISIBLE);
        }
        if (data.is_new == 1) {
            getView(R.id.tv_course_count).setVisibility(View.VISIBLE);
            getView(R.id.tv_hot).setVisibility(View.INVISIBLE);
            getView(R.id.tv_new).setVisibility(View.VISIBLE);
        }
        // This check runs last, so a course flagged both new and hot shows only the hot badge.
        if (data.is_hot == 1) {
            getView(R.id.tv_course_count).setVisibility(View.VISIBLE);
            getView(R.id.tv_hot).setVisibility(View.VISIBLE);
            getView(R.id.tv_new).setVisibility(View.INVISIBLE);
        }
        // This check has the final say on tv_free: it is visible only when both prices are "0". So
        // is_free 1 with original price "59" still ends with tv_free GONE.
        if (data.promotion_price.equals("0") && data.original_price.equals("0")) {
            getView(R.id.tv_free).setVisibility(View.VISIBLE);
        } else {
            getView(R.id.tv_free).setVisibility(View.GONE);
        }
        // The listener captures this bind's data and is replaced on rebind. It parses id to an int
        // for the detail screen and passes zid unchanged.
        itemView.setOnClickListener(v -> {
            SchoolDetailActivity.Companion.jumpToSchoolDetail(getContext(), Integer.valueOf(data.id), data.zid);
        });
    }
}
