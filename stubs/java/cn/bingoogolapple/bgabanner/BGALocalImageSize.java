/* Stand-in for BGABanner (cn.bingoogolapple.bgabanner.BGALocalImageSize): the size hint for local
   images passed to BGABanner.setData; this app only passes null, so it carries nothing. Written
   from this app's calls. */
package cn.bingoogolapple.bgabanner;

public class BGALocalImageSize {
}
