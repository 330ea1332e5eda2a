/*
 * Dialog sized to four fifths of _Views.getWidth that shows rule lines in a single text view and
 * closes from its close icon.
 */
package com.lordenor.qwapp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvotra.chunxiao.R;
import com.selsaza.core.utils._Views;

import java.util.List;

/**
 * 规则说明
 */

public class RuleDialog extends Dialog {

    @BindView(R.id.tv_message)
    public TextView mMessageTV;

    public RuleDialog(Context context) {
        super(context, com.lordenor.qwapp.R.style.lib_dialog_NoTitle);
        View dialogView = LayoutInflater.from(getContext()).inflate(com.lordenor.qwapp.R.layout.dialog_rule, null, false);
        // The width uses integer math, multiplying before dividing; for example, 1080 gives 864.
        setContentView(dialogView, new ViewGroup.LayoutParams(_Views.getWidth(getContext()) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
        ButterKnife.bind(this);
    }

    public void setData(List<String> listDatas){
        // Cleared first, so repeated calls replace the text rather than add to it. Each entry is
        // followed by a newline, so ["a", "b"] becomes "a\nb\n", and an empty list leaves the view
        // blank.
        mMessageTV.setText("");
        for (int i=0;i<listDatas.size();i++){
            mMessageTV.append(listDatas.get(i));
            mMessageTV.append("\n");
        }
    }

    @OnClick({com.lordenor.qwapp.R.id.iv_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case com.lordenor.qwapp.R.id.iv_close:
                dismiss();
                break;
        }
    }

}
