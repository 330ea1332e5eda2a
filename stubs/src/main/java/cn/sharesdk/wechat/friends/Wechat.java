// Stand-in for ShareSDK's WeChat friends platform (cn.sharesdk.wechat.friends): its platform name.
package cn.sharesdk.wechat.friends;

public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
