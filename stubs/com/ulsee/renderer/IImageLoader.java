// Stand-in for the ULSee face-AR SDK (host with native face tracking, not rebuilt here): loads the images masks are drawn with.
package com.ulsee.renderer;

import android.graphics.Bitmap;

public interface IImageLoader {
    Bitmap getImage(String path);
}
