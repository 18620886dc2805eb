/*
 * Asks the app to request one third-party SDK, passing its name, version, ids, tracking URL lists
 * and an extra string.
 */
package com.dorlenex.hyadxopensdk.interfoot;

import java.util.ArrayList;

public interface HyAdXOpenThirdSdkCallback {
    void needRequestSdk(int code, String sdkVersion, String sdkName, String appId, String adId,
                        ArrayList<String> fillUrl, ArrayList<String> impUrl, ArrayList<String> clkUrl, String extra);
}
