/*
 * Shows a sign-in calendar for the current month from a SignEntity: a title, an optional note
 * counting days to the next gift, a seven-column grid and an optional ad image. The constructor
 * does all the work. It pads the sign.day entries with greyed days of the previous and next months
 * so rows start on Sunday and end full. It then hands the list to a grid adapter that shows one of
 * two markers per day based on its type.
 */
package com.lordenor.qwapp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseAdapter;
import com.lordenor.qwapp.entity.CalendarEntity;
import com.lordenor.qwapp.entity.HomeEntity;
import com.lordenor.qwapp.entity.SignEntity;
import com.lordenor.qwapp.ui.CommonActivity;
import com.lordenor.qwapp.ui.HtmlFragment;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.selsaza.core.utils._Views;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class CalendarDialog extends Dialog implements View.OnClickListener {
    @BindView(R.id.tv_description)
    public TextView descriptionTV;
    @BindView(R.id.tv_title)
    public TextView mTitleTV;
    @BindView(R.id.gridView)
    public GridView mGridView;

    @BindView(R.id.iv_ad)
    public SimpleImageView adImg;

    public CalendarDialog(Context context, final SignEntity sign) {
        super(context, R.style.lib_dialog_NoTitle);

        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_calendar, null, false);
        setContentView(dialogView, new ViewGroup.LayoutParams(_Views.getWidth(getContext()) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Binding must follow setContentView, since the bound views are looked up in the dialog's
        // window.
        ButterKnife.bind(this);
        mTitleTV.setText(sign.info);

        // A zero result from hasLiWu hides the note.
        int days = hasLiWu(sign.day);
        if (days > 0) {
            descriptionTV.setText("再连签" + days + "日，即可领取礼物");
            descriptionTV.setVisibility(View.VISIBLE);
        } else {
            descriptionTV.setVisibility(View.GONE);
        }

        List<CalendarEntity> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();

        // On the 1st, DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, which is one more than the
        // number of leading cells.
        calendar.set(Calendar.DATE, 1);
        int week = calendar.get(Calendar.DAY_OF_WEEK);

        // Stepping back one day lands on the previous month's last day, where the padding
        // countdown starts.
        calendar.add(Calendar.DATE, -1);
        int day = calendar.get(Calendar.DATE);

        // Example: if the 1st is a Wednesday (4) and the previous month has 30 days, this adds 30,
        // 29, 28, and the reverse below orders them 28, 29, 30.
        for (int i = 1; i < week; i++) {
            CalendarEntity e = new CalendarEntity();
            e.day = day--;
            e.type = -1;
            e.color = getContext().getResources().getColor(R.color.c_a5);
            list.add(e);
        }
        Collections.reverse(list);
        // The sign.day entries are added in list order, and their colour is set in place on the
        // caller's objects.
        for (int i = 0; i < sign.day.size(); i++) {
            CalendarEntity e = sign.day.get(i);
            e.color = getContext().getResources().getColor(R.color.c_72);
            list.add(e);
        }
        // Fills the last row: 3 leading cells plus 31 days make 34, 34 % 7 is 6, so one cell
        // numbered 1 is added; a count divisible by 7 gives 7 and adds none.
        int i = 7 - list.size() % 7;
        if (i != 7) {
            for (int n = 1; n <= i; n++) {
                CalendarEntity e = new CalendarEntity();
                e.day = n;
                e.type = -1;
                e.color = getContext().getResources().getColor(R.color.c_a5);
                list.add(e);
            }
        }

        mGridView.setAdapter(new _BaseAdapter<CalendarEntity>(context, list) {
            @Override
            public View getView(LayoutInflater inflater, CalendarEntity bean, int position, View convertView, ViewGroup parent) {
                // The code reads views[1] as the day text and returns views[0] as the cell;
                // views[2] and views[3] are the two images toggled below.
                View[] views = _getViewHolder(inflater, convertView, parent, R.layout.item_calendar, com.solvotra.chunxiao.R.id.tv_name, com.solvotra.chunxiao.R.id.iv_image, R.id.iv_image1);
                _toTextView(views[1]).setText(String.valueOf(bean.day));
                _toTextView(views[1]).setTextColor(bean.color);
                // Type 2 shows the second image and type 3 the first; type 1, padding (-1) and any
                // other value hide both.
                if (bean.type == 1) {
                    views[2].setVisibility(View.GONE);
                    views[3].setVisibility(View.GONE);
                } else if (bean.type == 2) {
                    views[2].setVisibility(View.GONE);
                    views[3].setVisibility(View.VISIBLE);
                } else if (bean.type == 3) {
                    views[2].setVisibility(View.VISIBLE);
                    views[3].setVisibility(View.GONE);
                } else {
                    views[2].setVisibility(View.GONE);
                    views[3].setVisibility(View.GONE);

                }
                return views[0];
            }
        });

        // Without an ad the image is hidden; otherwise a tap routes through
        // HomeEntity.gotoActivity with the ad's type, link and name.
        if (sign.ad != null) {
            adImg.setImageURI(sign.ad.img_url);
            adImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeEntity.gotoActivity(sign.ad.type,sign.ad.link_url,sign.ad.type_name,context);
                }
            });
        } else {
            adImg.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the index gap from the last type 2 entry before the first type 3 entry to that
     * entry, e.g. 4 and 9 give 5; with no earlier type 2 the base is index 0, and with no type 3
     * the result is 0.
     */
    private int hasLiWu(List<CalendarEntity> list) {
        int s = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).type == 2) {
                s = i;
            }
            if (list.get(i).type == 3) {
                return i - s;
            }
        }
        return 0;
    }

    /**
     * tv_show opens CommonActivity with HtmlFragment as the fragment class and extra_Integer set
     * to 1, leaving the dialog open.
     */
    @OnClick({R.id.iv_close, R.id.tv_show})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_show:
                Intent intent = new Intent(v.getContext(), CommonActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("extra_Integer", 1);
                bundle.putSerializable("fragment", HtmlFragment.class);
                intent.putExtras(bundle);
                v.getContext().startActivity(intent);
                break;
        }

    }
}
