// Stand-in for the Sigmob (WindAd) SDK, which no registry serves: called members only.
package com.sigmob.windad;

public class WindAdError {
    public static final WindAdError ERROR_NOT_INIT = new WindAdError(600100, "sdk not started");
    public static final WindAdError ERROR_NO_AD = new WindAdError(200000, "no ad");

    private final int errorCode;
    private final String message;

    private WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public String toString() {
        return errorCode + ":" + message;
    }
}
