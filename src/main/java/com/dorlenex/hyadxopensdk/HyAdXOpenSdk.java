/*
 * Singleton setup: init starts the wrapped HyAdXSdk with the app id, makes sure the update folder
 * exists in the files directory, then has HttpUtil check for an update against HyAdXSdk's version
 * code.
 */
package com.dorlenex.hyadxopensdk;

import android.content.Context;

import com.dorlenex.hyadxopensdk.util.HttpUtil;
import com.dorlenex.hyadxsdk.HyAdXSdk;

import java.io.File;

public class HyAdXOpenSdk {
    private static final HyAdXOpenSdk instance = new HyAdXOpenSdk();

    public static HyAdXOpenSdk getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        HyAdXSdk.init(context, appId);
        // 更新下载的 SDK 存放目录，下载完成后改名到这里
        new File(context.getFilesDir(), "1.2.17").mkdirs();
        HttpUtil.checkUpdate(context, HyAdXSdk.VERSION_CODE, appId);
    }
}
