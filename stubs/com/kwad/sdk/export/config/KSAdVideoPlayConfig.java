// Stand-in for the Kuaishou (kwad) ad SDK, which no registry serves: called members only.
package com.kwad.sdk.export.config;

public class KSAdVideoPlayConfig {
    public static class Builder {
        public Builder setVideoSoundEnable(boolean enable) {
            return this;
        }

        public Builder setDataFlowAutoStart(boolean autoStart) {
            return this;
        }

        public KSAdVideoPlayConfig build() {
            return new KSAdVideoPlayConfig();
        }
    }
}
