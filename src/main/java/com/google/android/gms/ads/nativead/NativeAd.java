package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.Wwwwwwwwwwwwwwwwwwwwww;

import java.util.List;

/** Base class for a loaded native ad. */
public abstract class NativeAd {
  /** Interface definition for a callback to be invoked when a native ad is loaded. */
  public interface OnNativeAdLoadedListener {
    /**
     * Receives the loaded ad once loading succeeds.
     */
    void onNativeAdLoaded(final NativeAd nativead);
  }

  /**
   * Empty abstract base type, with no members declared here.
   */
  public static abstract class NativeAdAssets {
  }

  /**
   * Encapsulates a native ad image, which can contain either a Drawable or a Uri that points to the
   * location of the image.
   */
  public static abstract class NativeAdImage {
    /**
     * Either this or getUri may supply the image, so callers should be ready for one of them to be
     * absent.
     */
    public abstract Drawable getDrawable();

    public abstract Uri getUri();
  }

  // Returns the headline.
  public abstract String getHeadline();

  // Returns the ad's list of images.
  public abstract List<NativeAdImage> getImages();

  // Returns the ad's primary text.
  public abstract String getBody();

  // Returns the call to action.
  public abstract String getCallToAction();

  // Returns NativeAdImage object icon.
  public abstract NativeAdImage getIcon();

  public abstract String getAdvertiser();

  public abstract Wwwwwwwwwwwwwwwwwwwwww getAdChoicesInfo();

  public abstract MediaContent getMediaContent();


  // Returns the star rating.
  public abstract Double getStarRating();

  // Destroys the ad.
  public abstract void destroy();

  /**
   * Protected, so only subclasses and this package can reach the wrapped implementation object.
   */
  protected abstract Object getUnderlyingObject();
}
