/*
 * Value holder for one third-party SDK entry, the element type of the list passed to
 * HyAdXOpenMultiThirdSdkCallback, with the SDK's identifiers, its URL lists and an extra string.
 * The constructor stores every argument as given, so the lists are shared with the caller rather
 * than copied, and nulls pass through unchecked.
 */
package com.dorlenex.hyadxopensdk.hyadxopenad;

import java.util.ArrayList;

public class HyAdXOpenThirdSdk {
    public final String sdk;
    public final String sdkAdslotId;
    public final String sdkMediaId;
    public final ArrayList<String> fillUrls;
    public final ArrayList<String> impUrls;
    public final ArrayList<String> clkUrls;
    public final ArrayList<String> allUrls;
    public final String extra;

    public HyAdXOpenThirdSdk(String sdk, String sdkAdslotId, String sdkMediaId, ArrayList<String> fillUrls,
                             ArrayList<String> impUrls, ArrayList<String> clkUrls, ArrayList<String> allUrls, String extra) {
        this.sdk = sdk;
        this.sdkAdslotId = sdkAdslotId;
        this.sdkMediaId = sdkMediaId;
        this.fillUrls = fillUrls;
        this.impUrls = impUrls;
        this.clkUrls = clkUrls;
        this.allUrls = allUrls;
        this.extra = extra;
    }
}
