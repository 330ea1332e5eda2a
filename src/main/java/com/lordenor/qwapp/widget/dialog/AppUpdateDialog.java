/*
 * Shows an app upgrade prompt built from a VersionEntity and runs the APK download through
 * Lib_DownloadHelper. The constructor registers the dialog as a download listener and removes it
 * when the hosting activity is destroyed. init then inflates the layout once and wires the buttons
 * by upgrade mode. The download callbacks swap the button row for a progress row while a download
 * tagged "apk" runs, and on completion they fire an install intent for the downloaded file.
 */
package com.lordenor.qwapp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.base.BaseActivity;
import com.lordenor.qwapp.entity.VersionEntity;
import com.lordenor.qwapp.manager.PreferenceManager;
import com.selsaza.core.helper.Lib_DownloadHelper;
import com.selsaza.core.imp.OnCycleListenerImp;
import com.selsaza.core.utils._Views;

import java.io.File;

public class AppUpdateDialog extends Dialog implements Lib_DownloadHelper.OnDownloadListener {

    private TextView mDialogTextView;
    private SeekBar seekBar;
    private TextView progressTV;
    private View progressView, btnView;
    private Lib_DownloadHelper helper;
    /**
     * Kept for onComplete, which starts the installer from it with FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;

    public AppUpdateDialog(Context context) {
        super(context, R.style.lib_dialog_NoTitle);
        this.context = context;

        helper = new Lib_DownloadHelper();
        helper._openNotification(context);
        // Registration is static on Lib_DownloadHelper, so callbacks can arrive for other
        // downloads too, which is why each callback below filters on the tag.
        Lib_DownloadHelper._registerDownloadListener(this);
        ((BaseActivity) context)._addOnCycleListener(new OnCycleListenerImp() {
            @Override
            public void onDestroy() {
                Lib_DownloadHelper._unregisterDownloadListener(AppUpdateDialog.this);
            }
        });

    }

    public void init(final VersionEntity entity) {
        // mDialogTextView doubles as the built-once flag, so later init calls keep the first
        // entity's text and listeners.
        if (mDialogTextView == null) {
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_app_update, null, false);
            TextView versionTV = (TextView) dialogView.findViewById(R.id.tv_version);
            TextView messageTV = (TextView) dialogView.findViewById(com.solvotra.chunxiao.R.id.tv_message);
            btnView = dialogView.findViewById(R.id.layout_btn);
            progressView = dialogView.findViewById(R.id.layout_progress);
            seekBar = (SeekBar) dialogView.findViewById(R.id.seekBar);
            progressTV = (TextView) dialogView.findViewById(R.id.tv_progress);

            versionTV.setText("V" + entity.version + "邀您升级");
            messageTV.setText(entity.upgrade_msg);
            messageTV.setMovementMethod(ScrollingMovementMethod.getInstance());
            // Width is four fifths of the value from _Views.getWidth, e.g. 1080 gives 864; height
            // wraps the content.
            setContentView(dialogView, new ViewGroup.LayoutParams(_Views.getWidth(getContext()) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT));
            mDialogTextView = (TextView) dialogView.findViewById(R.id.btn_true);
            // "must" leaves only the confirm button and blocks back-key cancel; "select" allows
            // back and outside-touch cancel and lets the second button dismiss.
            if ("must".equals(entity.upgrade)) {
                dialogView.findViewById(R.id.btn_false).setVisibility(View.GONE);
                setCancelable(false);
            } else if ("select".equals(entity.upgrade)) {
                setCancelable(true);
                setCanceledOnTouchOutside(true);
                dialogView.findViewById(R.id.btn_false).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            } else {
                // Any other upgrade value returns before the confirm button gets a listener, and
                // because mDialogTextView is already set, a later init will not retry.
                return;
            }
            // The tag "apk" is what the callbacks match with startsWith; the file is saved as
            // apk.apk under PreferenceManager.cacheFile.
            mDialogTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开始下载下载, 下载显示在 状态 栏上
                    helper.download("apk", entity.android_url, new File(PreferenceManager.cacheFile, "apk.apk").getPath());
                }
            });
        }
    }

    //非APK 下载, 不管
    @Override
    public void onStart(String tag) {
        // Switches to the progress row at 0% when an apk download begins; a dialog that is not
        // showing is left alone.
        if (tag.startsWith("apk")) {
            if (isShowing()) {
                progressView.setVisibility(View.VISIBLE);
                btnView.setVisibility(View.GONE);
                seekBar.setProgress(0);
                progressTV.setText("正在升级...0%");
            }
        }
    }

    @Override
    public void onComplete(String tag, String path) {
        // The installer is launched even if the dialog is no longer showing; only the view reset
        // depends on isShowing.
        if (tag.startsWith("apk")) {
            if (isShowing()) {
                progressView.setVisibility(View.GONE);
                btnView.setVisibility(View.VISIBLE);
                progressTV.setText("立即安装");
            }
            //开始安装APK
            Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            intent.setData(Uri.fromFile(new File(path)));//path是下载完文件路径
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onError(String tag, String path) {
        // On failure the button row comes back, so tapping confirm starts the download again.
        if (tag.startsWith("apk")) {
            if (isShowing()) {
                progressView.setVisibility(View.GONE);
                btnView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onProgress(String tag, int progress) {
        if (tag.startsWith("apk")) {
            if (isShowing()) {
                seekBar.setProgress(progress);
                progressTV.setText("正在升级..." + progress + "%");
                // If onStart was missed while hidden, the first progress callback brings up the
                // progress row instead.
                if (progressView.getVisibility() == View.GONE) {
                    progressView.setVisibility(View.VISIBLE);
                    btnView.setVisibility(View.GONE);
                }
            }
        }
    }
}
