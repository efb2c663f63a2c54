/* Stand-in for ImageSelector (com.yuyh.library.imgsel.ImageLoader): the app supplies this to show
   a picture file in an ImageView. Written from this app's calls. */
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
