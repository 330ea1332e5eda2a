/*
 * A bottom-anchored dialog of actions for a forum topic: share to WeChat or QQ through
 * OnekeyShare, report, return to the main screen, or close. The constructor keeps the topic entity
 * and binds the action views with ButterKnife. onCLick is the single click handler for all actions
 * and reads the entity to build the share. show() widens the window after it appears.
 */
package com.lordenor.qwapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.constant.Canstants;
import com.lordenor.qwapp.entity.BBSDetailEntity;
import com.lordenor.qwapp.ui.home.MainActivity;
import com.selsaza.core.utils._Views;

public class BBSMoreDialog extends Dialog {
    public BBSMoreDialog(@NonNull Context context,BBSDetailEntity entity) {
        // Gravity and the content view are set before ButterKnife.bind, because binding looks up
        // the views in that content view.
        super(context, R.style.lib_dialog_NoTitle);
        this.entity=entity;
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_bbs_more);
        ButterKnife.bind(this);
        if (TextUtils.isEmpty("")){
            qqV.setVisibility(View.GONE);
            weixinV.setVisibility(View.GONE);
        }else{
            if ("0".equals(Canstants.APP_ID_QQ)){
                qqV.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(Canstants.APP_ID_WERXIN)){
                weixinV.setVisibility(View.GONE);
            }
        }
    }
    @BindView(R.id.tv_weixin)
    View weixinV;
    @BindView(R.id.tv_qq)
    View qqV;
    BBSDetailEntity entity;

    @OnClick({R.id.tv_weixin,R.id.tv_qq,R.id.tv_jubao,R.id.tv_return,com.solvotra.chunxiao.R.id.tv_close})
    public void onCLick(View view){
        switch (view.getId()){
            case R.id.tv_weixin:
            case R.id.tv_qq:
                StringBuffer shareUrl=new StringBuffer("http://bbs.example/community/topic/");
                // The share link is built from the topic id; it serves as the title URL and is
                // also appended to the share text.
                shareUrl.append(entity.id).append(".html");

                // 通过OneKeyShare实现对平台的选择
                OnekeyShare oks = new OnekeyShare();
                String url=shareUrl.toString();
                oks.setTitleUrl(url);
                // Only the first picture is shared, and only when the topic has at least one.
                if (entity.pictures!=null&&entity.pictures.size()>0){
                    oks.setImageUrl(entity.pictures.get(0).image);
                }

                oks.setText(entity.title+url);

                oks.setTitle(entity.title);

                // The tapped item decides which platform is passed to OnekeyShare.
                switch (view.getId()){
                    case R.id.tv_weixin:
                        oks.setPlatform(Wechat.NAME);
                        break;
                    case R.id.tv_qq:
                        oks.setPlatform(QQ.NAME);
                        break;
                }

                // 启动分享GUI
                oks.show(view.getContext());
                break;
            case R.id.tv_jubao:
                jubao();
                dismiss();
                break;
            case R.id.tv_return:
                dismiss();
                // The dialog is dismissed first; FLAG_ACTIVITY_CLEAR_TOP brings an existing
                // MainActivity to the top and closes the activities above it, and extra_Integer 0
                // is passed along.
                view.getContext().startActivity(new Intent(view.getContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("extra_Integer",0));
                break;
            case com.solvotra.chunxiao.R.id.tv_close:
                dismiss();
                break;
        }
    }

    public void jubao(){

    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show(), once the window is showing, so the window takes the width
        // _Views.getWidth returns for the context.
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        lp.width= _Views.getWidth(getContext());
        getWindow().setAttributes(lp);
    }
}
