/*
 * Resets the user's password from two matching entries. The phone and verification code come from
 * the arguments array "extra_Strings". Submitting sends phone, new password and code to the reset
 * API. On success the host activity ends with RESULT_OK.
 */
package com.lordenor.qwapp.ui.user;

import android.app.Activity;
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
import com.lordenor.qwapp.network.SimpleLoadListener;
import com.lordenor.qwapp.widget.CustomToast;
import com.selsaza.core.network.HttpRequest;
import com.selsaza.core.network.HttpResult;

/**
 * description:重置密码
 */
public class ResetPswFragment extends _BaseFragment {

	/**
	 * Filled in onCreateView from indexes 0 and 1 of "extra_Strings", so that array must hold at
	 * least two entries.
	 */
	String phone,code;

	@BindView(R.id.edt_newPwd)
	public EditText pwd1Edt;

	@BindView(R.id.edt_newPwd2)
	public EditText pwd2Edt;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_reset_pwd, container, false);
		ButterKnife.bind(this, rootView);

		String[] st = getArguments().getStringArray("extra_Strings");
		phone = st[0];
		code = st[1];
		return rootView;
	}

	@OnClick(R.id.tv_submit)
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_submit:
				String pwd1 = pwd1Edt.getText().toString();
				// The checks run in order: first entry empty, second entry empty, then mismatch.
				// Each failure shows a warning and stops before any request is sent.
				if (TextUtils.isEmpty(pwd1)) {
					_showToastForBig(CustomToast.ToastStyle.Warn, "请输入新密码");
					return;
				}

				String pwd2 = pwd2Edt.getText().toString();
				if (TextUtils.isEmpty(pwd2)) {
					_showToastForBig(CustomToast.ToastStyle.Warn, "请再次输入新密码");
					return;
				}
				if (!pwd1.equals(pwd2)) {
					_showToastForBig(CustomToast.ToastStyle.Warn, "两次密码不一致");
					return;
				}

				// The loader and its listener are created on the first valid submit and reused on
				// later submits.
				if (resetData == null) {
					resetData = new LoadData<>(LoadData.Api.用户重置密码, this);
					resetData._setOnLoadingListener(new SimpleLoadListener<Void>() {
						@Override
						public void onLoadError(LoadData.Api api, HttpRequest<Object> lib_httpRequest, HttpResult<Void> t, boolean isApiError, String errorMessage) {
							_showToastForBig(CustomToast.ToastStyle.Error, errorMessage);
						}

						@Override
						public void onLoadComplete(LoadData.Api api, HttpRequest<Object> lib_httpRequest, HttpResult<Void> t) {
							// Shows the server's message, then finishes the host activity with
							// RESULT_OK.
							_showToastForBig(CustomToast.ToastStyle.Success, t.getMessage());
							getActivity().setResult(Activity.RESULT_OK);
							getActivity().finish();
						}
					});

				}
				resetData._loadData(phone, pwd1, code);
				break;
		}
	}

	LoadData<Void> resetData;
}
