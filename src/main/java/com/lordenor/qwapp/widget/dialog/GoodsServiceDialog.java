package com.lordenor.qwapp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;

import com.lordenor.qwapp.R;
import com.selsaza.core.utils._Views;

/**
 * Full-width bottom sheet that shows a fixed service layout and closes from its close button.
 */
public class GoodsServiceDialog extends Dialog {

    public GoodsServiceDialog(@NonNull Context context) {
        super(context, R.style.lib_dialog_NoTitle);
        setContentView(R.layout.dialog_goods_service);
        getWindow().getAttributes().width = _Views.getWidth(getContext());
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().windowAnimations = R.style.bottom_dialog_anim;
    }

    @Override
    public void show() {
        // The close handler is bound on each show before the dialog appears.
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        super.show();
    }
}
