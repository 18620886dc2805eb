// Stand-in for the inner HyAdX SDK (com.dorlenex.hyadxsdk), which no registry serves: called members only.
package com.dorlenex.hyadxsdk.interfoot;

import java.util.ArrayList;

public interface HyAdXMultiThirdSdkCallback {
    void needRequestMultiSdk(int code, String msg, ArrayList<ThirdSdk> thirdSdks, String sExtend);

    class ThirdSdk {
        public String sdk;
        public String sdkAdslotId;
        public String sdkMediaId;
        public ArrayList<String> fillUrls;
        public ArrayList<String> impUrls;
        public ArrayList<String> clkUrls;
        public ArrayList<String> allUrls;
        public String extra;
    }
}
