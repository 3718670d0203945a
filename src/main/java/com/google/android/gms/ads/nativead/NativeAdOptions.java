package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    /**
     * Only build() calls this constructor, passing null for the NativeAdEmpty marker, which is
     * never read. Each value is copied out of the builder, so later builder changes leave this
     * object unchanged. videoOptions is a shared reference, though.
     */
    NativeAdOptions(final Builder builder, final NativeAdEmpty ignored) {
        this.returnUrlsForImageAssets = Builder.getReturnUrlsForImageAssets(builder);
        this.imageOrientation = Builder.getImageOrientation(builder);
        this.requestMultipleImages = Builder.getRequestMultipleImages(builder);
        this.adChoicesPlacement = Builder.getAdChoicesPlacement(builder);
        this.videoOptions = Builder.getVideoOptions(builder);
        this.startMuted = Builder.getStartMuted(builder);
        this.requestCustomMuteThisAd = Builder.getRequestCustomMuteThisAd(builder);
        this.mediaAspectRatio = Builder.getMediaAspectRatio(builder);
    }

    /**
     * All fields are final, so a built NativeAdOptions never changes its primitive settings.
     */
    private final boolean startMuted;
    private final boolean requestCustomMuteThisAd;
    private final int mediaAspectRatio;


    public final boolean isStartMuted() {
        return this.startMuted;
    }

    public final boolean isRequestCustomMuteThisAd() {
        return this.requestCustomMuteThisAd;
    }

    public final int getMediaAspectRatio() {
        return this.mediaAspectRatio;
    }

    private final boolean returnUrlsForImageAssets;
    private final int imageOrientation;
    private final boolean requestMultipleImages;
    private final int adChoicesPlacement;
    private final VideoOptions videoOptions;


    public boolean shouldReturnUrlsForImageAssets() {
        return this.returnUrlsForImageAssets;
    }

    public boolean shouldRequestMultipleImages() {
        return this.requestMultipleImages;
    }

    public VideoOptions getVideoOptions() {
        return this.videoOptions;
    }

    public int getImageOrientation() {
        return this.imageOrientation;
    }

    public int getAdChoicesPlacement() {
        return this.adChoicesPlacement;
    }



    /**
     * Collects options before build(). Each setter returns this for chaining, and a builder can
     * build many independent option objects.
     */
    public static final class Builder {
        private boolean returnUrlsForImageAssets = false;
        private int imageOrientation = 0;
        private boolean requestMultipleImages = false;
        /**
         * AdChoices placement starts at 1, while every other int defaults to 0 and every flag to
         * false.
         */
        private int adChoicesPlacement = 1;
        /**
         * Stays null unless setVideoOptions is called, and build() passes null through unchanged.
         */
        private VideoOptions videoOptions;

        private boolean startMuted = false;

        private boolean requestCustomMuteThisAd = false;

        private int mediaAspectRatio = 0;

        /**
         * These static readers are package-private so the NativeAdOptions constructor can read
         * builder state without public getters.
         */
        static boolean getReturnUrlsForImageAssets(final Builder b) {
            return b.returnUrlsForImageAssets;
        }

        static boolean getRequestMultipleImages(final Builder b) {
            return b.requestMultipleImages;
        }

        static boolean getStartMuted(final Builder b) {
            return b.startMuted;
        }

        static boolean getRequestCustomMuteThisAd(final Builder b) {
            return b.requestCustomMuteThisAd;
        }

        static VideoOptions getVideoOptions(final Builder b) {
            return b.videoOptions;
        }

        static int getImageOrientation(final Builder b) {
            return b.imageOrientation;
        }

        static int getAdChoicesPlacement(final Builder b) { return b.adChoicesPlacement; }

        static int getMediaAspectRatio(final Builder b) {
            return b.mediaAspectRatio;
        }

        /**
         * @param videoOptions the video options.
         * @return Builder instance for chaining.
         */
        public Builder setVideoOptions(final VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        /**
         * @param urlsForImageAssests boolean flag for Urls of Image Assets.
         * @return Builder instance for chaining.
         */
        public Builder setReturnUrlsForImageAssets(final boolean urlsForImageAssests) {
            this.returnUrlsForImageAssets = urlsForImageAssests;
            return this;
        }

        /**
         * Flag for whether or not multiple images need to be requested.
         * @param multipleImages whether multiple images are requested.
         * @return Builder instance for chaining.
         */
        public Builder setRequestMultipleImages(final boolean multipleImages) {
            this.requestMultipleImages = multipleImages;
            return this;
        }

        /**
         * Flag for whether or not media content has an initial muted state.
         * @param startsMuted whether media content starts muted.
         * @return Builder instance for chaining.
         */
        public Builder setStartMuted(final boolean startsMuted) {
            this.startMuted = startsMuted;
            return this;
        }

        /**
         * Sets the image orientation.
         * @param imageOri the image orientation.
         * @return Builder instance for chaining.
         */
        public Builder setImageOrientation(final int imageOri) {
            // Any int is stored as given, with no range check.
            this.imageOrientation = imageOri;
            return this;
        }

        /**
         * Sets the AdChoices placement.
         * @param adChoicesPlaceAd the AdChoices placement.
         * @return Builder instance for chaining.
         */
        public Builder setAdChoicesPlacement(final int adChoicesPlaceAd) {
            // Any int is stored as given, with no range check; the default is 1.
            this.adChoicesPlacement = adChoicesPlaceAd;
            return this;
        }

        /**
         * Sets the media aspect ratio and the custom mute-this-ad flag.
         *
         * @param mediaAspectRatio the media aspect ratio.
         * @param requestCustomMuteThisAd boolean flag for customMuting of the advertisement.
         * @return Builder instance for chaining.
         */
        public Builder setMediaAspectRatio(
                final int mediaAspectRatio,
                final boolean requestCustomMuteThisAd) {
            // Both values are always written together, so this call also overwrites an earlier
            // requestCustomMuteThisAd setting.
            this.requestCustomMuteThisAd = requestCustomMuteThisAd;
            this.mediaAspectRatio = mediaAspectRatio;
            return this;
        }

        /**
         * @return NativeAdOptions object composed of current Builder object state.
         */
        public NativeAdOptions build() {
            // The null argument only selects the package-private constructor signature.
            return new NativeAdOptions(this, null);
        }
    }
}
