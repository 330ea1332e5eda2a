/*
 * Shares content either through the ShareSDK one-key panel or directly to a WeChat chat as a
 * mini-program card. One OnekeyShare instance, set up once to hide four platforms, is reused by
 * every panel share, so each call overwrites the settings left by the previous one. The
 * mini-program path compresses the thumbnail as JPEG toward 128 KB before it builds and sends the
 * WeChat request.
 */
package com.lordenor.qwapp.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class ShareManager {

    private OnekeyShare share = new OnekeyShare();

    private ShareManager() {

        //隐藏第三方平台
        share.addHiddenPlatform("Email");
        share.addHiddenPlatform("ShortMessage");
        share.addHiddenPlatform("WechatFavorite");
        share.addHiddenPlatform("TencentWeibo");
    }

    private static class InstanceHolder {
        /**
         * The holder class delays construction until the first getInstance call, and class
         * initialization runs only once even under concurrent calls.
         */
        private static ShareManager instance = new ShareManager();
    }

    public static ShareManager getInstance() {
        return InstanceHolder.instance;
    }


    public void share(Context context, String url, String name,String picurl, String content) {
        share(context, url, name,picurl, content, null);
    }

    public void share(Context context, String url, String name,String picurl, String content, PlatformActionListener listener) {

        share.setTitle(name);
        share.setTitleUrl(url);
        // The text is the name followed directly by the url with no separator; for example, name A
        // and url B give AB.
        share.setText(name + url);
        // A null picurl leaves the image URL from an earlier share in place, because the shared
        // instance is never reset.
        if (null != picurl) {
            share.setImageUrl(picurl);
        }
        share.setUrl(url);
        share.setSite( content );
        share.setSiteUrl(url);
        share.setCallback(listener);
        share.show(context);

    }



    	/**分享到微信小程序
	 * @param context
	 * @param appid
	 * @param xcx_name
	 * @param path
	 * @param bmp
	 * @param title
	 * @param desc
	 */
	public void shareToWeChatApp(Context context,String appid,String xcx_name,String path,String webPath,String title,String desc,Bitmap bmp){

		//分享图片要小于128k
		Bitmap mbmp=Bitmap.createBitmap(bmp);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int quality=100;
		mbmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality drops by 5 on each pass (100, 95, 90 and so on) until the output is under 131072
		// bytes or quality reaches 0, at which point the loop stops even if the image is still
		// larger.
		while(baos.toByteArray().length >= 1024*128 && quality > 0){
			baos = new ByteArrayOutputStream();
			quality-=5;
			mbmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		byte[] bytes=baos.toByteArray();
		
		WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
		miniProgramObj.webpageUrl=webPath;
		miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
		miniProgramObj.userName = xcx_name;     // 小程序原始id
		miniProgramObj.path = path;            //小程序页面路径
		WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
		msg.title =title;                 // 小程序消息title
		msg.description = desc;               // 小程序消息desc
		msg.thumbData = bytes;                      // 小程序消息封面图片，小于128k
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction tag is webpage followed by the current time in milliseconds.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;  // 会话
		WXAPIFactory.createWXAPI(context,appid).sendReq(req);
	}

	private String buildTransaction(final String type) {
		return TextUtils.isEmpty(type) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	


}
