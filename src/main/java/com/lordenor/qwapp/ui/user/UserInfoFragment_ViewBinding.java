/*
 * Connects UserInfoFragment's view fields and click handlers to views in its inflated layout, and
 * releases them again. The constructor looks up each required view by id and assigns it to the
 * fragment's field. It also attaches a debouncing listener to eight clickable views that forwards
 * to onClick, onSelectClick or onHeadClick. Each clickable view is kept in its own field so unbind
 * can detach its listener. unbind may run once; a second call throws IllegalStateException.
 */
package com.lordenor.qwapp.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvotra.chunxiao.R;
import com.lordenor.qwapp.widget.SimpleImageView;

public class UserInfoFragment_ViewBinding implements Unbinder {

    /**
     * Holds the fragment until unbind. A null value marks the bindings as already cleared.
     */
    private UserInfoFragment target;
    /**
     * These fields keep the clickable views so unbind can remove their listeners without looking
     * them up again.
     */
    private View view2131755313;
    private View view2131755305;
    private View view2131755311;
    private View view2131755301;
    private View view2131755309;
    private View view2131755303;
    private View view2131755307;
    private View view2131755300;

    @UiThread
    public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {

        this.target = target;

        // Utils.findRequiredViewAsType fails with an error naming the quoted field if the id is
        // missing from source. It also checks the view against the given class, so layout changes
        // must keep these ids and types.
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'nameTv'", TextView.class);
        target.sexTv = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.tv_sex, "field 'sexTv'", TextView.class);
        target.birthdayTv = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.tv_birthday, "field 'birthdayTv'", TextView.class);
        target.sexualTv = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.tv_sexual, "field 'sexualTv'", TextView.class);
        target.marriageTv = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.tv_marriage, "field 'marriageTv'", TextView.class);
        target.headImg = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.iv_head, "field 'headImg'", SimpleImageView.class);
        target.bindPhoneTv = Utils.findRequiredViewAsType(source, com.lordenor.qwapp.R.id.tv_bindPhone, "field 'bindPhoneTv'", TextView.class);
        // A single local is reused for every clickable view before it is stored in its own field.
        View view;
        // tv_modify, layout_birthday and layout_bindPhone all call onClick, which tells them apart
        // by view id.
        view = Utils.findRequiredView(source, com.lordenor.qwapp.R.id.tv_modify, "method 'onClick'");
        view2131755313 = view;
        // DebouncingOnClickListener drops a second click that arrives right after the first, so a
        // quick double tap does not open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.lordenor.qwapp.R.id.layout_birthday, "method 'onClick'");
        view2131755305 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.lordenor.qwapp.R.id.layout_bindPhone, "method 'onClick'");
        view2131755311 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The name, marriage, sex and sexual rows all share onSelectClick, which builds a dialog
        // according to the id.
        view = Utils.findRequiredView(source, com.lordenor.qwapp.R.id.layout_name, "method 'onSelectClick'");
        view2131755301 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.lordenor.qwapp.R.id.layout_marriage, "method 'onSelectClick'");
        view2131755309 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.lordenor.qwapp.R.id.layout_sex, "method 'onSelectClick'");
        view2131755303 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.lordenor.qwapp.R.id.layout_sexual, "method 'onSelectClick'");
        view2131755307 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectClick(p0);
            }
        });
        // Only the avatar row calls onHeadClick.
        view = Utils.findRequiredView(source, com.lordenor.qwapp.R.id.layout_head, "method 'onHeadClick'");
        view2131755300 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHeadClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {

        // The field is cleared before the views are released, so a repeated call finds null and
        // throws instead of hitting the already-null view fields.
        UserInfoFragment target = this.target;

        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Drops the fragment's references to the view tree so its views are not kept alive through
        // these fields.
        target.nameTv = null;
        target.sexTv = null;
        target.birthdayTv = null;
        target.sexualTv = null;
        target.marriageTv = null;
        target.headImg = null;
        target.bindPhoneTv = null;

        // Each listener is removed because it holds the fragment; then the stored view reference
        // is dropped.
        view2131755313.setOnClickListener(null);
        view2131755313 = null;
        view2131755305.setOnClickListener(null);
        view2131755305 = null;
        view2131755311.setOnClickListener(null);
        view2131755311 = null;
        view2131755301.setOnClickListener(null);
        view2131755301 = null;
        view2131755309.setOnClickListener(null);
        view2131755309 = null;
        view2131755303.setOnClickListener(null);
        view2131755303 = null;
        view2131755307.setOnClickListener(null);
        view2131755307 = null;
        view2131755300.setOnClickListener(null);
        view2131755300 = null;
    }
}
