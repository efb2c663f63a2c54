/* Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): gives the QQ, SinaWeibo and Wechat
   platforms. Nothing is signed in unless a test calls signInForTest. Written from this app's calls. */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<String, Platform>();
    /** platform name -> {userId, userName, userIcon, gender} */
    private static final Map<String, String[]> ACCOUNTS = new HashMap<String, String[]>();

    /**
     * The context is ignored here, while ShareSDK's own initSDK reads the app's platform settings.
     */
    public static void initSDK(Context context) {
        // nothing to set up
    }

    /** The platform of that name (same instance each time), or null for an unknown name. */
    public static synchronized Platform getPlatform(String name) {
        Platform p = PLATFORMS.get(name);
        if (p == null) {
            if (QQ.NAME.equals(name)) {
                p = new QQ();
            } else if (SinaWeibo.NAME.equals(name)) {
                p = new SinaWeibo();
            } else if (Wechat.NAME.equals(name)) {
                p = new Wechat();
            } else {
                return null;
            }
            PLATFORMS.put(name, p);
        }
        return p;
    }

    /** For tests: the account a platform's sign-in will report (gender left unknown). */
    public static void signInForTest(String platformName, String userId, String nickname, String iconUrl) {
        signInForTest(platformName, userId, nickname, iconUrl, "");
    }

    /** For tests: as above with gender "m" or "f". */
    public static synchronized void signInForTest(String platformName, String userId, String nickname,
            String iconUrl, String gender) {
        ACCOUNTS.put(platformName, new String[] {userId, nickname, iconUrl, gender});
    }

    /** For tests: forgets all signed-in accounts. */
    public static synchronized void signOutAllForTest() {
        ACCOUNTS.clear();
    }

    static synchronized String[] account(String platformName) {
        return ACCOUNTS.get(platformName);
    }
}
