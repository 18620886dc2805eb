/*
 * Hands the app a list of third-party SDK entries to request, with a code, message and extend
 * string.
 */
package com.dorlenex.hyadxopensdk.interfoot;

import com.dorlenex.hyadxopensdk.hyadxopenad.HyAdXOpenThirdSdk;

import java.util.ArrayList;

public interface HyAdXOpenMultiThirdSdkCallback {
    void needRequestMultiSdk(int code, String msg, ArrayList<HyAdXOpenThirdSdk> thirdSdks, String sExtend);
}
