/* Stand-in for ShareSDK's one-key share UI (cn.sharesdk.onekeyshare.OnekeyShare): show() sends
   nothing; it records the share content so a test can read it with lastShare(). Written from this
   app's calls. */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OnekeyShare {
    private static Map<String, String> lastShare;

    private final Map<String, String> params = new HashMap<String, String>();
    /** Nothing to turn off here: no sign-in happens when sharing. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    /** Records the share; nothing is sent and no callback follows. */
    public void show(Context context) {
        synchronized (OnekeyShare.class) {
            lastShare = Collections.unmodifiableMap(new HashMap<String, String>(params));
        }
    }

    /**
     * For tests: the last shown share (keys title, titleUrl, text, url, imageUrl, site, siteUrl, each
     * present only if set), or null if none was shown.
     */
    public static synchronized Map<String, String> lastShare() {
        return lastShare;
    }
}
