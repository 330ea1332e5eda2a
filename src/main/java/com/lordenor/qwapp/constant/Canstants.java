/*
 * Holds app-wide constants: the API host and URLs built from it, an OAuth redirect and its scope,
 * channel and key values, and an enum that maps known package names to named constants.
 */
package com.lordenor.qwapp.constant;

import android.text.TextUtils;

public class Canstants {

    /**
     * Nothing shown here assigns this field or the other non-final key fields, so they hold their
     * initial values unless set from elsewhere.
     */
    public static String APP_ID_QQ;

    public static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    /**
     * A single comma-separated permission list, split over several literals only to keep the lines
     * readable.
     */
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    public static final String XIAOMI = "-xiaomi";

    public static String HOST_URL = "https://api-m.shop.example";

    /**
     * The URL is joined once when the class initialises, so changing HOST_URL later does not
     * affect this URL or the others built the same way.
     */
    public static final String INTEGRAL_URL = HOST_URL + "/integration?app_type=1";

    public static final String USER_HELP = HOST_URL + "/help";//帮助与反馈

    public static final String BBS_RULE = HOST_URL + "/help/integration/detail/2366";

    public static String BAIDU_CHANNLE = "CHANNEL_VALUE";

    public static String CHANNEL_NAME = "zapp-quwang";

    public static String APP_KEY = "";

    public static String APP_ID_WERXIN = "";

    public static String AppSecret_WERXIN = "";

    public enum PACKAGE_NAME {
        趣网("com.lordenor.qwapp"),
        大象商城("com.solvotra.qw"),
        礼包版("com.solvotra.qwapp"),
        春色商城("com.solvotra.qucc"),
        小草情趣("com.solvotra.pala"),
        春潮("com.solvotra.pl"),
        鱼水("com.solvotra.ys"),
        含羞草("com.solvotra.hxc"),
        欢爱("com.solvotra.ha"),
        甜心商城("com.solvotra.tx"),
        有蜜("com.solvotra.ym"),
        啪趣("com.solvotra.paqu"),
        枕边("com.solvotra.zb"),
        风月("com.solvotra.fy"),
        就要情趣("com.solvotra.jiuyao"),
        秘密花园("ibuger.baomazaojiaoshequ"),
        玩物("com.solvotra.wanwu"),
        /**
         * This constant is the fallback for unknown packages. Its empty package name never matches
         * a lookup, because empty input returns before the scan.
         */
        其他("");

        public String packageName;

        PACKAGE_NAME(String str) {
            this.packageName = str;
        }

        /**
         * 由包名解析成枚举
         *
         * @param packagename 包名
         * @return
         */
        public static PACKAGE_NAME toPackageName(String packagename) {
            // Null or empty input skips the scan and yields the fallback constant.
            if (!TextUtils.isEmpty(packagename)) {
                PACKAGE_NAME[] pages = PACKAGE_NAME.values();
                // A linear scan in declaration order that requires an exact, case-sensitive match,
                // so a name with a suffix such as XIAOMI appended falls through to the fallback.
                for (int i = 0; i < pages.length; i++) {
                    if (packagename.equals(pages[i].packageName)) {
                        return pages[i];
                    }
                }
            }
            return 其他;
        }
    }
}
