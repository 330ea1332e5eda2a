/*
 * Activity base that reports resume and pause to JPush after the platform callbacks run. It also
 * adds a lazily built progress dialog, shown only while the activity is not finishing and keeping
 * the iscancel value of its first call. A single CustomToast is created on first use and reused
 * for the big toasts.
 */
package com.lordenor.qwapp.base;

import cn.jpush.android.api.JPushInterface;

import com.lordenor.qwapp.widget.CustomToast;
import com.lordenor.qwapp.widget.dialog.CustomProgressDialog;

public abstract class _BaseActivity extends BaseActivity  {
	public CustomProgressDialog customProgressDialog;
	private CustomToast customToast;

	@Override public void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	@Override protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}


	public void showProgressDialog(boolean iscancel) {
		if (!isFinishing()) {
			if (customProgressDialog == null) {
				customProgressDialog = new CustomProgressDialog(this, iscancel);
			}
			if (!customProgressDialog.isShowing()) {
				customProgressDialog.show();
			}
		}
	}

	public void dismissDialog() {
		if (customProgressDialog != null) {
			customProgressDialog.dismissProgress();
		}
	}

	/**
	 * 弹出自定义Toast
	 */
	public void _showToastForBig(CustomToast.ToastStyle style, String msg) {
		if (customToast == null) {
			customToast = new CustomToast(this);
		}
		customToast.showToast(style, msg);
	}
}
