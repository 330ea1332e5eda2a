// Stand-in for ShareSDK (cn.sharesdk, Mob): a share platform as handed to PlatformActionListener.
package cn.sharesdk.framework;

public abstract class Platform {
    public static final int ACTION_SHARE = 9;

    public abstract String getName();
}
