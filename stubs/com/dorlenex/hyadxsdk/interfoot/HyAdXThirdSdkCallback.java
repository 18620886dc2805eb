// Stand-in for the inner HyAdX SDK (com.dorlenex.hyadxsdk), which no registry serves: called members only.
package com.dorlenex.hyadxsdk.interfoot;

import java.util.ArrayList;

public interface HyAdXThirdSdkCallback {
    void needRequestSdk(int code, String sdkVersion, String sdkName, String appId, String adId,
                        ArrayList<String> fillUrl, ArrayList<String> impUrl, ArrayList<String> clkUrl, String extra);
}
