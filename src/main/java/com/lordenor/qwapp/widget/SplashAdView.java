/*
 * Fills a given container with a splash advert. The layout shows an image loaded from a URL, a
 * text label picked from the app's package name and the app's launcher icon. A click on the image
 * calls the listener passed to showAdView. The static helpers do not use the SplashAdView
 * instance.
 */
package com.lordenor.qwapp.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenor.qwapp.R;
import com.lordenor.qwapp.constant.Canstants;

public class SplashAdView extends FrameLayout {

    public SplashActionListener listener;

    public SplashAdView(Context context) {
        super(context);
    }

    /**
     * If parentView is null, the method returns before inflating anything. The layout params of
     * -1, -1 are MATCH_PARENT, so the advert covers the whole container, which is then made
     * visible.
     */
    public static void showAdView(Activity activity,ViewGroup parentView,String imgUrl, SplashActionListener listener) {
        if (parentView == null) return;
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(-1,-1);
        View splashView = LayoutInflater.from(activity).inflate(R.layout.fragment_splash_ad, null);
        SimpleImageView simpleImageView = (SimpleImageView) splashView.findViewById(R.id.img_ad);
        simpleImageView.setImageURI(imgUrl);

        TextView labelTv = (TextView) splashView.findViewById(R.id.tv_label);
        // The package name is turned into an enum value, and each listed value sets a fixed label.
        // Any value not listed falls to the default, which sets an empty label.
        switch (Canstants.PACKAGE_NAME.toPackageName(activity.getPackageName())) {
            case 小草情趣:
                labelTv.setText("小草情趣");
                break;
            case 欢爱:
                labelTv.setText("欢爱");
                break;
            case 趣网:
                labelTv.setText("趣网");
                break;
            case 风月:
                labelTv.setText("风月");
                break;
            case 枕边:
                labelTv.setText("枕边");
                break;
            case 玩物:
                labelTv.setText("玩物");
                break;
            case 大象商城:
                labelTv.setText("大象");
                break;
            case 含羞草:
                labelTv.setText("含羞草");
                break;
            case 鱼水:
                labelTv.setText("鱼水");
                break;
            case 啪趣:
                labelTv.setText("啪趣");
                break;
            case 有蜜:
                labelTv.setText("有蜜");
                break;
            case 就要情趣:
                labelTv.setText("91情趣商城");
                break;
            case 甜心商城:
                labelTv.setText("甜心");
                break;
            case 礼包版:
                labelTv.setText("");
                break;
            case 秘密花园:
                labelTv.setText("秘密花园");
                break;
            case 春色商城:
                labelTv.setText("春色");
                break;
            case 春潮:
                labelTv.setText("春潮");
                break;
            default:
                labelTv.setText("");
        }

        ImageView iconImg = (ImageView) splashView.findViewById(R.id.iv_icon);
        Drawable appIcon = getAppIcon(activity);
        // If getAppIcon returns null, the icon the layout already has stays in place.
        if (appIcon != null)
            iconImg.setImageDrawable(appIcon);

        simpleImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes image clicks do nothing.
                if (listener != null)
                    listener.onImageClick();
            }
        });
        parentView.addView(splashView, param);
        parentView.setVisibility(VISIBLE);
    }



    /**
     * Loads the launcher icon of the calling app's own package. If the package lookup throws
     * NameNotFoundException, it returns null after printing the stack trace.
     */
    public static Drawable getAppIcon(Context context){
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            Drawable icon = applicationInfo.loadIcon(pm);
            return icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }


    public void setListener(SplashActionListener listener) {
        this.listener = listener;
    }

    public interface SplashActionListener {
        void onImageClick();
    }
}
