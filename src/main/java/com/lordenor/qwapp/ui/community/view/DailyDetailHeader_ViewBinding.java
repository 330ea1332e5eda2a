/*
 * Binds the seven header views of DailyDetailHeader by id and clears them again, in ButterKnife's
 * Unbinder form. The constructor looks up each view in source and casts it to the field's type.
 * unbind nulls the same fields and drops the target, so a second unbind throws.
 */
package com.lordenor.qwapp.ui.community.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;
import com.lordenor.qwapp.R;
import com.lordenor.qwapp.widget.SimpleImageView;

public class DailyDetailHeader_ViewBinding implements Unbinder {
    private DailyDetailHeader target;

    @UiThread
    public DailyDetailHeader_ViewBinding(DailyDetailHeader target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing from source or has a different type;
        // the quoted field name is used in that error message.
        target.contentWebView = Utils.findRequiredViewAsType(source, R.id.webview_daily_detail, "field 'contentWebView'", WebView.class);
        target.topDetailImg = Utils.findRequiredViewAsType(source, R.id.img_top_detail, "field 'topDetailImg'", SimpleImageView.class);
        target.userHeaderImg = Utils.findRequiredViewAsType(source, R.id.img_user_header, "field 'userHeaderImg'", SimpleImageView.class);
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'userNameTv'", TextView.class);
        target.contentTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'contentTimeTv'", TextView.class);
        target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'topTitleTv'", TextView.class);
        target.commentTv = Utils.findRequiredViewAsType(source, R.id.tv_comment_number, "field 'commentTv'", TextView.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        DailyDetailHeader target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the view fields, so any later unbind fails at the check above rather than
        // touching the header again.
        this.target = null;

        target.contentWebView = null;
        target.topDetailImg = null;
        target.userHeaderImg = null;
        target.userNameTv = null;
        target.contentTimeTv = null;
        target.topTitleTv = null;
        target.commentTv = null;
    }
}
