/*
 * A four-digit privacy password screen. Each change to the hidden EditText shows one red dot per
 * entered character. On the fourth digit, the stored password decides the flow. With none stored,
 * a two-entry setup saves the password when both entries match. With one stored and extra_boolean
 * true, a match finishes with RESULT_OK. Otherwise a match deletes the stored password. Wrong
 * entries turn the hint red, clear the field and vibrate for 300 ms.
 */
package com.lordenor.qwapp.ui.user;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.lordenor.qwapp.manager.PreferenceManager.PreKey;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐私保护模块
 * <p>
 * 密码设置和取消都通过这个Fragment
 */
public class UserPrivacyFragment extends _BaseFragment {


    @BindView(R.id.img_redpoint1)
    public ImageView redpoint1Img;

    @BindView(R.id.img_redpoint2)
    public ImageView redpoint2Img;

    @BindView(R.id.img_redpoint3)
    public ImageView redpoint3Img;

    @BindView(R.id.img_redpoint4)
    public ImageView redpoint4Img;

    @BindView(R.id.edt_privacy)
    public EditText hideEdt;

    @BindView(R.id.tv_privacy_information)
    public TextView information;
    @BindView(R.id.tv_titleBar_title)
    public TextView mTitleTv;

    /**
     * Holds the first setup entry until the second one is compared. It is reset to null on a
     * mismatch.
     */
    private String password;
    /**
     * True while setup waits for its first entry. It flips back to true when the two entries
     * differ.
     */
    private boolean isFirst = true;
    private Vibrator vibrator;
    private View rootview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initData, because initData reads the dot images and attaches the
        // text watcher.
        rootview = inflater.inflate(R.layout.fragment_privacy, container, false);
        ButterKnife.bind(this, rootview);
        initData();
        return rootview;
    }

    private void initData() {
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // The list order follows the digit positions. Dot i is visible when at least i+1
        // characters are entered.
        final List<ImageView> redpointList = new ArrayList<ImageView>();
        redpointList.add(redpoint1Img);
        redpointList.add(redpoint2Img);
        redpointList.add(redpoint3Img);
        redpointList.add(redpoint4Img);

        boolean isstart = getArguments().getBoolean(
                "extra_boolean");
        // The title is set only when not started in unlock mode; in unlock mode the layout's own
        // title remains.
        if (!isstart)
            mTitleTv.setText("隐私保护");
        hideEdt.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Receives the whole current text, so dots are recomputed from its length on every
                // change. This includes the setText(null) calls below, which arrive here with
                // length 0.
                setPassword(redpointList, s);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The soft keyboard is forced visible while resumed and hidden again in onPause.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        hideEdt.requestFocus();
        hideEdt.setFocusable(true);
        hideEdt.setFocusableInTouchMode(true);

    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void setPassword(List<ImageView> redpointlist, CharSequence s) {

        // Only lengths 0 to 4 update the dots. Example: length 2 shows dots 0 and 1 and hides dots
        // 3 and 2.
        switch (s.length()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                //赋值
                for (int i = 0; i < s.length(); i++) {
                    redpointlist.get(i).setVisibility(View.VISIBLE);
                }
                //赋空
                for (int i = redpointlist.size() - 1; i >= s.length(); i--) {
                    redpointlist.get(i).setVisibility(View.GONE);

                }
                break;


        }

        // Only an exact length of 4 triggers a check. An empty stored value means setup, and
        // extra_boolean then picks unlock versus removal.
        if (s.length() == 4) {
            //判断是不是设置隐私密码！
            String password = PreferenceManager.getString(PreKey.s隐私密码, null);
            if (TextUtils.isEmpty(password))
                setPrivacyOn(s);
            else {
                // 判断从哪里进入
                boolean isstart = getArguments().getBoolean(
                        "extra_boolean");
                if (isstart)
                    firstStart(s);
                else
                    setPrivacyOff(s);
            }
        }
    }

    /**
     * 从上一个页面启动时，输入四位密码，相同即可启动，如果不同振动一次
     */
    private void firstStart(CharSequence s) {
        String password = PreferenceManager.getString(PreKey.s隐私密码, null);
        if (password.equals(s.toString())) {

            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        } else {
            //输入密码错误 振动一次
            information.setTextColor(Color.RED);
            information.setText(R.string.privacy_cancle_error);

            // Clearing the field re-enters onTextChanged with empty text, which hides all dots so
            // the user can retry.
            hideEdt.setText(null);
            vibrator.vibrate(300);
        }
    }

    private void setPrivacyOff(CharSequence s) {
        String password = PreferenceManager.getString(PreKey.s隐私密码, null);
        if (password.equals(s.toString())) {
            _showToast(getString(R.string.privacy_cancle));
            //清除原有的密码
            PreferenceManager.putString(PreKey.s隐私密码, null);
            if (getActivity() != null)
                getActivity().finish();
        } else {
            //输入密码错误 振动一次
            information.setTextColor(Color.RED);
            information.setText(R.string.privacy_cancle_error);

            hideEdt.setText(null);
            vibrator.vibrate(300);
        }
    }

    private void setPrivacyOn(CharSequence s) {
        //判断是首次输入还是第二次输入
        if (isFirst) {
            isFirst = false;
            password = s.toString();
            information.setTextColor(Color.BLACK);
            information.setText(R.string.privacy_information2);

            hideEdt.setText(null);
        } else {
            //密码不为空
            if (!TextUtils.isEmpty(password) && password.equals(s.toString())) {
                _showToast(getString(R.string.privacy_ok));
                PreferenceManager.putString(PreKey.s隐私密码, password);

                if (getActivity() != null)
                    getActivity().finish();
            } else {
                information.setTextColor(Color.RED);
                information.setText(R.string.privacy_notsame);
                isFirst = true;
                password = null;

                hideEdt.setText(null);
                vibrator.vibrate(300);
            }
        }
    }

}
