// Stand-in for the Tencent GDT video ad options (com.qq.e.ads.cfg.VideoOption), which no registry
// serves.
package com.qq.e.ads.cfg;

public class VideoOption {
    AutoPlayPolicy autoPlayPolicy = AutoPlayPolicy.WIFI;
    boolean autoPlayMuted = true;

    public enum AutoPlayPolicy {
        /**
         * Only WIFI here; the GDT enum also has ALWAYS and NEVER.
         */
        WIFI
    }

    public static class Builder {
        private final VideoOption option = new VideoOption();

        public Builder setAutoPlayPolicy(AutoPlayPolicy policy) {
            option.autoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            option.autoPlayMuted = muted;
            return this;
        }

        public VideoOption build() {
            return option;
        }
    }
}
