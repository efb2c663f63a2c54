/* Stand-in for ShareSDK's SinaWeibo platform (cn.sharesdk.sina.weibo.SinaWeibo): see Platform. Written from this app's
   calls. */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
