/*
 * Gives the app's fragments shared helpers: status bar colouring once the view exists, Fresco
 * image loading, navigation through NavUtils, a progress dialog and a big toast that are created
 * on first use and then reused, and full-size overlays for loading and network errors placed
 * inside a container the caller passes in. showLoading records the overlay and its container in
 * two fields that hideLoading reads later, so the two calls work as a pair. Formatting helpers
 * turn second-based timestamps and prices into display strings. When the inherited isActivity flag
 * is set, onResume and onPause report to Baidu statistics.
 */
package com.lordenor.qwapp.base;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.githang.statusbar.StatusBarCompat;
import com.solvotra.qwbaseres.R;
import com.lordenor.qwapp.manager.UserManager;
import com.lordenor.qwapp.util.NavUtils;
import com.lordenor.qwapp.widget.CustomToast;
import com.lordenor.qwapp.widget.SimpleImageView;
import com.lordenor.qwapp.widget.dialog.CustomProgressDialog;
import com.selsaza.core.helper.Lib_TimerHelper;
import com.selsaza.core.utils._Views;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class _BaseFragment extends BaseFragment {

    public CustomProgressDialog customProgressDialog;
    CustomToast                 customToast;
    private View                loadingView;
    private ViewGroup           rootView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass setup, so every subclass view gets the shared status bar
        // colour without doing anything itself.
        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.status_bar_color));
    }

    public void _displaySimpleFrescoImage(String url, SimpleImageView iv) {
        // Delegates with no extra handling, so both methods behave the same way.
        _displayFrescoImage(url, iv);
    }

    public void _displayFrescoImage(String url, SimpleImageView iv) {
        // Does nothing when the fragment is detached or the URL is null or empty, so the view
        // keeps whatever it showed before.
        if (getActivity() != null && !TextUtils.isEmpty(url)) {
            // Turning on animation autoplay makes animated images start by themselves once they
            // load.
            DraweeController draweeController = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(url)).setAutoPlayAnimations(true).build();
            iv.setController(draweeController);
        }
    }

    /**
     * 跳转fragment
     *
     * @param cls
     * @param bundle
     */
    public void startActivityForFragment(Class<? extends Fragment> cls, Bundle bundle) {
        NavUtils.startActivityForFragment(getContext(), cls, bundle);
    }

    /**
     * 跳转fragment 返回结果
     *
     * @param cls
     * @param bundle
     */
    public void startActivityForFragmentForResult(Class<? extends Fragment> cls, Bundle bundle, int requestCode) {
        NavUtils.startFragmentForFragmentForResult(this, cls, bundle, requestCode);
    }

    /**
     * 跳转activity
     *
     * @param cls
     * @param bundle
     */
    public void startForActivity(Class<? extends Activity> cls, Bundle bundle) {
        NavUtils.startForActivity(getContext(), cls, bundle);
    }

    public void showProgressDialog(boolean cancelable) {
        if (getActivity() != null) {
            // The dialog is built only once, so the cancelable flag from the first call stays in
            // force for all later calls.
            if (customProgressDialog == null) {
                customProgressDialog = new CustomProgressDialog(getActivity(), cancelable);
            }
            // Checking isShowing means repeated calls do not stack a second show on a dialog that
            // is already visible.
            if (!customProgressDialog.isShowing()) {
                customProgressDialog.show();
            }
        }
    }

    public void dismissDialog() {
        // Safe to call before any dialog has been shown, because the field stays null until
        // showProgressDialog creates it.
        if (customProgressDialog != null) {
            customProgressDialog.dismissProgress();
        }
    }

    public void _showToastForBig(CustomToast.ToastStyle style, String message) {
        if (getActivity() != null && !TextUtils.isEmpty(message)) {
            // One toast instance is created on first use and reused for every later message.
            if (customToast == null) {
                customToast = new CustomToast(getActivity());
            }
            customToast.showToast(style, message);
        }
    }

    public void showNetWorkError(View rootView, final View.OnClickListener clickListener) {
        // A root that is not a ViewGroup cannot hold children, so in that case no error view
        // appears.
        if (rootView instanceof ViewGroup) {
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // The layout is inflated without a parent and sized with explicit MATCH_PARENT params,
            // so the overlay fills the container it is added to.
            final View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_network_error, null);
            errorView.setLayoutParams(lp);
            final ViewGroup view = (ViewGroup) rootView;
            view.addView(errorView);
            errorView.findViewById(R.id.btn_reLoad).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's listener runs before the overlay is removed, and the listener
                    // must be non-null or the click throws.
                    clickListener.onClick(v);
                    view.removeView(errorView);
                }
            });
        }
    }

    public void showLoading(View view) {
        if (view != null && view instanceof ViewGroup) {
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // Each call overwrites loadingView and rootView, so hideLoading can remove only the
            // overlay added most recently.
            loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_network_loading, null);
            loadingView.setLayoutParams(lp);
            rootView = (ViewGroup) view;
            rootView.addView(loadingView);
        }
    }

    public void hideLoading() {
        // Does nothing if showLoading was never called or was given a view that is not a
        // ViewGroup.
        if (loadingView != null && rootView != null) {
            rootView.removeView(loadingView);
        }

    }

    public boolean _isUserLogin() {
        return UserManager.getInstance().isLogin();
    }

    public String _toDateString(String timestamp) {
        // Expects seconds; appending "000" turns them into milliseconds, so "1500000000" becomes
        // 1500000000000. Formatting uses the device's default time zone, and input that is not
        // numeric throws NumberFormatException.
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date(Long.parseLong(timestamp + "000")));
    }

    public String _toPrice(double doubleValue) {
        // Shows at most two decimals and drops trailing zeros: 12.5 gives "12.5", 3.456 gives
        // "3.46" and 7.0 gives "7".
        return new DecimalFormat("0.##").format(doubleValue);
    }

    public String _toPrice(String doubleValue) {
        // If parsing fails, whether from non-numeric text such as "abc" or from null, the
        // exception is swallowed and the input comes back unchanged.
        try {
            double doubleV = Double.parseDouble(doubleValue);
            doubleValue = new DecimalFormat("0.##").format(doubleV);
        } catch (Exception e) {
        }
        return doubleValue;
    }

    public int getScreenWidth() {
        return _Views.getWidth(this.getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same flag guards both onResume and onPause, so each resume report gets a matching
        // pause report.
        if (isActivity) {
            StatService.onResume(this);          //加入百度统计
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isActivity) {
            StatService.onPause(this);
        }
    }

    public void _setAutoPlayForAlways(Runnable runnable, long time) {
        // Every call creates and starts a new helper. The two timer methods differ only in the
        // final boolean passed to it.
        new Lib_TimerHelper(runnable, time, this, false).start();
    }

    public void _setAutoPlayForResume(Runnable runnable, long time) {
        new Lib_TimerHelper(runnable, time, this, true).start();
    }

}
