// Stand-in for the inner HyAdX SDK (com.dorlenex.hyadxsdk), which no registry serves: called members only.
package com.dorlenex.hyadxsdk;

import android.content.Context;

public class HyAdXSdk {
    /** The inner SDK's version code, which the update check reports. */
    public static final int VERSION_CODE = 1217;

    private static String appId;

    public static void init(Context context, String mediaId) {
        appId = mediaId;
    }
}
