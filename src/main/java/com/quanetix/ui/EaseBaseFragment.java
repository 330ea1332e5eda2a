/*
 * Base fragment that gives subclasses shared helpers for the soft keyboard, short toasts and one
 * reusable progress dialog. The input method manager is fetched once the host activity exists.
 * Whichever progress method runs first creates the dialog, and the same dialog is reused after
 * that. Pausing the fragment dismisses it.
 */
package com.quanetix.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public abstract class EaseBaseFragment extends Fragment {

    protected InputMethodManager inputMethodManager;
    protected ProgressDialog progressDialog;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here rather than in the constructor because getActivity() needs the fragment
        // attached. Both keyboard helpers use this field, so they must not run before this point.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    protected void hideKeyboard(View v) {

        // Skips the call when the window's input mode is already the hidden state, and also when
        // nothing in the activity has focus.
        if(getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null && inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    protected void showKeyboard() {
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            if(getActivity().getCurrentFocus() != null) {
               inputMethodManager.showSoftInput(getActivity().getCurrentFocus(), InputMethodManager.SHOW_FORCED);
            }
        }
    }

    protected void showToast(String msg) {
        if(msg != null){
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause keeps the dialog from staying up after the fragment leaves the
        // foreground. showProgress can show the same instance again later.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    //显示进度条提示
    protected void showProgress(String msg) {
        if (progressDialog == null) {
            // Indeterminate and cancelable by the back key; the next line makes touches outside it
            // do nothing.
            progressDialog = ProgressDialog.show(getActivity(), null, msg, true, true);
            progressDialog.setCanceledOnTouchOutside(false);
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    //加载中提示(重新编辑文字)
    protected void updateProgressMsg(String msg) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(getActivity(), null, msg, true, true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
    }

    //隐藏进度提示框
    protected void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
