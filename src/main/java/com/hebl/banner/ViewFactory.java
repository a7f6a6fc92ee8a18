/*
 * Builds one banner page: an ImageView that center-crops and is filled from the given URL by the
 * shared ImageLoader.
 */
package com.hebl.banner;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewFactory {

    /**
     * 轮播图的一页：按 url 加载图片
     */
    public static ImageView getImageView(Context context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(url, imageView);
        return imageView;
    }
}
