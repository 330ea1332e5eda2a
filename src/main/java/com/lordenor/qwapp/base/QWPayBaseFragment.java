/*
 * Payment fragment with a lazily built progress dialog. The iscancel value of the first call is
 * kept, since the dialog is reused. It is shown only while attached and not already showing.
 */
package com.lordenor.qwapp.base;

import com.lordenor.qwapp.widget.dialog.CustomProgressDialog;

public abstract class QWPayBaseFragment extends PayBaseFragment {
    public CustomProgressDialog customProgressDialog;

    public void showProgressDialog(boolean iscancel) {
        if (getActivity() != null) {
            if (customProgressDialog == null) {
                customProgressDialog = new CustomProgressDialog(getActivity(), iscancel);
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
}
