/* Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb): the signed-in account of a platform as
   the app reads it; every value is "" while the platform is not signed in. Written from this app's
   calls. */
package cn.sharesdk.framework;

public class PlatformDb {
    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    private String get(int i) {
        String[] acc = ShareSDK.account(platformName);
        return acc == null || acc[i] == null ? "" : acc[i];
    }

    public String getUserId() {
        return get(0);
    }

    public String getUserName() {
        return get(1);
    }

    public String getUserIcon() {
        return get(2);
    }

    /** "m", "f" or "" (unknown). */
    public String getUserGender() {
        return get(3);
    }

    /** The platform's name, e.g. "QQ" (the spelling is the SDK's). */
    public String getPlatformNname() {
        return platformName;
    }
}
