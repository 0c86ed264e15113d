/*
 * Stand-in for youth banner 1.x's ImageLoaderInterface (see Banner.java).
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
