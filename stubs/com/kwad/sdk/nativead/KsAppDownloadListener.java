// Stand-in for the Kuaishou (kwad) ad SDK, which no registry serves: called members only.
package com.kwad.sdk.nativead;

public interface KsAppDownloadListener {
    void onIdle();

    void onDownloadFinished();

    void onDownloadFailed();

    void onProgressUpdate(int progress);

    void onInstalled();
}
