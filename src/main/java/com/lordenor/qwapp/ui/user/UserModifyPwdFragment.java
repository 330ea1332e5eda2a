/*
 * Changes the signed-in user's password. onClick checks in turn that the old password and both new
 * entries are non-empty and that the two new entries match, then sends the old and new password
 * through modifyData. On success the server's message is shown and the activity is closed; only
 * the success callback is set here.
 */
package com.lordenor.qwapp.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base._BaseFragment;
import com.lordenor.qwapp.network.LoadData;
import com.lordenor.qwapp.network.LoadData.Api;
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;

public class UserModifyPwdFragment extends _BaseFragment {

    /**
     * Set up in onCreateView and used by onClick, so the view must exist before a submit.
     */
    private LoadData<Void> modifyData;
    @BindView(R.id.edt_oldPwd)
    public EditText oldPwdEdt;
    @BindView(R.id.edt_newPwd)
    public EditText newPwd1Edt;
    @BindView(R.id.edt_newPwd2)
    public EditText newPwd2Edt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_user_modify_pwd, container, false);
        ButterKnife.bind(this, rootView);
        
        modifyData = new LoadData<>(Api.修改用户密码,UserModifyPwdFragment.this);
        modifyData._setOnLoadingListener(new SimpleLoadListener<Void>() {

            @Override
            public void onLoadComplete(Api api, HttpRequest<Object> request, HttpResult<Void> t) {
                _showToast(t.getMessage());
                // Closes the hosting activity right after showing the server message.
                getActivity().finish();
            }
        });
        return rootView;
    }

    @OnClick(R.id.tv_titleBar_right)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_titleBar_right:
                String oldPwd = oldPwdEdt.getText().toString();
                // Checks stop at the first failure, in order: old password, new password, repeat,
                // then equality; no length rule is applied, unlike the login form.
                if (TextUtils.isEmpty(oldPwd)) {
                    _showToast("原始密码不能为空");
                    break;
                }
                String newPwd = newPwd1Edt.getText().toString();
                if (TextUtils.isEmpty(newPwd)) {
                    _showToast("新密码不能为空");
                    break;
                }
                String newPwd2 = newPwd2Edt.getText().toString();
                if (TextUtils.isEmpty(newPwd2)) {
                    _showToast("再次输入新密码不能为空");
                    break;
                }
                // Exact comparison with no trimming, so "abc" and "abc " count as different.
                if (!newPwd.equals(newPwd2)) {
                    _showToast("两次新密码不一致");
                    break;
                }
                modifyData._loadData(oldPwd, newPwd);
                break;

            default:
                break;
        }
    }
}
