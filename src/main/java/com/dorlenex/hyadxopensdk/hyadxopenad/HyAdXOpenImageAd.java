/*
 * Wraps a HyAdXImageAd whose listener is converted from the open listener by SdkHelper.toListener,
 * and passes the style, outer size and image size to the wrapped ad unchanged. Because the
 * constructor already calls load, show is the only method left to the caller.
 */
package com.dorlenex.hyadxopensdk.hyadxopenad;

import android.content.Context;

import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenListener;
import com.dorlenex.hyadxopensdk.util.SdkHelper;
import com.dorlenex.hyadxsdk.hyadxad.HyAdXImageAd;

public class HyAdXOpenImageAd {
    private final HyAdXImageAd imageAd;

    /**
     * 创建即开始加载
     */
    public HyAdXOpenImageAd(Context context, String slotId, int style, int width, int height,
                            int imageWidth, int imageHeight, HyAdXOpenListener listener) {
        imageAd = new HyAdXImageAd(context, slotId, style, width, height, imageWidth, imageHeight, SdkHelper.toListener(listener));
        imageAd.load();
    }

    public void show() {
        imageAd.show();
    }
}
