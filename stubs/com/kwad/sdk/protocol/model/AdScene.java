package com.kwad.sdk.protocol.model;

/** Stand-in for the Kuaishou (kwad) ad SDK, which no registry serves: called members only. */
public class AdScene {
    public final long posId;
    public int adNum = 1;

    public AdScene(long posId) {
        this.posId = posId;
    }
}
