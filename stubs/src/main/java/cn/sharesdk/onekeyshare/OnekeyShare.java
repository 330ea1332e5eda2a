// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare, Mob): collects the share content; no share target
// (WeChat, QQ, ...) is installed, so show() reports onError to the callback on the main thread.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * The content set here is only stored, and show() opens no share panel, unlike ShareSDK's
 * OnekeyShare, which lists the platforms or shares straight to the one chosen with setPlatform;
 * without a callback it does nothing at all.
 */
public class OnekeyShare {
    private final Set<String> hiddenPlatforms = new HashSet<>();
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String site;
    private String siteUrl;
    private String platform;
    private PlatformActionListener callback;

    public void addHiddenPlatform(String platform) {
        hiddenPlatforms.add(platform);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final PlatformActionListener listener = callback;
        if (listener == null) {
            return;
        }
        final String name = platform;
        final Platform target = name == null ? null : new Platform() {
            @Override
            public String getName() {
                return name;
            }
        };
        final Throwable error = new IllegalStateException(name == null
                ? "No share platform is installed"
                : "Share platform " + name + " is not installed");
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(target, Platform.ACTION_SHARE, error));
    }
}
