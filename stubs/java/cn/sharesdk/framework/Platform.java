/* Stand-in for ShareSDK (cn.sharesdk.framework.Platform): a sign-in platform. No network and no
   other app: showUser reports onComplete with the account only when one was set through
   ShareSDK.signInForTest; otherwise the sign-in counts as cancelled (onCancel). The listener is
   called on the calling thread, before showUser returns. Written from this app's calls. */
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
    /** Action code of showUser. */
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        this.listener = l;
    }

    /** true turns client (SSO) sign-in off; there is no client sign-in here. */
    public void SSOSetting(boolean disable) {
    }

    /** Signs in if needed and fetches the user; account null means the signed-in user. */
    public void showUser(String account) {
        PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        String[] acc = ShareSDK.account(name);
        if (acc == null) {
            l.onCancel(this, ACTION_USER_INFOR);
            return;
        }
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("id", acc[0]);
        res.put("nickname", acc[1]);
        res.put("icon", acc[2]);
        res.put("gender", acc[3]);
        l.onComplete(this, ACTION_USER_INFOR, res);
    }
}
